package com.drabelio.android.phone.zdoc.ui;

import android.content.DialogInterface;
import android.view.View;

/** The negative button: the dialog's negative listener gets the click. */
final class NegativeClickListener implements View.OnClickListener {
    final DrabelioAlertDialog dialog;
    final DialogInterface dialogInterface;

    NegativeClickListener(DrabelioAlertDialog dialog, DialogInterface dialogInterface) {
        this.dialog = dialog;
        this.dialogInterface = dialogInterface;
    }

    @Override
    public final void onClick(View view) {
        dialog.negativeListener.onClick(dialogInterface, DialogInterface.BUTTON_NEGATIVE);
    }
}
