package com.alipay.mobile.citycard.widget;

import android.app.Dialog;

/**
 * Told when the confirm button of a CardDialog is clicked.
 */
public interface DialogCallback2 {
    void onDialogConfirm(Dialog dialog);
}
