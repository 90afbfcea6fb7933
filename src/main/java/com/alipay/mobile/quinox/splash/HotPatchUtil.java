package com.alipay.mobile.quinox.splash;

import android.app.Activity;

import com.alipay.mobile.quinox.utils.TraceLogger;

/**
 * Asks, once a start has come this far, whether the server has patches for this version (the
 * dynamic release). The server can't be had here: the request is only written to the trace log,
 * and no patch is ever found.
 */
public final class HotPatchUtil {

    private static final String TAG = "HotPatchUtil";

    private HotPatchUtil() {
    }

    public static void trigDynamicRelease(Activity activity, boolean fromStartup) {
        TraceLogger.i(TAG, "dynamic release check (startup: " + fromStartup + "): no patch server, nothing to apply");
    }
}
