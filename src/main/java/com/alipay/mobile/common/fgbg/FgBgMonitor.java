package com.alipay.mobile.common.fgbg;

import android.app.Application;
import android.content.Context;
import android.os.Process;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Which process of the app is in front: this process's screens (see ProcessFgBgWatcher) decide;
 * listeners hear when it comes to the front or goes to the back.
 */
public class FgBgMonitor {

    /** A process of the app. */
    public static class ProcessInfo {
        public final String processName;
        public final int pid;

        public ProcessInfo(String processName, int pid) {
            this.processName = processName;
            this.pid = pid;
        }

        @Override
        public String toString() {
            return processName + "(" + pid + ")";
        }
    }

    /** Told when a process of the app comes to the front or goes to the back. */
    public interface FgBgListener {
        void onMoveToForeground(ProcessInfo processInfo);

        void onMoveToBackground(ProcessInfo processInfo);
    }

    private static FgBgMonitor instance;

    private final Context context;
    private final ProcessInfo self;
    private final List<FgBgListener> listeners = new CopyOnWriteArrayList<FgBgListener>();
    private volatile boolean foreground;

    private FgBgMonitor(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        String name = this.context.getApplicationInfo().processName;
        self = new ProcessInfo(name != null ? name : this.context.getPackageName(), Process.myPid());
        ProcessFgBgWatcher watcher = ProcessFgBgWatcher.getInstance();
        if (this.context instanceof Application) {
            watcher.attach((Application) this.context);
        }
        foreground = watcher.isProcessForeground(this.context);
        watcher.registerCallback(new ProcessFgBgWatcher.FgBgCallback() {
            @Override
            public void onMoveToForeground(String activityName) {
                foreground = true;
                for (FgBgListener listener : listeners) {
                    listener.onMoveToForeground(self);
                }
            }

            @Override
            public void onMoveToBackground(String activityName) {
                foreground = false;
                for (FgBgListener listener : listeners) {
                    listener.onMoveToBackground(self);
                }
            }
        });
    }

    public static synchronized FgBgMonitor getInstance(Context context) {
        if (instance == null) {
            instance = new FgBgMonitor(context);
        }
        return instance;
    }

    /** The process in front; null when none of the app's screens is. */
    public ProcessInfo getForegroundProcess() {
        return foreground ? self : null;
    }

    public void registerFgBgListener(FgBgListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregisterFgBgListener(FgBgListener listener) {
        listeners.remove(listener);
    }
}
