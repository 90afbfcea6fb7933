package com.alipay.mobile.pubsvc.ui.SwipeBackActivity;

/**
 * The helper's swipe listener: a page swiped away is closed, without the closing animation (the
 * content has already slid out).
 */
public final class SwipeBackHelper$1 implements SwipeBackLayout.SwipeListener {

    final SwipeBackHelper helper;

    public SwipeBackHelper$1(SwipeBackHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onSwipedOut() {
        if (!helper.activity.isFinishing()) {
            helper.activity.finish();
            helper.activity.overridePendingTransition(0, 0);
        }
    }
}
