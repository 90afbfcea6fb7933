package com.alipay.mobile.monitor.util;

import android.os.Trace;

/** Marks sections of work in the system trace (systrace). */
public class TraceUtil {

    public static void beginSection(String sectionName) {
        Trace.beginSection(sectionName);
    }

    public static void endSection() {
        Trace.endSection();
    }
}
