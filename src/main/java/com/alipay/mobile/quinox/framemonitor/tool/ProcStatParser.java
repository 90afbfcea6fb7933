/*
 * Turns /proc stat text into CPU-time records. A process or thread stat line yields a pid or tid,
 * a name, utime and stime, and the aggregate "cpu" line of /proc/stat yields seven tick counters.
 * Each parser returns null instead of throwing when the text is empty, malformed or not numeric,
 * and logs any failure caught as an exception.
 */
package com.alipay.mobile.quinox.framemonitor.tool;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alipay.mobile.quinox.framemonitor.cpu.CpuTimes;
import com.alipay.mobile.quinox.framemonitor.cpu.ProcessCpuStat;
import com.alipay.mobile.quinox.framemonitor.cpu.ThreadCpuStat;
import com.alipay.mobile.quinox.utils.TraceLogger;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ProcStatParser {
    /**
     * Two spaces after "cpu" match only the aggregate line, not "cpu0" and the like; ^ without
     * MULTILINE anchors at the start of the whole text, so that line must come first, as it does
     * in /proc/stat.
     */
    private Pattern cpuPattern = Pattern.compile("^cpu  (\\d+) (\\d+) (\\d+) (\\d+) (\\d+) (\\d+) (\\d+)");

    public static ProcessCpuStat parseProcessStat(String statLine) {
        ProcessCpuStat stat = null;
        try {
            if (!TextUtils.isEmpty(statLine)) {
                int statEndPos = statLine.lastIndexOf(")");
                if (statEndPos != -1) {
                    // Text before the last ")" splits at " (" into the id and the name; a name
                    // that contains " (" yields more segments, and only the part before that is
                    // kept.
                    String[] headerSegments = statLine.substring(0, statEndPos).split(" \\(");
                    if (headerSegments.length >= 2) {
                        // The remainder starts with a space, so index 0 is empty and index 1 is
                        // the state; indices 12 and 13 are utime and stime, fields 14 and 15 of
                        // the proc stat format.
                        String[] cpuSegments = statLine.substring(statEndPos + 1).split(" ");
                        // At least 14 pieces make index 13 valid.
                        if (cpuSegments.length >= 14) {
                            ProcessCpuStat parsed = new ProcessCpuStat();

                            parsed.pid = Integer.parseInt(headerSegments[0]);
                            parsed.name = headerSegments[1];
                            parsed.utime = Long.parseLong(cpuSegments[12]);
                            parsed.stime = Long.parseLong(cpuSegments[13]);
                            stat = parsed;
                        }
                    }
                }
            }
        } catch (Throwable e) {
            // Parse errors, such as a non-numeric field or a value beyond long range, end here and
            // leave the result null.
            TraceLogger.e("ProcStatParser", "fail parse " + statLine, e);
        }

        return stat;
    }

    /**
     * Same layout as parseProcessStat, read from a thread's task stat line; the leading number
     * becomes the tid.
     */
    public static ThreadCpuStat parseThreadStat(String statLine) {
        ThreadCpuStat threadStat = null;
        try {
            if (!TextUtils.isEmpty(statLine)) {
                int statEndPos = statLine.lastIndexOf(")");
                if (statEndPos != -1) {
                    String[] headerSegments = statLine.substring(0, statEndPos).split(" \\(");
                    if (headerSegments.length >= 2) {
                        String[] spans = statLine.substring(statEndPos + 1).split(" ");
                        if (spans.length >= 14) {
                            ThreadCpuStat parsed = new ThreadCpuStat();

                            parsed.tid = Integer.parseInt(headerSegments[0]);
                            parsed.name = headerSegments[1];
                            parsed.stime = Long.parseLong(spans[13]);
                            parsed.utime = Long.parseLong(spans[12]);
                            threadStat = parsed;
                        }
                    }
                }
            }
        } catch (Throwable e) {
            TraceLogger.e("ProcStatParser", "fail parse " + statLine, e);
        }

        return threadStat;
    }

    /**
     * Takes the whole file text, not just one line; the seven groups fill CpuTimes in /proc/stat
     * column order.
     */
    @Nullable
    public final CpuTimes parseCpuTotal(String file) {
        if (!TextUtils.isEmpty(file)) {
            try {
                Matcher matcher = cpuPattern.matcher(file);
                if (matcher.find()) {
                    CpuTimes times = new CpuTimes();
                    times.user = Long.parseLong(matcher.group(1));
                    times.nice = Long.parseLong(matcher.group(2));
                    times.system = Long.parseLong(matcher.group(3));
                    times.idle = Long.parseLong(matcher.group(4));
                    times.iowait = Long.parseLong(matcher.group(5));
                    times.irq = Long.parseLong(matcher.group(6));
                    times.softirq = Long.parseLong(matcher.group(7));
                    return times;
                }
            } catch (Throwable e) {
                // Only the text is logged, without the exception, and the method then returns
                // null.
                TraceLogger.w("ProcStatParser", "fail parse " + file);
            }
        }
        return null;
    }
}
