/*
 * Forwards login and logout broadcasts to a ClientSetupProcessor, passing its tag as the caller
 * name and, for login, the intent; other actions are only logged.
 */
package com.alipay.mobile.appstoreapp.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alipay.mobile.appstoreapp.biz.ClientSetupProcessor;
import com.alipay.mobile.common.logging.LogCatLog;

public class ClientSetupReceiver extends BroadcastReceiver {

    private static final String TAG = "ClientSetupReceiver";

    private ClientSetupProcessor processor;

    @Override
    public void onReceive(Context context, Intent intent) {
        LogCatLog.d("ClientSetupReceiver", "onReceive:" + intent.getAction());
        // The processor is created on the first broadcast and reused for later broadcasts that
        // reach this same receiver instance.
        if (this.processor == null) {
            this.processor = new ClientSetupProcessor();
        }
        if ("com.alipay.security.login".equals(intent.getAction())) {
            LogCatLog.d("ClientSetupReceiver", "login");
            this.processor.initAfterLogin("ClientSetupReceiver", intent);
        } else if ("com.alipay.security.logout".equals(intent.getAction())) {
            LogCatLog.d("ClientSetupReceiver", "login out");
            this.processor.initAfterLogout("ClientSetupReceiver");
        }

    }
}
