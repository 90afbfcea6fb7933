/*
 * Handles the phone-cashier resume callback by running a PhoneCashierResumeTask on a newly started
 * thread, keeping its 300 ms pause off the caller.
 */
package com.alipay.android.app.assist;

final class PhoneCashierResumeListener implements LoginStatusHelper.PhoneCashierResumeCallback {
    final LoginStatusHelper helper;

    PhoneCashierResumeListener(LoginStatusHelper helper){
        this.helper = helper;
    }
    @Override
    public final void onPhoneCashierResume() {
        Thread thread = new Thread(new PhoneCashierResumeTask(this));
        thread.start();
    }
}
