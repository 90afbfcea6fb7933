package com.alipay.mobile.pubsvc.ui.SwipeBackActivity;

/**
 * The helper's swipe listener: a page swiped away is closed, without the closing animation (the
 * content has already slid out).
 */
public final class SwipeOutFinishListener implements SwipeBackLayout.SwipeListener {

    final SwipeBackHelper helper;

    public SwipeOutFinishListener(SwipeBackHelper helper) {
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
