package com.alipay.mobile.deviceAuthorization.ui;

import android.view.View;

/** The tip under the list opens the security explanation. */
final class TipClickListener implements View.OnClickListener {
    final OtpInsideManageActivity activity;

    TipClickListener(OtpInsideManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.openSecurityExplain();
    }
}
