package com.alipay.mobile.security.gesture.ui;

import com.alipay.mobile.common.dialog.base.BasePwdInputDialog.CloseDialogCallback;

/**
 * The six-digit payment password dialog of a gesture page closed: OK has the password checked; the close view
 * puts the gesture switch back and cancels.
 */
final class PayPwdInputListener implements CloseDialogCallback {
    final BaseGestureActivity activity;
    final boolean isChecked;

    PayPwdInputListener(BaseGestureActivity activity, boolean isChecked) {
        this.activity = activity;
        this.isChecked = isChecked;
    }

    @Override
    public final void onClose(boolean confirmed, String pwd) {
        if (confirmed) {
            activity.validatePayPwdInput(isChecked, pwd);
            return;
        }
        activity.payPwdDialog.dismiss();
        activity.setToggleButtonStatus(!isChecked);
        activity.onValidateCancel();
    }
}
