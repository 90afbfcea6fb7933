package com.alipay.mobile.framework.pipeline.analysis;

/**
 * One reading of a thread's kernel stat line: its state, the ticks it used and waited in user and
 * system mode, its priority and nice value, taken at {@link #uptime}.
 */
public class ThreadSnapshot {
    public int tid;
    public String name;
    public String state;
    public long uptime;
    public long userUseTime;
    public long sysUseTime;
    public long userWaitTime;
    public long sysWaitTime;
    public int priority;
    public int nice;

    /** The fields in a fixed order, comma-separated; the name has its commas replaced by '&'. */
    public String parcelString() {
        return tid + "," + (name == null ? "" : name.replace(',', '&')) + "," + state + "," + uptime + ","
                + userUseTime + "," + sysUseTime + "," + userWaitTime + "," + sysWaitTime + ","
                + priority + "," + nice;
    }
}
