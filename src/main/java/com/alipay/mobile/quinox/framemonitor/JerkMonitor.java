/*
 * Watches main-looper message dispatch through the Printer callback and runs a set of samplers for
 * the span of each message. On a dispatch-start line, println records the start time, passes it to
 * the JerkDetector, and starts the main-thread stack, all-thread and CPU samplers, then the
 * detector. On an empty line or any other line, it stops them all through stopSampling. The two
 * nested Runnable tasks format a CpuInfo snapshot as text and send it, together with stack or
 * startup data, to the monitor logger as a business report.
 */
package com.alipay.mobile.quinox.framemonitor;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Printer;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.quinox.framemonitor.cpu.CpuInfo;
import com.alipay.mobile.quinox.framemonitor.cpu.ProcessCpuStat;
import com.alipay.mobile.quinox.framemonitor.cpu.ThreadCpuStat;
import com.alipay.mobile.quinox.utils.TraceLogger;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class JerkMonitor implements Printer {
    /**
     * Wall-clock time at which the current dispatch began; it is also copied into
     * detector.startTime on each start.
     */
    long startTimestamp = 0;
    long startElapsed;
    long lastStartTime;
    /**
     * Gate for println: while false, every logged line is ignored and no sampler is started.
     */
    boolean started = false;
    /**
     * True from a dispatch-start line until the next line that ends it, so samplers are stopped
     * once per dispatch and not left running.
     */
    boolean inDispatch = false;
    final MainLooperLoggerProxy loggerProxy = new MainLooperLoggerProxy();
    final MainStackSampler mainThreadSampler = new MainStackSampler();
    final AllThreadsSampler allThreadsSampler = new AllThreadsSampler();
    final CpuSampler cpuSampler = new CpuSampler();
    final JerkDetector detector = new JerkDetector(this);

    /**
     * Stops the detector first and then the three samplers; runs when a dispatch ends, or when a
     * new one begins while one is still open.
     */
    final void stopSampling() {
        detector.stop();
        allThreadsSampler.stop();
        cpuSampler.stop();
        mainThreadSampler.stop();
    }

    @Override
    public final void println(String x) {
        if (!started) {
            return;
        }
        // Null or empty text counts as an end marker: it closes an open dispatch and starts
        // nothing.
        if (TextUtils.isEmpty(x)) {
            if (inDispatch) {
                inDispatch = false;
                stopSampling();
            }
        } else if (x.startsWith(">>>")) {
            // If the previous dispatch never saw its end line, its samplers are stopped first, so
            // the new window starts from a clean state.
            if (inDispatch) {
                inDispatch = false;
                stopSampling();
            }
            if (!inDispatch) {
                startTimestamp = System.currentTimeMillis();
                // The detector reads its start time from this field, so the field is set before
                // detector.start().
                detector.startTime = startTimestamp;
                inDispatch = true;
                mainThreadSampler.start();
                allThreadsSampler.start();
                cpuSampler.start();
                detector.start();
            }
        } else if (inDispatch) {
            inDispatch = false;
            stopSampling();
        }
    }

    /**
     * Report for one detected jerk: its fields are fixed at construction, and run() builds a
     * string map and reports it once under the "jerk" subtype.
     */
    static final class SaveJerkTask implements Runnable {
        private final String allStack;
        private final String mainStacks;
        private final long jerkDuration;
        @Nullable
        private final CpuInfo cpuInfo;
        private final String mostThreadStackEntry;

        SaveJerkTask(String mostThreadStackEntry, String allStack, String mainStacks, @Nullable CpuInfo cpuInfo, long jerkDuration) {
            this.mostThreadStackEntry = mostThreadStackEntry;
            this.allStack = allStack;
            this.mainStacks = mainStacks;
            this.cpuInfo = cpuInfo;
            this.jerkDuration = jerkDuration;
        }

        @Override
        public final void run() {
            try {
                Map<String, String> atributes = new HashMap<>();
                atributes.put("JerkDuration", String.valueOf(jerkDuration));

                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                PrintStream output = new PrintStream(baos);
                output.println("#ParsedCpuInfo");
                if (cpuInfo == null) {
                    output.println("null");
                } else {
                    // Writes only the first 15 process entries at most, in the list's existing
                    // order; subList is a view, so the list must not change structurally while
                    // this runs.
                    List<ProcessCpuStat> processList = cpuInfo.processStats.subList(0, Math.min(15, cpuInfo.processStats.size()));
                    output.println("Top " + processList.size() + " process");
                    double totalCpu = cpuInfo.totalCpuTime;
                    for (ProcessCpuStat entry : processList) {
                        // Share of all CPU time; for example, utime 30 plus stime 20 with totalCpu
                        // 400 gives 50 / 400 * 100 = 12.50%.
                        if (totalCpu > 0) {
                            output.printf(Locale.US, "pid: %d, %.2f%%, %s\n", entry.pid, (entry.utime + entry.stime) / totalCpu * 100.0, entry.name);
                        } else {
                            // Without a positive total, the raw tick sum is written with a "(*)"
                            // marker instead of a percentage.
                            output.printf(Locale.US, "pid: %d, %d(*), %s\n", entry.pid, entry.utime + entry.stime, entry.name);
                        }
                    }

                    List<ThreadCpuStat> threadList = cpuInfo.threadStats.subList(0, Math.min(15, cpuInfo.threadStats.size()));
                    output.println("Top " + threadList.size() + " thread in my process");
                    for (ThreadCpuStat entry : threadList) {
                        // Thread shares are measured against this process's CPU time, not the
                        // system total; the cast makes the division floating-point.
                        output.printf(Locale.US, "tid: %d, %.2f%%, %s\n", entry.tid, (double) (entry.stime + entry.utime) / cpuInfo.myProcessCpuTime * 100.0, entry.name);
                    }
                }

                // Flushing pushes any buffered PrintStream output into baos before toString reads
                // it.
                output.flush();

                atributes.put("CpuUsage", baos.toString());
                atributes.put("MainStack.MostThreadStackEntry", mostThreadStackEntry);
                atributes.put("AllStack", allStack);
                atributes.put("MainStack.Stacks", mainStacks);


                // Sent under the "BIZ_APM" and "APM_QUINOX_ANR" keys; the map holds the duration,
                // the CPU text and the three stack strings.
                LoggerFactory.getMonitorLogger().mtBizReport("BIZ_APM", "APM_QUINOX_ANR", "jerk", atributes);
            } catch (Throwable e) {
                TraceLogger.e("JerkMonitor", "fail save jerk result", e);
            }
        }
    }

    /**
     * Report for a slow startup: same CPU formatting as SaveJerkTask, but the map holds only the
     * startup time and the CPU text, and it goes out under the "long_startup" subtype.
     */
    static final class LongStartupReportTask implements Runnable {
        private final long startupTime;
        @Nullable
        private final CpuInfo cpuInfo;

        LongStartupReportTask(long startupTime, @Nullable CpuInfo cpuInfo) {
            this.startupTime = startupTime;
            this.cpuInfo = cpuInfo;
        }

        @Override
        public final void run() {
            try {
                Map<String, String> atributes = new HashMap<>();
                atributes.put("StartupTime", String.valueOf(startupTime));

                // Starts with a 2048-byte buffer; the stream still grows past that size if needed.
                ByteArrayOutputStream baos = new ByteArrayOutputStream(2048);
                PrintStream output = new PrintStream(baos);
                output.println("#ParsedCpuInfo");
                if (cpuInfo == null) {
                    output.println("null");
                } else {
                    List<ProcessCpuStat> processList = cpuInfo.processStats.subList(0, Math.min(15, cpuInfo.processStats.size()));
                    output.println("Top " + processList.size() + " process");
                    double totalCpu = cpuInfo.totalCpuTime;
                    for (ProcessCpuStat entry : processList) {
                        if (totalCpu > 0) {
                            output.printf(Locale.US, "pid: %d, %.2f%%, %s\n", entry.pid, (entry.utime + entry.stime) / totalCpu * 100.0, entry.name);
                        } else {
                            output.printf(Locale.US, "pid: %d, %d(*), %s\n", entry.pid, entry.utime + entry.stime, entry.name);
                        }
                    }

                    List<ThreadCpuStat> threadList = cpuInfo.threadStats.subList(0, Math.min(15, cpuInfo.threadStats.size()));
                    output.println("Top " + threadList.size() + " thread in my process");
                    for (ThreadCpuStat entry : threadList) {
                        output.printf(Locale.US, "tid: %d, %.2f%%, %s\n", entry.tid, (double) (entry.stime + entry.utime) / cpuInfo.myProcessCpuTime * 100.0, entry.name);
                    }
                }

                output.flush();

                atributes.put("CpuUsage", baos.toString());

                LoggerFactory.getMonitorLogger().mtBizReport("BIZ_APM", "APM_QUINOX_ANR", "long_startup", atributes);
            } catch (Throwable e) {
                TraceLogger.e("JerkMonitor", "fail report long start", e);
            }
        }
    }
}
