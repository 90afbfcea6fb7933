/*
 * Thread body for the user-leave-hint path: it sleeps 300 ms, sets the helper's loginResult to
 * false and calls notifyLoginLock, logging before and after.
 */
package com.alipay.android.app.assist;

import com.alipay.android.app.util.LogUtils;

final class UserLeaveHintTask implements Runnable{
    final UserLeaveHintListener listener;
    UserLeaveHintTask(UserLeaveHintListener listener){
        this.listener = listener;
    }
    @Override
    public final void run() {
        LogUtils.record(4, "",
            "LoginStatusHelper::getActivityUserLeaveHintCallback",
            "notifyCallback");
		try {
			// If interrupted, the pause ends early and the exception is logged; the remaining
			// steps run regardless.
			Thread.sleep(300);
		} catch (InterruptedException ex) {
			LogUtils.printExceptionStackTrace(ex);
		}
        listener.helper.loginResult = false;
        LogUtils.record(4, "",
			"LoginStatusHelper::getActivityUserLeaveHintCallback",
            "after set mLoginResult = false");
        listener.helper.notifyLoginLock();
        LogUtils.record(4, "",
			"LoginStatusHelper::getActivityUserLeaveHintCallback",
            "after notifyLoginLock");
    }
}
