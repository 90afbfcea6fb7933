package com.alipay.mobile.pubsvc.tmlife.view.activity;

import android.view.View;

/**
 * The account was followed elsewhere: the header's follow button goes.
 */
class FollowRelationRunnable implements Runnable {

    private final TMLifeHomeActivity activity;

    FollowRelationRunnable(TMLifeHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.followButton.setVisibility(View.GONE);
    }
}
