package com.alipay.mobile.security.gesture.ui;

import com.alipay.mobile.common.dialog.base.BasePwdInputDialog.CloseDialogCallback;

/**
 * The login password dialog of a gesture page closed: OK has the password checked; the close view
 * puts the gesture switch back and cancels.
 */
final class LoginPwdInputListener implements CloseDialogCallback {
    final BaseGestureActivity activity;
    final boolean isChecked;

    LoginPwdInputListener(BaseGestureActivity activity, boolean isChecked) {
        this.activity = activity;
        this.isChecked = isChecked;
    }

    @Override
    public final void onClose(boolean confirmed, String pwd) {
        if (confirmed) {
            activity.validateLoginPwdInput(isChecked, pwd);
            return;
        }
        activity.loginPwdDialog.dismiss();
        activity.setToggleButtonStatus(!isChecked);
        activity.onValidateCancel();
    }
}
