package com.alipay.android.phone.monitor;

import android.content.Context;

import com.alipay.android.phone.trace.PerfTrace;

/**
 * Marks the 3D view's first drawn frame in the session trace.
 */
public final class FirstFrameMonitor {
    private FirstFrameMonitor() {
    }

    public static void onFirstFrame(Context context) {
        PerfTrace.mark("video_render_", "first_frame", System.currentTimeMillis());
    }
}
