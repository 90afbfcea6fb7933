package com.alipay.android.phone.stats;

import android.content.Context;

import com.alipay.android.phone.trace.PerfTrace;

/**
 * Reports the 3D view's session trace when the view leaves the window.
 */
public final class StatsReporter {
    private StatsReporter() {
    }

    public static void report(Context context) {
        PerfTrace.report();
    }
}
