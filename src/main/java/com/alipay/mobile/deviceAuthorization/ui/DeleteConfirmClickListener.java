package com.alipay.mobile.deviceAuthorization.ui;

import android.content.DialogInterface;

/** The confirm button of the removal dialog: removes the authorization. */
final class DeleteConfirmClickListener implements DialogInterface.OnClickListener {
    final AuthDetailsInfoActivity activity;

    DeleteConfirmClickListener(AuthDetailsInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.deleteAuth();
    }
}
