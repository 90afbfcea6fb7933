/*
 * A loading view variant that reports itself as ant-style loading and creates no target view; its
 * event, bind and destroy hooks do nothing.
 */
package com.alipay.mobile.homefeeds.view;

import android.content.Context;
import android.view.View;

public class HomeAntLoadingView extends AbsHomeListLoadingView {
    public HomeAntLoadingView(Context context) {
        super(context);
    }

    @Override
    protected boolean isAntLoading() {
        return true;
    }

    @Override
    protected View createTargetView() {
        // No target view is built here, so the parent class receives null from this hook.
        return null;
    }

    @Override
    public void onEvent(int eventId, String event) {

    }

    @Override
    public void bindAndRefresh(String jsonData) {
    }

    @Override
    public void destroy() {
    }
}
