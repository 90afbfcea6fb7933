package com.alipay.android.phone.mobilecommon.multimediabiz.biz.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;

import com.alipay.mobile.framework.LauncherApplicationAgent;

/** The app as the media modules see it: its context and resources, the main thread, debug builds. */
public class AppUtils {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static Context getApplicationContext() {
        LauncherApplicationAgent agent = LauncherApplicationAgent.getInstance();
        return agent == null ? null : agent.getApplicationContext();
    }

    public static Resources getResources() {
        Context context = getApplicationContext();
        return context == null ? null : context.getResources();
    }

    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }

    public static boolean isDebug(Context context) {
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /** A release-candidate build: none here. */
    public static boolean isRC() {
        return false;
    }
}
