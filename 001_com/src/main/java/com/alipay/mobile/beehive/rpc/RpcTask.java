package com.alipay.mobile.beehive.rpc;

/**
 * One run of a call: its settings, parameters, and outcome.
 */
public class RpcTask<T> {

    private final RpcRunConfig runConfig;
    private final Object[] params;
    public T result;
    public Exception exception;
    public boolean isOverflow;
    private volatile boolean finished;
    private volatile boolean cancelled;

    public RpcTask(RpcRunConfig runConfig, Object[] params) {
        this.runConfig = runConfig == null ? new RpcRunConfig() : runConfig;
        this.params = params;
    }

    public RpcRunConfig getRunConfig() {
        return runConfig;
    }

    public Object[] getParams() {
        return params;
    }

    public boolean isFinished() {
        return finished;
    }

    void setFinished() {
        finished = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    void cancel() {
        cancelled = true;
    }
}
