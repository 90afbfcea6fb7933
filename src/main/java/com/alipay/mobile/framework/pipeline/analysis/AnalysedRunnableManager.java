package com.alipay.mobile.framework.pipeline.analysis;

import android.os.Process;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Follows the framework's pool tasks while working (the monitor starts it when the app comes to
 * the foreground and stops it when the user leaves): the pools report each task as it starts and
 * ends on a thread, the manager keeps the running ones and tells its listeners.
 */
public class AnalysedRunnableManager {

    /** Told of each task that starts or ends while the manager works. */
    public interface RecordListener {
        boolean isTargetRecord(int analysisType, String name);

        void onStartRecord(AnalysedRunnableInfo analysedRunnableInfo);

        void onEndRecord(AnalysedRunnableInfo analysedRunnableInfo);
    }

    private static volatile boolean sWorking;
    private static final List<RecordListener> sListeners = new CopyOnWriteArrayList<RecordListener>();
    /** The task each pool thread runs now, by the thread's id. */
    private static final Map<Long, AnalysedRunnableInfo> sRunning = new ConcurrentHashMap<Long, AnalysedRunnableInfo>();

    public static void startWorking() {
        sWorking = true;
    }

    public static void stopWorking() {
        sWorking = false;
        sRunning.clear();
    }

    public static boolean isWorking() {
        return sWorking;
    }

    public static void addRecordListener(RecordListener listener) {
        if (listener != null && !sListeners.contains(listener)) {
            sListeners.add(listener);
        }
    }

    public static void removeRecordListener(RecordListener listener) {
        sListeners.remove(listener);
    }

    /** The tasks running now; null when the manager does not work. */
    public static List<AnalysedRunnableInfo> getRunnableInfos() {
        if (!sWorking) {
            return null;
        }
        return new ArrayList<AnalysedRunnableInfo>(sRunning.values());
    }

    /** A pool thread is about to run the task. */
    public static void onRunnableStart(Runnable runnable) {
        if (!sWorking || runnable == null) {
            return;
        }
        AnalysedRunnableInfo info = new AnalysedRunnableInfo();
        info.name = runnable.getClass().getName();
        info.tid = Process.myTid();
        info.startThreadName = Thread.currentThread().getName();
        info.startRunningUptime = SystemClock.uptimeMillis();
        sRunning.put(Thread.currentThread().getId(), info);
        for (RecordListener listener : sListeners) {
            if (listener.isTargetRecord(info.analysisType, info.name)) {
                listener.onStartRecord(info);
            }
        }
    }

    /** The pool thread has run the task. */
    public static void onRunnableEnd(Runnable runnable) {
        AnalysedRunnableInfo info = sRunning.remove(Thread.currentThread().getId());
        if (!sWorking || info == null) {
            return;
        }
        info.endThreadName = Thread.currentThread().getName();
        info.endRunningUptime = SystemClock.uptimeMillis();
        for (RecordListener listener : sListeners) {
            if (listener.isTargetRecord(info.analysisType, info.name)) {
                listener.onEndRecord(info);
            }
        }
    }
}
