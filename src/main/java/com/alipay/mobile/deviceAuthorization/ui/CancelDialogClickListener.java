package com.alipay.mobile.deviceAuthorization.ui;

import android.content.DialogInterface;

/** The cancel button of the refused list's dialog: closes the page, which has nothing to show. */
final class CancelDialogClickListener implements DialogInterface.OnClickListener {
    final AuthAdminActivity activity;

    CancelDialogClickListener(AuthAdminActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
