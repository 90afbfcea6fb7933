package com.alipay.mobile.monitor.analysis.power;

import android.net.TrafficStats;
import android.os.Process;

/** The bytes the app's uid sent and received so far. */
public class TrafficConsumeInfo {

    private long totalTxBytes;
    private long totalRxBytes;

    public static TrafficConsumeInfo now() {
        TrafficConsumeInfo info = new TrafficConsumeInfo();
        int uid = Process.myUid();
        info.totalTxBytes = Math.max(0, TrafficStats.getUidTxBytes(uid));
        info.totalRxBytes = Math.max(0, TrafficStats.getUidRxBytes(uid));
        return info;
    }

    public long getTotalTxBytes() {
        return totalTxBytes;
    }

    public long getTotalRxBytes() {
        return totalRxBytes;
    }

    /** Takes the earlier reading off this one: this then holds the bytes between the two. */
    public void subtraction(TrafficConsumeInfo earlier) {
        if (earlier != null) {
            totalTxBytes -= earlier.totalTxBytes;
            totalRxBytes -= earlier.totalRxBytes;
        }
    }
}
