package com.alipay.android.phone.wallet.standalone.otp;

import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.util.HashMap;
import java.util.Map;

/** Times named steps of the pay code page (start ... end) into the trace log. */
public final class PerfTracer {

    private static final String TAG = "StandAlone_Perf";
    private static final Map<String, Long> STARTS = new HashMap<String, Long>();

    private PerfTracer() {
    }

    public static synchronized void start(String step) {
        STARTS.put(step, System.currentTimeMillis());
    }

    public static synchronized void end(String step) {
        Long start = STARTS.remove(step);
        if (start != null) {
            LoggerFactory.getTraceLogger().info(TAG, step + " took " + (System.currentTimeMillis() - start) + "ms");
        }
    }
}
