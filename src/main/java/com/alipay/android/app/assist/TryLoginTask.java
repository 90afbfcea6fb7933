/*
 * Runs one login attempt and publishes its outcome on the shared helper. loginMode picks the
 * activity login or the phone-cashier login, the returned boolean is stored in loginResult, and
 * notifyLoginLock is called afterwards. If the helper is already marked canceled and the login
 * still succeeded, the timestamped statusLog trail is sent as an error log field.
 */
package com.alipay.android.app.assist;

import com.alipay.android.app.statistic.StatisticManager;
import com.alipay.android.app.statistic.logfield.LogField;
import com.alipay.android.app.statistic.logfield.LogFieldError;
import com.alipay.android.app.ui.quickpay.util.DateUtil;
import com.alipay.android.app.util.LogUtils;

final class TryLoginTask implements Runnable {

    final LoginStatusHelper helper;
    final int loginMode;

    TryLoginTask(LoginStatusHelper helper, int loginMode) {
        this.helper = helper;
        this.loginMode = loginMode;
    }

    @Override
    public final void run() {
        LogUtils.record(4, "", "LoginStatusHelper::tryLogin", "start call showActivityLogin");

        // Only 0 selects loginWithActivity; every other value, such as 1 or -1, goes to
        // loginWithPhoneCashier.
        if (loginMode == 0) {
            helper.loginResult = helper.loginWithActivity();
        } else {
            helper.loginResult = helper.loginWithPhoneCashier();
        }

        //上报用户登录完成后取消支付的异常日志
        if (helper.canceled && helper.loginResult) {
            helper.statusLog += "|LOGIN_SUCCESS_WHEN_CANCELED：" + DateUtil.getCurrentTime();
            StatisticManager.addLogFields(new LogField[] { new LogFieldError("ex",
                "LoginSuccessWhenCanceled", helper.statusLog) });
        }


        LogUtils.record(4, "", "LoginStatusHelper::tryLogin", "after call showActivityLogin:" + helper.loginResult);
        // loginResult is assigned before this call, so the value is in place when the lock is
        // notified.
        helper.notifyLoginLock();
        LogUtils.record(4, "", "LoginStatusHelper::tryLogin", "after call notifyLoginLock");
    }
}
