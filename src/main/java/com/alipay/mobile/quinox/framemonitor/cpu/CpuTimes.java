package com.alipay.mobile.quinox.framemonitor.cpu;

/** The whole CPU's times from /proc/stat, in clock ticks. */
public final class CpuTimes {
    public long user;
    public long nice;
    public long system;
    public long idle;
    public long iowait;
    public long irq;
    public long softirq;

    public long totalTime() {
        return user + nice + system + idle + iowait + irq + softirq;
    }
}
