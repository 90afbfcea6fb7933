package com.alipay.mobile.beehive.rpc;

/**
 * One start of a runner: its config and parameters, and whether it was cancelled.
 */
public class RpcTask {
    private final RpcRunner runner;
    private final RpcRunConfig runConfig;
    private final Object[] params;
    private volatile boolean cancelled;

    RpcTask(RpcRunner runner, RpcRunConfig runConfig, Object[] params) {
        this.runner = runner;
        this.runConfig = runConfig;
        this.params = params;
    }

    public RpcRunConfig getRunConfig() {
        return runConfig;
    }

    public RpcRunner getRpcRunner() {
        return runner;
    }

    public Object[] getParams() {
        return params;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void cancel() {
        cancelled = true;
    }

    /** Starts the same call again with the same parameters. */
    public void retry() {
        if (runner != null) {
            runner.start(params);
        }
    }
}
