package com.alipay.mobile.security.gesture.ui;

import android.content.DialogInterface;

import com.alipay.mobile.framework.service.ext.security.bean.ResultBean;

/**
 * The confirm button of the message that a login password was wrong: the login password dialog opens
 * again, with the same switch state.
 */
class ResultBeanAlertListener implements DialogInterface.OnClickListener {

    final BaseGestureActivity activity;
    final boolean isChecked;

    ResultBeanAlertListener(BaseGestureActivity activity, ResultBean result, boolean isChecked) {
        this.activity = activity;
        this.isChecked = isChecked;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.showLoginPwdDialog(isChecked, activity.logonId);
    }
}
