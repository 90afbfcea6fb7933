/*
 * Base for the module's dialogs, holding the Dialog, its content view, title view and message for
 * subclasses to build and show.
 */
package com.alipay.ccrapp.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.alipay.ccrapp.util.ErrorLogger;

public abstract class BaseDialog2 {

    protected View contentView;
    protected Context context;
    protected Dialog dialog;
    protected String message;
    protected TextView titleView;

    public BaseDialog2(Context context) {
        this.context = context;
    }

    /**
     * Does nothing before a dialog is created; an exception from dismissing is logged instead of
     * thrown.
     */
    public final void dismiss() {
        if (dialog != null)
            try {
                dialog.dismiss();
            } catch (Exception e) {
                ErrorLogger.log(e.getMessage());
            }
    }
}
