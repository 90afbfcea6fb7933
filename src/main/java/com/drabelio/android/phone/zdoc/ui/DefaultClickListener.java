package com.drabelio.android.phone.zdoc.ui;

import android.content.DialogInterface;

/** A button without a listener of its own just closes the dialog. */
final class DefaultClickListener implements DialogInterface.OnClickListener {
    final DrabelioAlertDialog dialog;

    DefaultClickListener(DrabelioAlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        dialog.dismiss();
    }
}
