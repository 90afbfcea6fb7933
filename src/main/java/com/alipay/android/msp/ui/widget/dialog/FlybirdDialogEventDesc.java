package com.alipay.android.msp.ui.widget.dialog;

import android.content.DialogInterface;

/** A button of a cashier dialog: its text and what a tap does. */
public class FlybirdDialogEventDesc {
    public final String text;
    public final DialogInterface.OnClickListener listener;

    public FlybirdDialogEventDesc(String text, DialogInterface.OnClickListener listener) {
        this.text = text;
        this.listener = listener;
    }
}
