package com.alipay.mobile.quinox.framemonitor.cpu;

/** A thread's CPU time in clock ticks (user and system), or its growth between two readings. */
public final class ThreadCpuStat {
    public int tid;
    public String name;
    public long utime;
    public long stime;
}
