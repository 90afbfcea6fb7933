package com.alipay.mobile.deviceAuthorization.ui;

import android.view.View;

/** The failed list's retry button: loads the list again. */
final class RetryClickListener implements View.OnClickListener {
    final AuthAdminActivity activity;

    RetryClickListener(AuthAdminActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.new LoadAuthListTask().execute();
    }
}
