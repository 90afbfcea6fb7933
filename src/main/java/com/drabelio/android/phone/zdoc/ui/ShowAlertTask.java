package com.drabelio.android.phone.zdoc.ui;

import android.content.DialogInterface;
import android.view.Window;
import android.view.WindowManager;

import com.alipay.mobile.security.bio.utils.BioLog;

/**
 * Shows an alert with a title, a message and one or two buttons at the helper's y offset,
 * replacing the helper's dialog; without a negative text the dialog has one button.
 */
final class ShowAlertTask implements Runnable {
    final DialogHelper dialogHelper;
    final String title;
    final String message;
    final String positiveText;
    final DialogInterface.OnClickListener positiveListener;
    final String negativeText;
    final DialogInterface.OnClickListener negativeListener;
    final boolean cancelable;
    final boolean canceledOnTouchOutside;

    ShowAlertTask(DialogHelper dialogHelper, String title, String message, String positiveText,
                  DialogInterface.OnClickListener positiveListener, String negativeText,
                  DialogInterface.OnClickListener negativeListener, boolean cancelable,
                  boolean canceledOnTouchOutside) {
        this.dialogHelper = dialogHelper;
        this.title = title;
        this.message = message;
        this.positiveText = positiveText;
        this.positiveListener = positiveListener;
        this.negativeText = negativeText;
        this.negativeListener = negativeListener;
        this.cancelable = cancelable;
        this.canceledOnTouchOutside = canceledOnTouchOutside;
    }

    @Override
    public final void run() {
        // Showing a dialog on a finishing activity fails with a window error.
        if (dialogHelper.activity == null || dialogHelper.activity.isFinishing()) {
            return;
        }
        DrabelioAlertDialog dialog = new DrabelioAlertDialog.Builder(dialogHelper.activity)
                .setShowNegativeButton(negativeText != null).dialog;
        dialog.title = title;
        dialog.message = message;
        dialog.positiveText = positiveText;
        dialog.negativeText = negativeText;
        if (positiveListener != null) {
            dialog.positiveListener = positiveListener;
        }
        if (negativeListener != null) {
            dialog.negativeListener = negativeListener;
        }
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialogHelper.dialog = dialog;
        try {
            Window window = dialog.getWindow();
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.y = dialogHelper.yOffset;
            window.setAttributes(layoutParams);
            dialog.show();
        } catch (Throwable th) {
            BioLog.e(DialogHelper.class.getSimpleName(), "DialogHelper.showAlertDialog()" + th);
            dialogHelper.dialog = null;
        }
    }
}
