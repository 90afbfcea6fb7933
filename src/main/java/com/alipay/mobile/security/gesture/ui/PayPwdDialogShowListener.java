package com.alipay.mobile.security.gesture.ui;

import android.content.DialogInterface;

import com.alipay.mobile.common.dialog.SixNoPwdInputDialog;
import com.alipay.mobile.commonui.widget.keyboard.APSafeEditText;

/**
 * The six-digit payment password dialog of a gesture page shows: its safe keyboard comes up, OK
 * enabled only when six digits are already typed (as the dialog itself does).
 */
final class PayPwdDialogShowListener implements DialogInterface.OnShowListener {
    final BaseGestureActivity activity;

    PayPwdDialogShowListener(BaseGestureActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onShow(DialogInterface dialog) {
        APSafeEditText editText = (APSafeEditText) ((SixNoPwdInputDialog) dialog).getEditText();
        if (editText != null) {
            editText.setOnShowEnableOk(editText.getSafeText().length() == 6);
            editText.showSafeKeyboard();
        }
    }
}
