package com.alipay.mobile.quinox.framemonitor.cpu;

import java.util.ArrayList;
import java.util.List;

/** One reading of the CPU counters: /proc/stat's first line, and the stat lines of processes and of this process's threads. */
public final class CpuSnapshot {
    public String procStat;
    public final List<ProcEntry> processes = new ArrayList<ProcEntry>();
    public final List<TaskEntry> threads = new ArrayList<TaskEntry>();
}
