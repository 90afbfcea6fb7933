package com.alipay.mobile.antui.dialog;

import android.app.ProgressDialog;
import android.content.Context;

/** The progress dialog of the antui set: a spinner and a message. */
public class AUProgressDialog extends ProgressDialog {

    public AUProgressDialog(Context context) {
        super(context);
        setCanceledOnTouchOutside(false);
    }

    public AUProgressDialog(Context context, int theme) {
        super(context, theme);
        setCanceledOnTouchOutside(false);
    }

    public void setMessage(String message) {
        super.setMessage(message);
    }
}
