package com.alipay.android.phone.mobilesdk.cmd.apkcmdtools;

import android.content.Context;

import com.alipay.mobile.framework.LauncherApplicationAgent;

/**
 * What the apk commands run with: the client's application context.
 */
public class CommandConfig {

    /** The application context; null before the framework is up. */
    public static Context getContext() {
        LauncherApplicationAgent agent = LauncherApplicationAgent.getInstance();
        return agent == null ? null : agent.getApplicationContext();
    }
}
