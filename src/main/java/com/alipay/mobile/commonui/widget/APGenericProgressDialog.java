package com.alipay.mobile.commonui.widget;

import android.app.ProgressDialog;
import android.content.Context;

/** A progress dialog whose spinner can be hidden, leaving only its message. */
public class APGenericProgressDialog extends ProgressDialog {
    private boolean progressVisible = true;

    public APGenericProgressDialog(Context context) {
        super(context);
        setCanceledOnTouchOutside(false);
    }

    public APGenericProgressDialog(Context context, int theme) {
        super(context, theme);
        setCanceledOnTouchOutside(false);
    }

    public void setProgressVisiable(boolean visible) {
        this.progressVisible = visible;
        setIndeterminate(visible);
        setProgressStyle(visible ? STYLE_SPINNER : STYLE_HORIZONTAL);
    }

    public boolean isProgressVisiable() {
        return progressVisible;
    }

    public void setMessage(String message) {
        super.setMessage(message);
    }
}
