/*
 * Runs on its own thread from ActivityAllStoppedListener: it pauses 300 ms, forces the helper's
 * loginResult to false and then calls notifyLoginLock, logging around each step.
 */
package com.alipay.android.app.assist;

import com.alipay.android.app.util.LogUtils;

final class ActivityAllStoppedTask implements Runnable {

	final ActivityAllStoppedListener listener;

	ActivityAllStoppedTask(ActivityAllStoppedListener listener) {
		this.listener = listener;
	}

	@Override
	public final void run() {
		LogUtils.record(4, "", "LoginStatusHelper::getActivityAllStoppedCallback",
				"ActivityAllStoppedCallback start");
        try {
            // An interrupt only cuts the pause short; the exception is logged and the remaining
            // steps still run.
            Thread.sleep(300);
        } catch (InterruptedException ex) {
            LogUtils.printExceptionStackTrace(ex);
        }
        LogUtils.record(4, "", "LoginStatusHelper::getActivityAllStoppedCallback",
				"after Thread.sleep(500)");

        // loginResult is written before notifyLoginLock is called, so it already holds false when
        // the lock is notified.
        listener.helper.loginResult = false;
        LogUtils.record(4, "", "LoginStatusHelper::getActivityAllStoppedCallback",
				"after set mLoginResult = false");
        listener.helper.notifyLoginLock();
        LogUtils.record(4, "", "LoginStatusHelper::getActivityAllStoppedCallback",
				"after notifyLoginLock");
	}
}
