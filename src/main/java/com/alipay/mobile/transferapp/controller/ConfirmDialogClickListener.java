/*
 * Closes the dialog and then tells the controller's activity, cast to IPayCallback, that the
 * confirmation was accepted. The same action runs whichever button was pressed.
 */
package com.alipay.mobile.transferapp.controller;

import android.content.DialogInterface;

import com.alipay.mobile.transferapp.extframework.IPayCallback;

public final class ConfirmDialogClickListener implements DialogInterface.OnClickListener {

    final TransferToAccountController controller;


    public ConfirmDialogClickListener(TransferToAccountController controller) {

        this.controller = controller;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        ((IPayCallback) controller.activity).onConfirmDialogClicked();

    }
}
