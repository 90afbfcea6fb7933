/*
 * Runnable that calls AuthService.auth() and, only when it returns false, starts another platform
 * app through the micro application context with an actionType option in a Bundle. An
 * AppLoadException from that start is logged and swallowed, so run() never throws it.
 */
package com.alipay.android.phone.wealth.tally.app;

import android.os.Bundle;

import com.alipay.android.phone.wealth.tally.util.TallyLog;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.app.AppLoadException;
import com.alipay.mobile.framework.service.ext.security.AuthService;

final class AuthCheckTask implements Runnable {
	final TallyApp app;
    final AuthService authService;

    AuthCheckTask(TallyApp app, AuthService authService) {
        this.app = app;
        this.authService = authService;
    }

    public void run() {
        boolean auth = authService.auth();
        if (!auth) {
            try {
                Bundle options = new Bundle();
                options.putString("actionType", "20000002");
                AlipayApplication.getInstance().getMicroApplicationContext()
                        .startApp("20000004", "20000001", options);
            } catch (AppLoadException e) {
                TallyLog.logException(e);
            }
        }
    }
}
