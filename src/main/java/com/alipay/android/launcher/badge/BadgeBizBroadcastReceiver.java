/*
 * Handles login and logout broadcasts for badges. On login it refreshes BadgeManager for the
 * userId extra and passes that id to the BadgeBizCallbackProcessor singleton. On logout it calls
 * BadgeManager.logout().
 */
package com.alipay.android.launcher.badge;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.mpass.badge.BadgeManager;
import com.alipay.mobile.tablauncher.util.HostUtil;

public class BadgeBizBroadcastReceiver extends BroadcastReceiver {


    /**
     * {@inheritDoc}
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            // Actions other than the login and logout strings, and null intents, are ignored.
            if ("com.alipay.security.login".equals(intent.getAction())) {
                String userId = intent.getStringExtra("userId");
                BadgeManager.getInstance(context).refreshAfterLogin(userId);
                // This APM event is logged just before the singleton is fetched; getInstance logs
                // the matching after-event.
                if (HostUtil.shouldDoAndFixTest()) {
                    LoggerFactory.getMonitorLogger().apm("AndFixTest",
                            "BadgeBizCallbackProcessor.getInstance.before", null, null);
                }
                // updateUserId ignores a null or empty id, so a login intent without the extra
                // keeps the previously stored user.
                BadgeBizCallbackProcessor.getInstance().updateUserId(userId);
            } else if ("com.alipay.security.logout".equals(intent.getAction())) {
                BadgeManager.getInstance(context).logout();
            }
        }

    }
}
