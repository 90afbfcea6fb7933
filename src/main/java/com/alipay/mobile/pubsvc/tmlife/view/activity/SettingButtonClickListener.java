package com.alipay.mobile.pubsvc.tmlife.view.activity;

import android.content.Intent;
import android.view.View;

/**
 * The title bar's settings button: opens the account's settings page, whose unfollow answers
 * RESULT_OK to request 100 and so closes the home page too.
 */
class SettingButtonClickListener implements View.OnClickListener {

    private final TMLifeHomeActivity activity;

    SettingButtonClickListener(TMLifeHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, TMLifeSettingActivity_.class);
        intent.putExtra("publicId", activity.publicId);
        intent.putExtra("sourceId", activity.source);
        activity.startActivityForResult(intent, 100);
    }
}
