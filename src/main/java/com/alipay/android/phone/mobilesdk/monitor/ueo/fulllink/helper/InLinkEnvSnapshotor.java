/*
 * Reads cumulative CPU tick counters from procfs for the whole system, for this process, and for
 * the main thread plus any listed threads, and turns two such readings into usage percentages. The
 * constructor fills all three counter sets under one timestamp, and the static calc methods
 * compare an earlier and a later snapshot. calcSystemCpuUsage must run first on a pair, because it
 * stores the total tick delta in systemCpuDelta, which the other two rates divide by.
 */
package com.alipay.android.phone.mobilesdk.monitor.ueo.fulllink.helper;

import android.os.Build;
import android.os.Process;
import android.os.SystemClock;
import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;

public final class InLinkEnvSnapshotor {
    private CpuSnapshot appThreadCpu;
    private CpuSnapshot processCpu;
    private CpuSnapshot systemCpu;
    /**
     * Total system tick delta from the latest calcSystemCpuUsage call, shared by all instances;
     * the rate methods return 0 while it is 0 or less.
     */
    private static long systemCpuDelta = 0;

    public static class CpuSnapshot {
        public long userTime = 0;
        public long systemTime = 0;
        public long niceTime = 0;
        public long idleTime = 0;
        public long ioWaitTime = 0;
        public long irqTime = 0;
        public long softIrqTime = 0;
        public long stealTime = 0;
        public long guestTime = 0;
        public long guestNiceTime = 0;
        public long childUserTime = 0;
        public long childSystemTime = 0;
        public long timestamp = 0;
    }

    /**
     * Adds the process's own and its waited-for children's user and system ticks, times 100, and
     * divides by the system delta, so 40 ticks against 400 gives 10. A negative process delta
     * gives 0.
     */
    public static long calcProcessCpuRate(InLinkEnvSnapshotor inLinkCpuSnapshotor, InLinkEnvSnapshotor inLinkCpuSnapshotor2) {
        long userDelta = inLinkCpuSnapshotor2.processCpu.userTime - inLinkCpuSnapshotor.processCpu.userTime;
        long cpuDelta = userDelta + (inLinkCpuSnapshotor2.processCpu.systemTime - inLinkCpuSnapshotor.processCpu.systemTime);
        cpuDelta = (cpuDelta + (inLinkCpuSnapshotor2.processCpu.childUserTime - inLinkCpuSnapshotor.processCpu.childUserTime)) + (inLinkCpuSnapshotor2.processCpu.childSystemTime - inLinkCpuSnapshotor.processCpu.childSystemTime);
        if (systemCpuDelta <= 0 || cpuDelta < 0) {
            return 0;
        }
        return (cpuDelta * 100) / systemCpuDelta;
    }

    /**
     * Same ratio, but counting only the user and system ticks summed over the main thread and the
     * listed threads.
     */
    public static long calcAppCpuRate(InLinkEnvSnapshotor inLinkCpuSnapshotor, InLinkEnvSnapshotor inLinkCpuSnapshotor2) {
        long cpuDelta = inLinkCpuSnapshotor2.appThreadCpu.userTime - inLinkCpuSnapshotor.appThreadCpu.userTime;
        cpuDelta += inLinkCpuSnapshotor2.appThreadCpu.systemTime - inLinkCpuSnapshotor.appThreadCpu.systemTime;
        if (systemCpuDelta <= 0 || cpuDelta < 0) {
            return 0;
        }
        return (cpuDelta * 100) / systemCpuDelta;
    }

    /**
     * Stores the sum of all tick-category deltas in systemCpuDelta and returns the non-idle share,
     * so a total of 400 with 300 idle gives (400 - 300) * 100 / 400 = 25. Calling it on another
     * pair changes later process and app rates.
     */
    public static long calcSystemCpuUsage(InLinkEnvSnapshotor inLinkCpuSnapshotor, InLinkEnvSnapshotor inLinkCpuSnapshotor2) {
        long total = inLinkCpuSnapshotor2.systemCpu.userTime - inLinkCpuSnapshotor.systemCpu.userTime;
        total += inLinkCpuSnapshotor2.systemCpu.niceTime - inLinkCpuSnapshotor.systemCpu.niceTime;
        total += inLinkCpuSnapshotor2.systemCpu.systemTime - inLinkCpuSnapshotor.systemCpu.systemTime;
        total += inLinkCpuSnapshotor2.systemCpu.idleTime - inLinkCpuSnapshotor.systemCpu.idleTime;
        total += inLinkCpuSnapshotor2.systemCpu.ioWaitTime - inLinkCpuSnapshotor.systemCpu.ioWaitTime;
        total += inLinkCpuSnapshotor2.systemCpu.irqTime - inLinkCpuSnapshotor.systemCpu.irqTime;
        total += inLinkCpuSnapshotor2.systemCpu.softIrqTime - inLinkCpuSnapshotor.systemCpu.softIrqTime;
        total += inLinkCpuSnapshotor2.systemCpu.stealTime - inLinkCpuSnapshotor.systemCpu.stealTime;
        total += inLinkCpuSnapshotor2.systemCpu.guestTime - inLinkCpuSnapshotor.systemCpu.guestTime;
        systemCpuDelta = (total + (inLinkCpuSnapshotor2.systemCpu.guestNiceTime - inLinkCpuSnapshotor.systemCpu.guestNiceTime));
        long idleDelta = inLinkCpuSnapshotor2.systemCpu.idleTime - inLinkCpuSnapshotor.systemCpu.idleTime;
        if (systemCpuDelta <= 0 || idleDelta < 0) {
            return 0;
        }
        return ((systemCpuDelta - idleDelta) * 100) / systemCpuDelta;
    }

    /**
     * systemFirst only chooses whether the system or the thread counters are read first. A read or
     * parse error is caught and logged, leaving counters not yet read at 0, and a total read time
     * over 30 ms is logged as a warning.
     */
    public InLinkEnvSnapshotor(boolean systemFirst, long[] threadIds) {
        this.appThreadCpu = new CpuSnapshot();
        this.processCpu = new CpuSnapshot();
        this.systemCpu = new CpuSnapshot();
        long uptimeMillis = SystemClock.uptimeMillis();
        try {
            int myPid = Process.myPid();
            if (systemFirst) {
                readSystemCpu(uptimeMillis);
                readProcessCpu(myPid, uptimeMillis);
                readAppThreadCpu(myPid, threadIds, uptimeMillis);
            } else {
                readAppThreadCpu(myPid, threadIds, uptimeMillis);
                readProcessCpu(myPid, uptimeMillis);
                readSystemCpu(uptimeMillis);
            }
        } catch (Throwable t) {
            LoggerFactory.getTraceLogger().error("UeoFullLink.InLinkEnvSnapshotor", "readCpuStatus, unexpected error", t);
        } finally {
            uptimeMillis = SystemClock.uptimeMillis() - uptimeMillis;
            if (uptimeMillis > 30) {
                LoggerFactory.getTraceLogger().warn("UeoFullLink.InLinkEnvSnapshotor", "readCpuStatus, cost: " + uptimeMillis);
            }
        }
    }

    private void readProcessCpu(int pid, long timestamp) {
        // After parsing, indexes 13 to 16 are the stat fields utime, stime, cutime and cstime, in
        // clock ticks.
        String file2String = FLUtils.file2String("/proc/" + pid + "/stat");
        if (TextUtils.isEmpty(file2String)) {
            LoggerFactory.getTraceLogger().error("UeoFullLink.InLinkEnvSnapshotor", "readCpuStatus, empty alipay cpu usage status");
            return;
        }
        String[] parseStatFields = parseStatFields(file2String);
        this.processCpu.userTime = Long.parseLong(parseStatFields[13]);
        this.processCpu.systemTime = Long.parseLong(parseStatFields[14]);
        this.processCpu.childUserTime = Long.parseLong(parseStatFields[15]);
        this.processCpu.childSystemTime = Long.parseLong(parseStatFields[16]);
        this.processCpu.timestamp = timestamp;
    }

    private void readAppThreadCpu(int pid, long[] threadIds, long timestamp) {
        // The main thread's task id equals the process id, so this reads the main thread before
        // adding the listed threads.
        String file2String = FLUtils.file2String("/proc/" + pid + "/task/" + pid + "/stat");
        if (TextUtils.isEmpty(file2String)) {
            LoggerFactory.getTraceLogger().error("UeoFullLink.InLinkEnvSnapshotor", "readCpuStatus, empty app thread cpu usage status");
            return;
        }
        String[] parseStatFields = parseStatFields(file2String);
        this.appThreadCpu.userTime = Long.parseLong(parseStatFields[13]);
        this.appThreadCpu.systemTime = Long.parseLong(parseStatFields[14]);
        this.appThreadCpu.timestamp = timestamp;
        if (threadIds != null) {
            for (long threadId : threadIds) {
                file2String = FLUtils.file2String("/proc/" + pid + "/task/" + threadId + "/stat");
                // A thread whose stat text is empty adds nothing to the sum.
                if (!TextUtils.isEmpty(file2String)) {
                    parseStatFields = parseStatFields(file2String);
                    this.appThreadCpu.userTime += Long.parseLong(parseStatFields[13]);
                    this.appThreadCpu.systemTime += Long.parseLong(parseStatFields[14]);
                }
            }
        }
    }

    private void readSystemCpu(long timestamp) {
        // From Android O on, the system counters stay 0, so calcSystemCpuUsage returns 0 and sets
        // a zero delta, and the other two rates then return 0 as well.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            String file2String = FLUtils.file2String("/proc/stat");
            if (TextUtils.isEmpty(file2String)) {
                LoggerFactory.getTraceLogger().error("UeoFullLink.InLinkEnvSnapshotor", "readCpuStatus, empty system cpu usage status");
                return;
            }
            String[] split = null;
            String[] split2 = file2String.split("\\n");
            int length = split2.length;
            int i = 0;
            while (i < length) {
                String str = split2[i];
                // The trailing space matches only the aggregate line, not per-core lines such as
                // cpu0.
                if (str.startsWith("cpu ")) {
                    split = str.split("\\s+");
                    break;
                }
                i++;
            }
            if (split == null) {
                LoggerFactory.getTraceLogger().error("UeoFullLink.InLinkEnvSnapshotor", "readCpuStatus, can't find system cpu usage status");
                return;
            }
            // Indexes 1 to 9 are user, nice, system, idle, iowait, irq, softirq, steal and guest
            // ticks; index 0 is the label.
            this.systemCpu.userTime = Long.parseLong(split[1]);
            this.systemCpu.niceTime = Long.parseLong(split[2]);
            this.systemCpu.systemTime = Long.parseLong(split[3]);
            this.systemCpu.idleTime = Long.parseLong(split[4]);
            this.systemCpu.ioWaitTime = Long.parseLong(split[5]);
            this.systemCpu.irqTime = Long.parseLong(split[6]);
            this.systemCpu.softIrqTime = Long.parseLong(split[7]);
            this.systemCpu.stealTime = Long.parseLong(split[8]);
            this.systemCpu.guestTime = Long.parseLong(split[9]);
            this.systemCpu.timestamp = timestamp;
        }
    }

    // The name in parentheses may contain spaces, so it is replaced before splitting and put back at index 1.
    private static String[] parseStatFields(String str) {
        // 40 and 41 are the character codes of '(' and ')'; taking the last ')' keeps a name that
        // itself contains parentheses whole.
        int indexOf = str.indexOf(40);
        int lastIndexOf = str.lastIndexOf(41);
        String substring = str.substring(0, indexOf);
        String name = str.substring(indexOf + 1, lastIndexOf);
        // For example "123 (my app) S 1" becomes "123 X S 1" and splits into ["123", "X", "S",
        // "1"], then index 1 becomes "my app", so each index is the stat field number minus one.
        String[] fields = (substring + "X" + str.substring(lastIndexOf + 1, str.length())).split("\\s");
        fields[1] = name;
        return fields;
    }
}
