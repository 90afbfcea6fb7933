package com.alipay.mobile.alipassapp.ui.common;

import android.content.Intent;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.app.MicroApplication;

/**
 * Starts the pass pages' activities in the app on top, as the framework wants activities started.
 */
public class ActivityLauncher {
    private static final ActivityLauncher INSTANCE = new ActivityLauncher();

    public static ActivityLauncher getInstance() {
        return INSTANCE;
    }

    /** Does nothing when no app is running. */
    public void launch(Intent intent) {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        if (context == null) {
            return;
        }
        MicroApplication topApp = context.findTopRunningApp();
        if (topApp != null) {
            context.startActivity(topApp, intent);
        }
    }
}
