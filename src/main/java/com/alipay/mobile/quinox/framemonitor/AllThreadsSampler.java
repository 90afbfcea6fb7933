/*
 * Periodically captures the stack traces of every live thread as one text block and keeps recent
 * blocks keyed by capture time, so a caller can later fetch the dump taken inside a given time
 * window. The base class schedules sample(), which builds the text with dumpAllThreads() and
 * stores it under the samples lock; findSample() reads the same map under that lock.
 */
package com.alipay.mobile.quinox.framemonitor;

import android.text.TextUtils;

import com.alipay.mobile.quinox.framemonitor.tool.BoundedLinkedMap;
import com.alipay.mobile.quinox.framemonitor.tool.NamedStackTrace;
import com.alipay.mobile.quinox.utils.TraceLogger;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 定时获取所有线程的 StackTrace
 */
public final class AllThreadsSampler extends PeriodicSampler {

    /**
     * Keyed by wall-clock millis from System.currentTimeMillis() and guarded by its own monitor,
     * because sampling and lookups run on different threads; built with a bound of 3.
     */
    private final LinkedHashMap<Long, String> samples = new BoundedLinkedMap<>(3);

    public AllThreadsSampler() {
        // Sample interval of 444 ms, passed to PeriodicSampler as its reschedule delay.
        super(444);
    }

    private static String dumpAllThreads() {
        try {
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            Map<Thread, StackTraceElement[]> allStackTraces = Thread.getAllStackTraces();

            pw.print("ThreadCount: ");
            pw.println(allStackTraces.size());
            for (Map.Entry<Thread, StackTraceElement[]> en : allStackTraces.entrySet()) {
                try {
                    Thread th = en.getKey();
                    StackTraceElement[] trace = en.getValue();
                    String name = "tid=" + th.getId() + ", ThreadName=" + th.getName();
                    NamedStackTrace namedStackTrace = new NamedStackTrace(name, trace);
                    namedStackTrace.printStackTrace(pw);
                } catch (Throwable e) {
                    pw.println("fail to dump thread: " + en.getKey());
                    TraceLogger.e("AllThreadsSampler", "getThreadsStackTrace", e);
                }
                pw.println();
            }
            pw.flush();
            return sw.toString();
        } catch (Throwable e) {
            TraceLogger.e("AllThreadsSampler", "getThreadsStackTrace", e);
        }
        // Reached only when the whole dump fails; sample() treats null, like an empty string, as
        // nothing to store.
        return null;
    }

    /**
     * Returns the dump with the largest timestamp in the inclusive range [start, end], or null
     * when none falls there; for example keys 1000, 1444 and 1888 with the range 1100 to 1900
     * yield the 1888 dump.
     */
    public final String findSample(long startTimeMillis, long endTimeMillis) {
        Map.Entry<Long, String> result = null;

        synchronized (samples) {
            for (Map.Entry<Long, String> r : samples.entrySet()) {
                Long timestamp = r.getKey();

                if (startTimeMillis <= timestamp && timestamp <= endTimeMillis) {
                    if (result == null || result.getKey() < timestamp) {
                        result = r;
                    }
                }
            }
        }

        return result != null ? result.getValue() : null;
    }

    @Override
    protected final void sample() {
        String threads = dumpAllThreads();
        if (!TextUtils.isEmpty(threads)) {
            synchronized (samples) {
                samples.put(System.currentTimeMillis(), threads);
            }
        }
    }

}
