package com.alipay.mobile.fortunealertsdk.dmanager.rpc;

import com.alipay.mobile.fortunealertsdk.dmanager.engine.AlertDataEngineManager;

import java.util.List;

/**
 * Makes the engine's request tasks, sent through the engine's RPC provider.
 */
public final class AlertRpcCallback implements TaskFactory {
    public AlertDataEngineManager manager;

    @Override
    public RequestTask createTask(BaseRpcRequest2 request) {
        return new AlertRequestTask((AlertRpcRequest) request, manager == null ? null : manager.rpcProvider);
    }

    /**
     * Every request starts when its turn comes: main and asynchronous requests ask for different
     * cards, and a newer main response wins by its timestamp when merged.
     */
    @Override
    public boolean shouldStart(RequestTask target, List<RequestTask> runningTasks, List<RequestTask> delayedTasks) {
        return true;
    }
}
