package com.alipay.mobile.pubsvc.tmlife.view.activity;

/**
 * After an unfollow's success toast: the page of an account no longer followed closes.
 */
class UnFollowSuccessRunnable implements Runnable {

    private final TMLifeHomeActivity activity;

    UnFollowSuccessRunnable(TMLifeHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.finish();
    }
}
