/*
 * Builds a DrabelioSuccessDialog for a DialogHelper, shows it at the helper's vertical offset, and
 * stores it in dialogHelper.dialog. It follows the same steps as ShowProgressDialogTask, without
 * the message or spinner settings.
 */
package com.drabelio.android.phone.zdoc.ui;

import android.content.DialogInterface;
import android.view.Window;
import android.view.WindowManager;

import com.alipay.mobile.security.bio.utils.BioLog;

public final class ShowSuccessDialogTask implements Runnable {

    @Override
    public final void run() {
        // Returns early for an unregistered helper or a finishing activity and leaves
        // dialogHelper.dialog as it was.
        if (dialogHelper.activity == null || dialogHelper.activity.isFinishing()) {
            return;
        }
        dialogHelper.dialog = dialogHelper.new DrabelioSuccessDialog(dialogHelper.activity);
        dialogHelper.dialog.setCancelable(cancelable);
        dialogHelper.dialog.setOnCancelListener(cancelListener);
        dialogHelper.dialog.setCanceledOnTouchOutside(false);
        try {
            // Any failure while setting the offset or showing clears dialogHelper.dialog, so
            // isDialogShowing then returns false.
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

    final boolean cancelable;
    final DialogInterface.OnCancelListener cancelListener;
    final DialogHelper dialogHelper;

    public ShowSuccessDialogTask(DialogHelper dialogHelper, DialogInterface.OnCancelListener onCancelListener) {
        this.dialogHelper = dialogHelper;
        // Fixed to false: neither back nor an outside touch closes the success dialog.
        cancelable = false;
        cancelListener = onCancelListener;
    }
}
