/*
 * The base for tasks run by RequestTaskManager. The task's state starts before-run and moves to
 * running or finished through the starter or markFinished. cancel only sets a flag; the starter
 * and the result steps check that flag, and a call already in flight is not stopped. starter wraps
 * this task in a RequestTaskStarter.
 */
package com.alipay.mobile.fortunealertsdk.dmanager.rpc;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class RequestTask<Result> {

    public RequestTaskManager manager;

    final AtomicInteger state;
    final AtomicBoolean cancelled;

    public Runnable starter;

    protected abstract void execute();

    public abstract void start();

    public abstract void onCancelled();

    public RequestTask() {
        this.state = new AtomicInteger(STATE_BEFORE_RUN);
        this.cancelled = new AtomicBoolean();
        this.starter = new RequestTaskStarter(this);
    }

    /**
     * These states are in order. The subscriber drops any callback that arrives once the state is
     * FINISHED.
     */
    static final int STATE_BEFORE_RUN = 0;
    static final int STATE_RUNNING    = 1;
    static final int STATE_FINISHED   = 2;

    public final void cancel() {
        this.cancelled.set(true);
    }

    public final void markFinished() {
        state.set(STATE_FINISHED);
    }
}
