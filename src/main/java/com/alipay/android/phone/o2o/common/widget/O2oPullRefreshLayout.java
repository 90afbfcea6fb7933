package com.alipay.android.phone.o2o.common.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.alipay.mobile.antui.basic.AUPullRefreshView;

/**
 * The local-services pages' pull-to-refresh frame: the design kit's pull view under the o2o name
 * (its RefreshListener, setEnablePull and refreshFinished are the callers').
 */
public class O2oPullRefreshLayout extends AUPullRefreshView {

    public O2oPullRefreshLayout(Context context) {
        super(context);
    }

    public O2oPullRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public O2oPullRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
