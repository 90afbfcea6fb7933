package com.alipay.mobile.quinox.framemonitor.cpu;

/** A process's /proc/PID/stat line, with its pid and name. */
public final class ProcEntry {
    public int pid;
    public String name;
    public String stat;
}
