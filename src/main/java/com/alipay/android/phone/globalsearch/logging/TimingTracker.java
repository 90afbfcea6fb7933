/*
 * Measures named intervals in wall-clock milliseconds. markStart stores a start time per tag,
 * markEnd turns it into a duration in durations, and recordDuration copies that duration as text
 * into results. durations and results are not created here, so callers must assign them before
 * calling markEnd or recordDuration.
 */
package com.alipay.android.phone.globalsearch.logging;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * ClassName: TimingTracker <br/>
 */
public final class TimingTracker {
    public String label;
    private Map<String, Long> startTimes = new HashMap<String, Long>();
    public Map<String, Long> endTimes;
    public Map<String, Long> durations;
    public Map<String, String> results;

    /**
     * markStart:(做个耗时计时标记，开始). <br/>
     * <br/>
     *
     * @param tag
     */
    public final void markStart(String tag) {
        if (startTimes.containsKey(tag))
            startTimes.remove(tag);

        startTimes.put(tag, System.currentTimeMillis());
    }

    /**
     * markEnd:(做个耗时计时标记，结束). <br/>
     * <br/>
     *
     * @param tag
     */
    public final void markEnd(String tag) {
        // A tag that was never started gives duration 0, not the current time since the epoch. For
        // example, a start of 1000 and an end of 1250 gives 250.
        long startoc = startTimes.containsKey(tag) ? startTimes.get(tag) : 0L;
        long endoc = System.currentTimeMillis();
        long durationoc = endoc - startoc;
        durationoc = startoc == 0L ? 0L : durationoc;
        if (durations.containsKey(tag))
            durations.remove(tag);

        durations.put(tag, durationoc);
    }

    /**
     * recordDuration:(记录耗时). <br/>
     * <br/>
     *
     * @param tag
     */
    public final void recordDuration(String tag) {
        StringBuffer sb = new StringBuffer();
        if (durations.containsKey(tag)) {
            long dura = durations.get(tag);
            sb.append(dura);
        }
        if (sb.length() > 0) {
            // A tag with no recorded duration writes nothing. The tag publicplatform is stored
            // under publicplatformclient, and every other tag keeps its own name.
            if (TextUtils.equals("publicplatform", tag)) {
                tag = "publicplatformclient";
            }
            results.put(tag, sb.toString());
        }
    }

}
