package com.alipay.mobile.antui.basic;

import android.app.Dialog;
import android.content.Context;

/**
 * The base dialog of the antui set.
 */
public class AUDialog extends Dialog {

    public AUDialog(Context context) {
        super(context);
    }

    public AUDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected AUDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }
}
