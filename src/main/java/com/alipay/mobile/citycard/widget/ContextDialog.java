package com.alipay.mobile.citycard.widget;

import android.app.Dialog;
import android.content.Context;

/**
 * A dialog that keeps the context it was made for, so DialogManager can replace a dialog that
 * belongs to another screen instead of showing it there.
 */
public class ContextDialog extends Dialog {
    public final Context context;

    public ContextDialog(Context context) {
        super(context);
        this.context = context;
    }
}
