package com.alipay.mobile.liteprocess;

import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The main process's list of lite processes and of those told of their life. Lite processes are
 * not used by this program (every app runs in the main process), so the list stays empty and a
 * request to start one is only logged.
 */
public class LiteProcessServerManager {
    private static final String TAG = "LiteProcessServerMgr";
    private static final LiteProcessServerManager INSTANCE = new LiteProcessServerManager();

    /** Told when a lite process is added, shown, hidden, killed or removed. */
    public interface ProcessLifeCycleCallback {
        void onProcessAdd(LiteProcess liteProcess);

        void onProcessShow(LiteProcess liteProcess);

        void onProcessHide(LiteProcess liteProcess);

        void onProcessKilled(LiteProcess liteProcess);

        void onProcessRemove(LiteProcess liteProcess);
    }

    private final List<LiteProcess> mProcesses = new CopyOnWriteArrayList<LiteProcess>();
    private final List<ProcessLifeCycleCallback> mCallbacks = new CopyOnWriteArrayList<ProcessLifeCycleCallback>();

    public static LiteProcessServerManager g() {
        return INSTANCE;
    }

    public void registerProcessLifeCycleCallback(ProcessLifeCycleCallback callback) {
        if (callback != null) {
            mCallbacks.add(callback);
        }
    }

    /** Would have a lite process ready after delayMs; none is started here. */
    public void startLiteProcessAsync(int delayMs) {
        LoggerFactory.getTraceLogger().info(TAG, "startLiteProcessAsync(" + delayMs + "): apps run in the main process");
    }

    public List<LiteProcess> getProcesses() {
        return new ArrayList<LiteProcess>(mProcesses);
    }

    public LiteProcess findProcessByPid(int pid) {
        for (LiteProcess process : mProcesses) {
            if (process.getPid() == pid) {
                return process;
            }
        }
        return null;
    }

    public LiteProcess findProcessByLpid(int lpid) {
        for (LiteProcess process : mProcesses) {
            if (process.getLpid() == lpid) {
                return process;
            }
        }
        return null;
    }

    public LiteProcess findProcessByAppId(String appId) {
        if (appId == null) {
            return null;
        }
        for (LiteProcess process : mProcesses) {
            if (appId.equals(process.getAppId())) {
                return process;
            }
        }
        return null;
    }

    void stop(LiteProcess process) {
        if (mProcesses.remove(process)) {
            for (ProcessLifeCycleCallback callback : mCallbacks) {
                callback.onProcessKilled(process);
                callback.onProcessRemove(process);
            }
        }
    }

    void stopAll() {
        for (LiteProcess process : mProcesses) {
            stop(process);
        }
    }
}
