/*
 * Broadcast receiver tied to one TallyApp: on the login action it asks that app to launch its
 * activity again with the app's stored savedState.
 */
package com.alipay.android.phone.wealth.tally.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alipay.android.phone.wealth.tally.util.TallyLog;

final class LoginBroadcastReceiver extends BroadcastReceiver {
	final TallyApp app;

    LoginBroadcastReceiver(TallyApp tallyApp) {
        super();
        this.app = tallyApp;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        TallyLog.logDebug("onReceive");
        try {
            // Login success.
            String action = intent.getAction();
            // The action test ignores case, and a null action fails it. Any exception, including
            // one from launchActivity, is logged and never escapes onReceive.
            if ("com.alipay.security.login".equalsIgnoreCase(action)) {
                app.launchActivity(app.savedState);
            }
        } catch (Exception e) {
            TallyLog.logException(e);
        }
    }
}
