/*
 * Closes the logout recommendation dialog when the in-process start-login broadcast arrives.
 */
package com.alipay.mobile.security.accountmanager.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alipay.mobile.common.logging.api.LoggerFactory;

class LogoutStartLoginReceiver extends BroadcastReceiver {

    final LogoutServiceImpl outer;

    LogoutStartLoginReceiver(LogoutServiceImpl service) {
        outer = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        LoggerFactory.getTraceLogger().info("LogoutServiceImpl", "mStartLoginReceiver onReceive");
        // The field is null when no recommendation dialog has been shown yet.
        if (outer.mLogoutPerformDialog != null) {
            outer.mLogoutPerformDialog.dismiss();
        }
    }
}
