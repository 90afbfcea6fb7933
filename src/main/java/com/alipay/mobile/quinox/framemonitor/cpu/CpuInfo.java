package com.alipay.mobile.quinox.framemonitor.cpu;

import java.util.ArrayList;
import java.util.List;

/**
 * The CPU use over a span: the whole CPU's ticks, this process's ticks, and the processes and
 * this process's threads by their ticks, busiest first.
 */
public final class CpuInfo {
    public final long totalCpuTime;
    public final long myProcessCpuTime;
    public final List<ProcessCpuStat> processStats = new ArrayList<ProcessCpuStat>();
    public final List<ThreadCpuStat> threadStats = new ArrayList<ThreadCpuStat>();

    public CpuInfo(long totalCpuTime, long myProcessCpuTime) {
        this.totalCpuTime = totalCpuTime;
        this.myProcessCpuTime = myProcessCpuTime;
    }
}
