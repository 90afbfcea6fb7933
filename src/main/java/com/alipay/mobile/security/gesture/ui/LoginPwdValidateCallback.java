/*
 * Receives the login-password validation result for a BaseGestureActivity after dismissing its
 * progress dialog. A successful bean goes to onValidateSuccess, a failing bean to
 * onValidateLoginPwdFail, and a null bean is treated as a network error. The flag reaches the
 * activity unchanged.
 */
package com.alipay.mobile.security.gesture.ui;

import com.alipay.mobile.framework.service.ext.security.AccountCallBack;
import com.alipay.mobile.framework.service.ext.security.bean.ResultBean;
import com.alipay.mobile.gesturebiz.R;

final class LoginPwdValidateCallback
implements AccountCallBack {
    final BaseGestureActivity activity;
    final boolean flag;

    LoginPwdValidateCallback(BaseGestureActivity activity, boolean flag) {
        this.activity = activity;
        this.flag = flag;
    }

    @Override
    public final void cleanAccountCallBack(ResultBean resultBean) {
    }

    @Override
    public final void loginPwdValidateCallBack(ResultBean resultBean) {
        this.activity.dismissProgressDialog();
        if (this.activity == null || this.activity.isFinishing()) {
            // A finishing activity gets no further UI updates.
            return;
        }
        if (resultBean != null) {
            if (resultBean.isSuccess()) {
                this.activity.onValidateSuccess(this.flag, false);
                return;
            }
            this.activity.onValidateLoginPwdFail(resultBean, this.flag);
            return;
        }
        // On a null result the toggle is set back to the opposite of flag and the network-error
        // string is toasted.
        this.activity.setToggleButtonStatus(!this.flag);
        this.activity.toast(this.activity.getResources().getString(R.string.gesture_networkerror), 0);
    }
}
