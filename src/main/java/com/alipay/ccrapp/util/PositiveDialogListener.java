package com.alipay.ccrapp.util;

import android.content.DialogInterface;

/** The confirm button of an RPC result dialog: closes the dialog. */
public class PositiveDialogListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
