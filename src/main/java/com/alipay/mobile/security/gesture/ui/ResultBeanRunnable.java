/*
 * Posted runnable that passes a ResultBean and flag to callSuperOnValidateLoginPwdFail. It does
 * nothing if the activity is already finishing when it runs.
 */
package com.alipay.mobile.security.gesture.ui;

import com.alipay.mobile.framework.service.ext.security.bean.ResultBean;

final class ResultBeanRunnable
implements Runnable {
    final GestureVerifyActivity_ activity;
    final ResultBean result;
    final boolean flag;

    ResultBeanRunnable(GestureVerifyActivity_ activity, ResultBean result, boolean flag) {
        this.activity = activity;
        this.result = result;
        this.flag = flag;
    }

    @Override
    public final void run() {
        if (!this.activity.isFinishing()) {
            GestureVerifyActivity_.callSuperOnValidateLoginPwdFail(this.activity, this.result, this.flag);
        }
    }
}
