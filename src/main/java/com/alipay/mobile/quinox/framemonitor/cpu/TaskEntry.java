package com.alipay.mobile.quinox.framemonitor.cpu;

/** A thread's /proc/PID/task/TID/stat line, with its tid. */
public final class TaskEntry {
    public int tid;
    public String stat;
}
