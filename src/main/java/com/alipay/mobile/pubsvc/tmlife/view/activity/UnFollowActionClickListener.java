package com.alipay.mobile.pubsvc.tmlife.view.activity;

import android.view.View;

/**
 * An offline account's unfollow button.
 */
class UnFollowActionClickListener implements View.OnClickListener {

    private final TMLifeHomeActivity activity;

    UnFollowActionClickListener(TMLifeHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.presenter.unFollow(activity.publicId);
    }
}
