/*
 * Records periodic snapshots of raw CPU counters and turns a pair of snapshots into per-process
 * and per-thread CPU usage. sample() reads the /proc/stat line, the stat entries of the processes
 * listed under /proc and of this process's threads, and stores the snapshot by wall-clock time;
 * the first snapshot after baseline is cleared also becomes the baseline. getUsageAt() picks two
 * neighbouring stored snapshots near a time, getLatestUsage() pairs the baseline with the newest
 * one, and both hand the pair to computeDelta(), which subtracts counters entry by entry.
 */
package com.alipay.mobile.quinox.framemonitor;

import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.CircularIntArray;
import android.util.Pair;

import com.alipay.mobile.quinox.framemonitor.cpu.CpuInfo;
import com.alipay.mobile.quinox.framemonitor.cpu.CpuSnapshot;
import com.alipay.mobile.quinox.framemonitor.cpu.CpuTimes;
import com.alipay.mobile.quinox.framemonitor.cpu.ProcEntry;
import com.alipay.mobile.quinox.framemonitor.cpu.ProcessCpuStat;
import com.alipay.mobile.quinox.framemonitor.cpu.TaskEntry;
import com.alipay.mobile.quinox.framemonitor.cpu.ThreadCpuStat;
import com.alipay.mobile.quinox.framemonitor.tool.BoundedLinkedMap;
import com.alipay.mobile.quinox.framemonitor.tool.ProcFsReader;
import com.alipay.mobile.quinox.framemonitor.tool.ProcStatParser;
import com.alipay.mobile.quinox.utils.TraceLogger;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 系统 CPU 信息采样
 */
public final class CpuSampler extends PeriodicSampler {
    private final ProcFsReader procReader = new ProcFsReader();
    /**
     * Snapshots keyed by System.currentTimeMillis() and guarded by their own monitor; built with a
     * bound of 10.
     */
    private final LinkedHashMap<Long, CpuSnapshot> samples = new BoundedLinkedMap<>(10);
    /**
     * First snapshot taken since this field was last set to null; the start path clears it so
     * getLatestUsage() measures from the start of monitoring. Written only by sample(), outside
     * the samples lock.
     */
    Pair<Long, CpuSnapshot> baseline;

    public CpuSampler() {
        // Sample interval of 222 ms.
        super(222);
    }

    /**
     * Builds a CpuInfo from the whole-system jiffy difference, this process's own jiffy
     * difference, and sorted per-process and per-thread differences.
     */
    @Nullable
    private static CpuInfo computeDelta(@NonNull CpuSnapshot from, @NonNull CpuSnapshot to) {
        ProcStatParser procStatParser = new ProcStatParser();
        CpuTimes fromCpu = procStatParser.parseCpuTotal(from.procStat);
        CpuTimes toCpu = procStatParser.parseCpuTotal(to.procStat);

        long uptimeDiff;
        if (toCpu == null || fromCpu == null) {
            // If either /proc/stat line fails to parse, the total time difference is reported as
            // 0.
            uptimeDiff = 0;
        } else {
            uptimeDiff = toCpu.totalTime() - fromCpu.totalTime();
        }

        List<ProcessCpuStat> processes;
        if (from.processes.isEmpty() || to.processes.isEmpty()) {
            processes = Collections.emptyList();
        } else {

            // Entries that fail to parse are dropped; if two entries share a pid, the later one
            // wins.
            Map<Integer, ProcessCpuStat> fromProcessesMap = new HashMap<>();
            for (ProcEntry cpu : from.processes) {
                ProcessCpuStat proc = ProcStatParser.parseProcessStat(cpu.stat);
                if (proc != null) {
                    fromProcessesMap.put(proc.pid, proc);
                }
            }

            Map<Integer, ProcessCpuStat> toProcessesMap = new HashMap<>();
            for (ProcEntry cpu : to.processes) {
                ProcessCpuStat proc = ProcStatParser.parseProcessStat(cpu.stat);
                if (proc != null) {
                    toProcessesMap.put(proc.pid, proc);
                }
            }

            processes = new ArrayList<>(fromProcessesMap.size());
            // Only pids present in both snapshots produce a row, so processes that started or
            // exited in between are left out. Example: from utime 100, stime 20 and to utime 130,
            // stime 25 give a row of utime 30, stime 5.
            for (Map.Entry<Integer, ProcessCpuStat> kv : fromProcessesMap.entrySet()) {
                ProcessCpuStat otherProc = toProcessesMap.get(kv.getKey());
                ProcessCpuStat fromProc = kv.getValue();

                if (otherProc != null && otherProc.pid == fromProc.pid) {
                    ProcessCpuStat procDiff = new ProcessCpuStat();
                    procDiff.pid = otherProc.pid;
                    procDiff.name = otherProc.name;
                    procDiff.stime = otherProc.stime - fromProc.stime;
                    procDiff.utime = otherProc.utime - fromProc.utime;
                    processes.add(procDiff);
                }
            }

            // Sorts by utime + stime, largest first: the comparator returns 1 when the right side
            // is larger.
            Collections.sort(processes, new Comparator<ProcessCpuStat>() {
                @Override
                public int compare(ProcessCpuStat lhs, ProcessCpuStat rhs) {
                    long ls = lhs.utime + lhs.stime;
                    long rs = rhs.utime + rhs.stime;
                    return rs > ls ? 1 : (rs == ls ? 0 : -1);
                }
            });
        }

        List<ThreadCpuStat> threads = computeThreadDelta(from, to);

        // Looks up this process's own row to get the jiffies it used between the two snapshots.
        int pid = android.os.Process.myPid();
        long yourCpuJiffy = 0;
        for (ProcessCpuStat proc : processes) {
            if (proc.pid == pid) {
                yourCpuJiffy = proc.utime + proc.stime;
                break;
            }
        }

        // Forced to 1 when this process has no row or used no time, so a later division by this
        // value never divides by zero.
        if (yourCpuJiffy == 0) {
            yourCpuJiffy = 1; // exclude dividing zero
        }

        CpuInfo result = new CpuInfo(uptimeDiff, yourCpuJiffy);
        if (!processes.isEmpty()) {
            result.processStats.addAll(processes);
        }

        if (!threads.isEmpty()) {
            result.threadStats.addAll(threads);
        }
        return result;
    }

    /**
     * Same pairing as the process step in computeDelta(), keyed by tid: threads present in both
     * snapshots, with parse failures dropped, get utime and stime differences sorted by total,
     * largest first. Returns an empty list if either snapshot has no thread entries.
     */
    @NonNull
    private static List<ThreadCpuStat> computeThreadDelta(@NonNull CpuSnapshot from, @NonNull CpuSnapshot to) {
        List<ThreadCpuStat> threads;
        if (from.threads.isEmpty() || to.threads.isEmpty()) {
            threads = Collections.emptyList();
        } else {
            Map<Integer, ThreadCpuStat> fromThreadsMap = new HashMap<>();
            for (TaskEntry cpu : from.threads) {
                ThreadCpuStat thread = ProcStatParser.parseThreadStat(cpu.stat);
                if (thread != null) {
                    fromThreadsMap.put(thread.tid, thread);
                }
            }

            Map<Integer, ThreadCpuStat> toThreadsMap = new HashMap<>();
            for (TaskEntry cpu : to.threads) {
                ThreadCpuStat thread = ProcStatParser.parseThreadStat(cpu.stat);
                if (thread != null) {
                    toThreadsMap.put(thread.tid, thread);
                }
            }

            threads = new ArrayList<>(fromThreadsMap.size());
            for (Map.Entry<Integer, ThreadCpuStat> kv : fromThreadsMap.entrySet()) {
                ThreadCpuStat otherThread = toThreadsMap.get(kv.getKey());
                ThreadCpuStat fromThread = kv.getValue();

                if (otherThread != null && otherThread.tid == fromThread.tid) {
                    ThreadCpuStat threadDiff = new ThreadCpuStat();
                    threadDiff.tid = otherThread.tid;
                    threadDiff.name = otherThread.name;
                    threadDiff.stime = otherThread.stime - fromThread.stime;
                    threadDiff.utime = otherThread.utime - fromThread.utime;
                    threads.add(threadDiff);
                }
            }

            Collections.sort(threads, new Comparator<ThreadCpuStat>() {
                @Override
                public int compare(ThreadCpuStat lhs, ThreadCpuStat rhs) {
                    long ls = lhs.utime + lhs.stime;
                    long rs = rhs.utime + rhs.stime;
                    return rs > ls ? 1 : (rs == ls ? 0 : -1);
                }
            });
        }

        return threads;
    }

    @Nullable
    public final CpuInfo getUsageAt(long timestamp) {
        Map.Entry<Long, CpuSnapshot>[] array;
        // Copies the entries under the lock so sorting and delta work happen outside it.
        synchronized (samples) {
            //noinspection unchecked
            array = samples.entrySet().toArray(new Map.Entry[0]);
        }

        // A delta needs at least two snapshots.
        if (array.length < 2) {
            return null;
        }

        Arrays.sort(array, new Comparator<Map.Entry<Long, CpuSnapshot>>() {
            @Override
            public int compare(Map.Entry<Long, CpuSnapshot> lhs, Map.Entry<Long, CpuSnapshot> rhs) {
                return lhs.getKey().compareTo(rhs.getKey());
            }
        });

        int i;
        // Finds the last snapshot taken at or before the requested time; i ends at -1 if all are
        // later.
        for (i = array.length - 1; i >= 0; i--) {
            if (timestamp >= array[i].getKey()) {
                break;
            }
        }

        // Clamps so there is always a previous snapshot: with keys 1000, 1222 and 1444, a time of
        // 1300 gives the pair (1000, 1222), 2000 gives (1222, 1444), and 900 or 1100 fall back to
        // (1000, 1222).
        if (i <= 0) {
            i = 1;
        }

        CpuInfo usageInfo;
        Map.Entry<Long, CpuSnapshot> from = array[i - 1];
        Map.Entry<Long, CpuSnapshot> to = array[i];
        usageInfo = computeDelta(from.getValue(), to.getValue());

        return usageInfo;
    }

    /**
     * Any failure while reading is logged and the whole snapshot is discarded.
     */
    @Override
    protected final void sample() {
        try {
            ProcFsReader reader = procReader;
            CpuSnapshot snapshot = new CpuSnapshot();

            snapshot.procStat = ProcFsReader.readFileLine("/proc/stat");

            // Initial capacity of the pid list: 8 on Android 8.0 and later, 64 before.
            int size = 64;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { // android 8.0
                size = 8;
            }
            // Process ids are gathered by the filter passed to list() on /proc; the names list()
            // returns are ignored.
            CircularIntArray pids = new CircularIntArray(size);
            //noinspection ResultOfMethodCallIgnored
            new File("/proc").list(new ProcFsReader.PidFilter(pids));
            size = pids.size();
            for (int i = 0; i < size; i++) {
                // Entries that read back as null are skipped.
                ProcEntry proc = reader.readProcStat(pids.get(i));
                if (proc != null) {
                    snapshot.processes.add(proc);
                }
            }

            int pid = reader.myPid;
            // Lists this process's task directory through the same kind of filter to collect
            // thread ids, then reads each thread's stat entry.
            CircularIntArray tids = new CircularIntArray(128);
            //noinspection ResultOfMethodCallIgnored
            new File("/proc/" + reader.pidOrSelf(pid) + "/task").list(new ProcFsReader.PidFilter(tids));
            size = tids.size();
            for (int i = 0; i < size; i++) {
                int tid = tids.get(i);

                TaskEntry thread = reader.readThreadStat(reader.myPid, tid);
                if (thread != null) {
                    snapshot.threads.add(thread);
                }
            }

            long current = System.currentTimeMillis();

            // Only the first snapshot after a reset becomes the baseline; later ones leave it
            // unchanged.
            if (baseline == null) {
                baseline = Pair.create(current, snapshot);
            }

            synchronized (samples) {
                samples.put(current, snapshot);
            }
        } catch (Throwable e) {
            TraceLogger.e("CpuSampler", "fail do cpu sample", e);
        }
    }

    /**
     * Returns CPU usage from the baseline to the newest snapshot, or null when there are no
     * snapshots, no baseline, or the newest snapshot is the baseline itself.
     */
    @Nullable
    public final CpuInfo getLatestUsage() {
        CpuSnapshot from, to = null;
        int size;
        synchronized (samples) {
            // Walks to the last value in the map's iteration order and takes it as the newest
            // snapshot.
            Iterator<CpuSnapshot> it = samples.values().iterator();
            while (it.hasNext()) {
                to = it.next();
            }
            size = samples.size();
        }

        CpuInfo result;
        if (to == null || baseline == null || baseline.second == to) {
            TraceLogger.i("CpuSampler", "not enough sample, size = " + size);
            result = null;
        } else {
            from = baseline.second;
            result = computeDelta(from, to);
        }
        return result;
    }

}
