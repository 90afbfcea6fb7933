package com.alipay.mobile.quinox.framemonitor.cpu;

/** A process's CPU time in clock ticks (user and system), or its growth between two readings. */
public final class ProcessCpuStat {
    public int pid;
    public String name;
    public long utime;
    public long stime;
}
