package com.alipay.mobile.transferapp.controller;

import android.content.DialogInterface;

import com.alipay.mobile.transferapp.extframework.IPayCallback;

public final class TransferToAccountController$2 implements DialogInterface.OnClickListener {

    final TransferToAccountController controller;


    public TransferToAccountController$2(TransferToAccountController controller) {

        this.controller = controller;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Dismisses first, then calls onConfirmDialogClicked whichever button was pressed.
        dialog.dismiss();
        ((IPayCallback) controller.activity).onConfirmDialogClicked();

    }
}
