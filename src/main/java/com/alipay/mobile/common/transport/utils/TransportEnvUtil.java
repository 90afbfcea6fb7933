package com.alipay.mobile.common.transport.utils;

import android.content.Context;

import com.alipay.mobile.framework.LauncherApplicationAgent;

/**
 * The network layer's context: the one it was given, or the program's application context until
 * then.
 */
public class TransportEnvUtil {

    private static volatile Context sContext;

    public static Context getContext() {
        Context context = sContext;
        if (context == null) {
            context = LauncherApplicationAgent.getInstance().getApplicationContext();
        }
        return context;
    }

    public static void setContext(Context context) {
        if (context != null) {
            Context app = context.getApplicationContext();
            sContext = app == null ? context : app;
        }
    }
}
