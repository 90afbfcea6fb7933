package com.alipay.mobile.beehive.rpc.lifecycle;

import com.alipay.mobile.beehive.rpc.RpcRunnerContext;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The callbacks told of every call of every runner (a config's own callback is told besides).
 */
public class RpcRunnerLifeCycleManager {
    private static final RpcRunnerLifeCycleManager INSTANCE = new RpcRunnerLifeCycleManager();
    private final List<RpcRunnerLifeCycleCallback> callbacks = new CopyOnWriteArrayList<RpcRunnerLifeCycleCallback>();

    public static RpcRunnerLifeCycleManager getInstance() {
        return INSTANCE;
    }

    public void addLifeCycleCallback(RpcRunnerLifeCycleCallback callback) {
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void removeLifeCycleCallback(RpcRunnerLifeCycleCallback callback) {
        callbacks.remove(callback);
    }

    public void onBeforeRpc(RpcRunnerContext context) {
        for (RpcRunnerLifeCycleCallback callback : callbacks) {
            callback.onBeforeRpc(context);
        }
    }

    public void onAfterRpc(RpcRunnerContext context) {
        for (RpcRunnerLifeCycleCallback callback : callbacks) {
            callback.onAfterRpc(context);
        }
    }

    public void onRpcResult(RpcRunnerContext context, Object result) {
        for (RpcRunnerLifeCycleCallback callback : callbacks) {
            callback.onRpcResult(context, result);
        }
    }

    public void onRpcException(RpcRunnerContext context, Exception e) {
        for (RpcRunnerLifeCycleCallback callback : callbacks) {
            callback.onRpcException(context, e);
        }
    }
}
