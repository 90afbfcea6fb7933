package com.alipay.android.phone.wallet.socialfeedsmob.commentdetail.helper;

import android.os.SystemClock;

/** Times the steps of opening a feed detail page into one log line. */
public class PerfTimer {
    public boolean inMainThread;
    public final StringBuilder logBuilder = new StringBuilder();
    public long startTime = SystemClock.elapsedRealtime();
    private long lastTime = startTime;

    /** Milliseconds since the last call (or the start), as text. */
    public String elapsed() {
        long now = SystemClock.elapsedRealtime();
        long diff = now - lastTime;
        lastTime = now;
        return " " + diff + "ms";
    }

    public void record(String step) {
        logBuilder.append(step).append(inMainThread ? " [main]" : "").append("; ");
    }
}
