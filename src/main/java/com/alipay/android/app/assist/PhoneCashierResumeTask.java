/*
 * Thread body for the phone-cashier resume path: after a 300 ms pause it sets the helper's
 * loginResult to false and calls notifyLoginLock.
 */
package com.alipay.android.app.assist;

import com.alipay.android.app.util.LogUtils;

final class PhoneCashierResumeTask implements Runnable{

    final PhoneCashierResumeListener listener;
    PhoneCashierResumeTask(PhoneCashierResumeListener listener){
        this.listener = listener;
    }
    @Override
    public final void run() {
        LogUtils.record(4, "", "LoginStatusHelper::getPhoneCashierActivityResumeCallback",
				"notifyCallback");
        try {
            // An interrupt ends the pause early; the exception is only logged, and the false
            // result and the notification still follow.
            Thread.sleep(300);
        } catch (InterruptedException ex) {
            LogUtils.printExceptionStackTrace(ex);
        }
        listener.helper.loginResult = false;
        LogUtils.record(4, "", "LoginStatusHelper::getPhoneCashierActivityResumeCallback",
				"after set mLoginResult = false");
        listener.helper.notifyLoginLock();
        LogUtils.record(4, "", "LoginStatusHelper::getPhoneCashierActivityResumeCallback",
				"after notifyLoginLock");
    }
}
