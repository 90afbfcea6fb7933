package com.alipay.mobile.pubsvc.tmlife.view.activity;

import android.view.View;

/**
 * The settings page's unfollow button: unfollows the app behind a progress dialog; the page
 * closes itself when that succeeded (showUnfollowResult).
 */
final class UnfollowClickListener implements View.OnClickListener {

    final TMLifeSettingActivity activity;

    UnfollowClickListener(TMLifeSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showProgressDialog(null);
        activity.presenter.unfollow(activity.publicId);
    }
}
