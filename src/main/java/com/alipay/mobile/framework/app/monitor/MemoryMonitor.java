package com.alipay.mobile.framework.app.monitor;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Records the memory the process uses at the stages of an app (a unit, by its id): record notes
 * the Java heap in use at a stage, commit writes the unit's stages to the log and forgets them.
 * Nothing is recorded while it is disabled.
 */
public class MemoryMonitor {

    private static final String TAG = "MemoryMonitor";

    private static MemoryMonitor sInstance;

    private volatile boolean mEnable = true;
    private final Map<String, List<String>> mRecords = new HashMap<String, List<String>>();

    private MemoryMonitor() {
    }

    /** The context is not needed (null is fine). */
    public static synchronized MemoryMonitor getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new MemoryMonitor();
        }
        return sInstance;
    }

    public void setEnable(boolean enable) {
        mEnable = enable;
        if (!enable) {
            synchronized (mRecords) {
                mRecords.clear();
            }
        }
    }

    public boolean isEnable() {
        return mEnable;
    }

    public void record(String unitId, String stage) {
        if (!mEnable || unitId == null) {
            return;
        }
        Runtime runtime = Runtime.getRuntime();
        long usedKb = (runtime.totalMemory() - runtime.freeMemory()) / 1024;
        synchronized (mRecords) {
            List<String> stages = mRecords.get(unitId);
            if (stages == null) {
                stages = new ArrayList<String>();
                mRecords.put(unitId, stages);
            }
            stages.add(stage + "=" + usedKb + "KB");
        }
    }

    public void commit(String unitId) {
        List<String> stages;
        synchronized (mRecords) {
            stages = mRecords.remove(unitId);
        }
        if (mEnable && stages != null) {
            Log.i(TAG, unitId + ": " + stages);
        }
    }
}
