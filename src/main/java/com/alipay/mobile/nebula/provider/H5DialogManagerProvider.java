package com.alipay.mobile.nebula.provider;

import android.app.Activity;
import android.app.Dialog;

/**
 * The wallet's dialog for the container: one dialog at a time, built by createDialog (a title,
 * a message and up to three button texts; a null text leaves its button out), shown by
 * showDialog, its buttons' taps handed to the listeners set; release drops the dialog and the
 * listeners once the caller is done.
 */
public interface H5DialogManagerProvider {

    Dialog createDialog(Activity activity, String title, String message, String positive, String negative, String neutral);

    void setPositiveListener(OnClickPositiveListener listener);

    void setNegativeListener(OnClickNegativeListener listener);

    void setDialogCancelable(boolean cancelable);

    void showDialog();

    void disMissDialog();

    void release();

    interface OnClickPositiveListener {
        void onClick();
    }

    interface OnClickNegativeListener {
        void onClick();
    }
}
