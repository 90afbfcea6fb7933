package com.alipay.mobile.framework.pipeline;

import java.util.ArrayList;
import java.util.List;

/**
 * A pipeline that runs its tasks on the thread that starts it, in the order they were added.
 * A task that throws is reported and the next one runs.
 */
public class PipelineImpl implements Pipeline {

    private final String mName;
    private final List<Runnable> mTasks = new ArrayList<Runnable>();
    private final List<Runnable> mIdleListeners = new ArrayList<Runnable>();
    private boolean mStarted;
    private boolean mIdle;

    public PipelineImpl(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }

    @Override
    public void addTask(Runnable task, String name) {
        synchronized (this) {
            if (!mStarted) {
                mTasks.add(task);
                return;
            }
        }
        runTask(task);
    }

    @Override
    public void addIdleListener(Runnable listener) {
        synchronized (this) {
            if (!mIdle) {
                mIdleListeners.add(listener);
                return;
            }
        }
        runTask(listener);
    }

    @Override
    public void start() {
        List<Runnable> tasks;
        synchronized (this) {
            if (mStarted) {
                return;
            }
            mStarted = true;
            tasks = new ArrayList<Runnable>(mTasks);
            mTasks.clear();
        }
        for (Runnable task : tasks) {
            runTask(task);
        }
        List<Runnable> listeners;
        synchronized (this) {
            mIdle = true;
            listeners = new ArrayList<Runnable>(mIdleListeners);
            mIdleListeners.clear();
        }
        for (Runnable listener : listeners) {
            runTask(listener);
        }
    }

    @Override
    public synchronized boolean isStarted() {
        return mStarted;
    }

    private void runTask(Runnable task) {
        try {
            task.run();
        } catch (Throwable t) {
            android.util.Log.w("Pipeline", mName + ": task failed", t);
        }
    }
}
