package com.youku.upsplayer.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;

/** Checks of the running app the video service client makes. */
public class AssertUtil {

    /** Whether the app is a debuggable build. */
    public static boolean isApkDebuggable(Context context) {
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
