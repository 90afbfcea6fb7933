/*
 * Debug-only stopwatch keyed by tag: markStart records System.nanoTime for a tag, and stopTimer
 * logs the milliseconds since then, returns them and forgets the tag.
 */
package com.alipay.mobile.blessingcard.util;

import android.text.TextUtils;

import com.alipay.mobile.beehive.util.DebugUtil;
import com.alipay.mobile.common.utils.LogCatUtil;

import java.util.HashMap;
import java.util.Map;

public class PerfUtil {
    private static Map<String, Long> startTimes;

    private static String lastTag;

    public static void markStart(String tag) {

        if (DebugUtil.isDebug()) {
            if (startTimes == null) {
                startTimes = new HashMap<String, Long>();
            }
            // A repeated markStart for the same tag overwrites the earlier start time.
            startTimes.put(tag, System.nanoTime());
            lastTag = tag;
        }
    }
    public static float stopTimer(String tag) {
        // Stays 0 when DebugUtil.isDebug() is false, the tag is empty, or the tag has no pending
        // start.
        float elapsedMs = 0;

        if (DebugUtil.isDebug()) {

            if (!TextUtils.isEmpty(tag) && startTimes != null && startTimes.containsKey(tag)) {
                long nanos = startTimes.get(tag);
                // Example: 2,500,000 ns elapsed gives 2.5 ms.
                elapsedMs = (System.nanoTime() - nanos) * 1.0f / 1000_000;
                LogCatUtil.warn("BlessingCard_PERF", String.format("%s 耗时 %f毫秒", tag, elapsedMs));

                startTimes.remove(tag);
            }
        }

        return elapsedMs;
    }
}
