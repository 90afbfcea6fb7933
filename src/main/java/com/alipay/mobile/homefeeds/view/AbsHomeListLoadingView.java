/*
 * Abstract pull-down loading view for the home list. Subclasses take data through bindAndRefresh,
 * release themselves through destroy, and receive the EVENT_* codes with an optional message
 * through onEvent.
 */
package com.alipay.mobile.homefeeds.view;

import android.content.Context;

import com.alipay.mobile.antui.load.PullStayLoadingView;

public abstract class AbsHomeListLoadingView extends PullStayLoadingView {
    public static final int EVENT_EXPOSE = 1;
    public static final int EVENT_OPEN = 2;
    public static final int EVENT_CLOSE = 3;
    public static final int EVENT_TRY_OPEN = 4;
    public static final int EVENT_TRY_CLOSE = 5;

    public AbsHomeListLoadingView(Context context) {
        super(context);
    }

    public abstract void bindAndRefresh(String data);

    public abstract void destroy();

    public abstract void onEvent(int event, String msg);
}
