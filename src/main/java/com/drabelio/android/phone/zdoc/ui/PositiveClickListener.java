package com.drabelio.android.phone.zdoc.ui;

import android.content.DialogInterface;
import android.view.View;

/** The positive button: the dialog's positive listener gets the click. */
final class PositiveClickListener implements View.OnClickListener {
    final DrabelioAlertDialog dialog;
    final DialogInterface dialogInterface;

    PositiveClickListener(DrabelioAlertDialog dialog, DialogInterface dialogInterface) {
        this.dialog = dialog;
        this.dialogInterface = dialogInterface;
    }

    @Override
    public final void onClick(View view) {
        dialog.positiveListener.onClick(dialogInterface, DialogInterface.BUTTON_POSITIVE);
    }
}
