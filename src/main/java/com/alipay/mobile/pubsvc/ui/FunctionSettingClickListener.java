package com.alipay.mobile.pubsvc.ui;

import android.view.View;

/**
 * The account setting page's on and off buttons: follows or unfollows the account (by its
 * current state) behind a progress dialog; the page shows the result (onFollowResult).
 */
class FunctionSettingClickListener implements View.OnClickListener {
    final FunctionSettingActivity activity;

    FunctionSettingClickListener(FunctionSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showProgressDialog(null);
        activity.sendFollowRequest();
    }
}
