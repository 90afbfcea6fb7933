package com.alipay.mobile.citycard.util;

import android.content.Context;
import android.content.DialogInterface;

import com.alipay.mobile.citycard.widget.LoadingDialog;

/**
 * Shows the shared loading dialog with the given message, cancellable through the given listener
 * (run on the main thread by DialogManager.showCancellableDialog).
 */
final class DialogCancelTask implements Runnable {
    final Context context;
    final String message;
    final DialogInterface.OnCancelListener cancelListener;

    DialogCancelTask(Context context, String message, DialogInterface.OnCancelListener cancelListener) {
        this.context = context;
        this.message = message;
        this.cancelListener = cancelListener;
    }

    @Override
    public final void run() {
        // A new dialog is built only when none exists or the old one belongs to another context.
        if (DialogManager.cancelOtherDialog(context, DialogManager.loadingDialog)) {
            DialogManager.loadingDialog = new LoadingDialog(context, message);
        }
        LoadingDialog dialog = DialogManager.loadingDialog;
        dialog.setCancelable(true);
        dialog.setOnCancelListener(cancelListener);
        dialog.show();
    }
}
