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

/**
 * Receives the main looper's log lines. A line starting with ">>>" opens a dispatch window, and
 * any other line, including an empty one, closes it. Nothing is done while enabled is false.
 */
public final class JerkMonitor implements Printer {
    long startTime = 0;
    long lastStartTime;
    boolean enabled = false;
    boolean dispatching = false;
    final MainLooperLoggerProxy mainLooperProxy = new MainLooperLoggerProxy();
    final MainStackSampler stackSampler = new MainStackSampler();
    final AllThreadsSampler cpuSampler = new AllThreadsSampler();
    final CpuSampler taskSampler = new CpuSampler();
    final JerkDetector messageTimer = new JerkDetector(this);

    /**
     * Cancels the jerk detector and all three samplers. It runs whenever a dispatch window closes,
     * so no sampler outlives the message it was started for.
     */
    final void stopSamplers() {
        messageTimer.stop();
        cpuSampler.stop();
        taskSampler.stop();
        stackSampler.stop();
    }

    @Override
    public final void println(String x) {
        if (!enabled) {
            return;
        }
        if (TextUtils.isEmpty(x)) {
            if (dispatching) {
                dispatching = false;
                stopSamplers();
            }
        } else if (x.startsWith(">>>")) {
            // A second ">>>" while still dispatching means the closing line never arrived. The old
            // window is closed first so the samplers restart with fresh delays.
            if (dispatching) {
                dispatching = false;
                stopSamplers();
            }
            if (!dispatching) {
                // The detector gets the same start instant as this monitor, and it is set before
                // watch() so its duration is measured from the dispatch start.
                startTime = System.currentTimeMillis();
                messageTimer.startTime = startTime;
                dispatching = true;
                stackSampler.start();
                cpuSampler.start();
                taskSampler.start();
                messageTimer.watch();
            }
        } else if (dispatching) {
            dispatching = false;
            stopSamplers();
        }
    }

    /**
     * Formats CPU usage and main-thread stacks into one attribute map and sends it as a "jerk"
     * event. Every failure is caught and logged, so the thread running it never sees an exception.
     */
    static final class JerkReport implements Runnable {
        private final String allStack;
        private final String mainStacks;
        private final long jerkDuration;
        @Nullable
        private final CpuInfo cpuInfo;
        private final String mostThreadStackEntry;

        JerkReport(String mostThreadStackEntry, String allStack, String mainStacks, @Nullable CpuInfo cpuInfo, long jerkDuration) {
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
                    // Only the first 15 processes are printed. min() keeps subList in range when
                    // fewer are present.
                    List<ProcessCpuStat> processList = cpuInfo.processStats.subList(0, Math.min(15, cpuInfo.processStats.size()));
                    output.println("Top " + processList.size() + " process");
                    double totalCpu = cpuInfo.totalCpuTime;
                    for (ProcessCpuStat entry : processList) {
                        // The percentage needs a positive total. Otherwise the raw tick sum is
                        // printed, marked "(*)". Example: utime 30 + stime 20 out of total 500
                        // gives "10.00%".
                        if (totalCpu > 0) {
                            output.printf(Locale.US, "pid: %d, %.2f%%, %s\n", entry.pid, (entry.utime + entry.stime) / totalCpu * 100.0, entry.name);
                        } else {
                            output.printf(Locale.US, "pid: %d, %d(*), %s\n", entry.pid, entry.utime + entry.stime, entry.name);
                        }
                    }

                    List<ThreadCpuStat> threadList = cpuInfo.threadStats.subList(0, Math.min(15, cpuInfo.threadStats.size()));
                    output.println("Top " + threadList.size() + " thread in my process");
                    for (ThreadCpuStat entry : threadList) {
                        // The cast keeps the division in floating point, so small shares are not
                        // truncated to 0.
                        output.printf(Locale.US, "tid: %d, %.2f%%, %s\n", entry.tid, (double) (entry.stime + entry.utime) / cpuInfo.myProcessCpuTime * 100.0, entry.name);
                    }
                }

                output.flush();

                // Decoded with the platform default charset, the same one PrintStream used to
                // encode.
                atributes.put("CpuUsage", baos.toString());
                atributes.put("MainStack.MostThreadStackEntry", mostThreadStackEntry);
                atributes.put("AllStack", allStack);
                atributes.put("MainStack.Stacks", mainStacks);


                // Jerk and long-startup reports share this event category and differ only in the
                // third argument.
                LoggerFactory.getMonitorLogger().mtBizReport("BIZ_APM", "APM_QUINOX_ANR", "jerk", atributes);
            } catch (Throwable e) {
                TraceLogger.e("JerkMonitor", "fail save jerk result", e);
            }
        }
    }

    /**
     * Same CPU dump as JerkReport, with no stacks, reported as "long_startup".
     */
    static final class LongStartupReport implements Runnable {
        private final long startupTime;
        @Nullable
        private final CpuInfo cpuInfo;

        LongStartupReport(long startupTime, @Nullable CpuInfo cpuInfo) {
            this.startupTime = startupTime;
            this.cpuInfo = cpuInfo;
        }

        @Override
        public final void run() {
            try {
                Map<String, String> atributes = new HashMap<>();
                atributes.put("StartupTime", String.valueOf(startupTime));

                // 2048 is only the initial buffer size; the stream grows as needed.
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
