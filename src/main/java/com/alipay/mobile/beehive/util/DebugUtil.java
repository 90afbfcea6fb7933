package com.alipay.mobile.beehive.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.alipay.mobile.framework.LauncherApplicationAgent;

/** Whether the app runs as a debug build (its manifest marks it debuggable). */
public class DebugUtil {

    public static boolean isDebug() {
        LauncherApplicationAgent agent = LauncherApplicationAgent.getInstance();
        Context context = agent == null ? null : agent.getApplicationContext();
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
