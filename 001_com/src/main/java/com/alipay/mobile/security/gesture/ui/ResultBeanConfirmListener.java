package com.alipay.mobile.security.gesture.ui;

import android.content.DialogInterface;

import com.alipay.mobile.framework.service.ext.security.bean.ResultBean;

/**
 * The confirm button of the message that a login password was wrong: the login password dialog opens
 * again, with the same switch state.
 */
final class ResultBeanConfirmListener implements DialogInterface.OnClickListener {

    final GestureVerifyActivity activity;
    final ResultBean result;
    final boolean isChecked;

    ResultBeanConfirmListener(GestureVerifyActivity activity, ResultBean result, boolean isChecked) {
        this.activity = activity;
        this.result = result;
        this.isChecked = isChecked;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.showLoginPwdDialog(isChecked, activity.logonId);
    }
}
