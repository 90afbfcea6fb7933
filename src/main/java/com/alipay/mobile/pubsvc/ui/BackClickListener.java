package com.alipay.mobile.pubsvc.ui;

import android.view.View;

/**
 * The account setting page's back line (@Click function_setting_back), until the account is
 * shown.
 */
final class BackClickListener implements View.OnClickListener {
    final FunctionSettingActivity activity;

    BackClickListener(FunctionSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        FunctionSettingActivity.onBackClick();
    }
}
