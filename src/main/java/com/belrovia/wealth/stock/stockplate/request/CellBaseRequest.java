package com.belrovia.wealth.stock.stockplate.request;

import android.os.Handler;
import android.os.Looper;

import com.alipay.mobile.beehive.rpc.RpcRunConfig;
import com.alipay.mobile.beehive.rpc.RpcRunnable;
import com.alipay.mobile.beehive.rpc.RpcRunner;
import com.alipay.mobile.beehive.rpc.RpcSubscriber;

/**
 * A request that brings its own subscriber: execute runs the runnable with the built request
 * through RpcRunner, and the subscriber posts its results to the main thread with post.
 */
public abstract class CellBaseRequest {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    protected String logTag = "CellBaseRequest";
    protected RpcRunner rpcRunner;

    public abstract RpcRunConfig createRpcConfig();

    public abstract RpcRunnable createRunnable();

    public abstract Object buildRequest();

    public abstract RpcSubscriber createSubscriber();

    public void execute() {
        cancel();
        rpcRunner = new RpcRunner(createRpcConfig(), createRunnable(), createSubscriber());
        rpcRunner.start(buildRequest());
    }

    public void cancel() {
        if (rpcRunner != null) {
            rpcRunner.cancelRpc();
            rpcRunner = null;
        }
    }

    protected final void post(Runnable task) {
        MAIN.post(task);
    }
}
