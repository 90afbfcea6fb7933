/*
 * Cancel button handler for the full-view dialog. It reports action 1 to the action listener if
 * one is set, runs access$8700 on the dialog, then dismisses the alert dialog.
 */
package com.alipay.android.phone.seauthenticator.iotauth.recommend;

import android.view.View;

final class FpFullViewCancelClickListener
        implements View.OnClickListener {
    final FpFullViewDialog dialog;
    FpFullViewCancelClickListener(FpFullViewDialog dialog){
        this.dialog = dialog;
    }
    public final void onClick(View v) {
        if (dialog.actionListener != null) {
            dialog.actionListener.onAction(1);
        }
        FpFullViewDialog.access$8700(dialog);
        dialog.alertDialog.dismiss();
    }
}
