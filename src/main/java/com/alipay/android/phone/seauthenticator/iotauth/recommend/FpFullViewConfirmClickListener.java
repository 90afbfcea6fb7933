/*
 * Confirm button handler for the full-view dialog. It reports action 1, runs access$9000 and
 * dismisses the alert dialog.
 */
package com.alipay.android.phone.seauthenticator.iotauth.recommend;

import android.view.View;

final class FpFullViewConfirmClickListener implements View.OnClickListener {

    final FpFullViewDialog dialog;

    FpFullViewConfirmClickListener(FpFullViewDialog dialog){
        this.dialog = dialog;
    }

    public final void onClick(View v) {
        // When actionHandled is already set, the report is skipped and only the cleanup and
        // dismissal run.
        if (dialog.actionListener != null && !dialog.actionHandled) {
            dialog.actionListener.onAction(1);
        }
        FpFullViewDialog.access$9000(dialog);
        dialog.alertDialog.dismiss();
    }
}
