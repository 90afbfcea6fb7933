/*
 * Builds a DrabelioProgressDialog for a DialogHelper, sets it up from values fixed at
 * construction, and shows it at the helper's vertical offset. The new dialog is written into
 * dialogHelper.dialog, and that field is reset to null if the window setup or the show fails.
 */
package com.drabelio.android.phone.zdoc.ui;

import android.content.DialogInterface;
import android.view.Window;
import android.view.WindowManager;

import com.alipay.mobile.security.bio.utils.BioLog;

public final class ShowProgressDialogTask implements Runnable {

    @Override
    public final void run() {
        // Skips all work once the helper is unregistered or the activity is finishing, since
        // showing a dialog there can throw.
        if (this.dialogHelper.activity == null || this.dialogHelper.activity.isFinishing()) {
            return;
        }
        dialogHelper.dialog = dialogHelper.new DrabelioProgressDialog(this.dialogHelper.activity);
        // The message and visible flag are only stored here; the dialog's onCreate applies them.
        dialogHelper.dialog.setMessage(this.message);
        ((DialogHelper.DrabelioProgressDialog) dialogHelper.dialog).visible = visible;
        dialogHelper.dialog.setCancelable(cancelable);
        dialogHelper.dialog.setOnCancelListener(cancelListener);
        // Outside touches never cancel. Since cancelable is fixed to false, back does not either,
        // so cancelListener fires only if code calls cancel().
        dialogHelper.dialog.setCanceledOnTouchOutside(false);
        try {
            Window window = dialogHelper.dialog.getWindow();
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.y = dialogHelper.yOffset;
            window.setAttributes(layoutParams);
            dialogHelper.dialog.show();
        } catch (Throwable th) {
            BioLog.e(DialogHelper.class.getSimpleName(),
                    "DialogHelper.showProgressDialog()" + th);
            dialogHelper.dialog = null;
        }
    }

    final String message;
    final boolean visible;
    final boolean cancelable;
    final DialogInterface.OnCancelListener cancelListener;
    final DialogHelper dialogHelper;

    /**
     * For this task visible is always true and cancelable always false.
     */
    public ShowProgressDialogTask(DialogHelper dialogHelper, String str, DialogInterface.OnCancelListener onCancelListener) {
        this.dialogHelper = dialogHelper;
        message = str;
        visible = true;
        cancelable = false;
        cancelListener = onCancelListener;
    }
}
