package com.alipay.mobile.beehive.rpc;

import android.app.Activity;

import com.alipay.mobile.common.logging.api.LoggerFactory;

/**
 * Hears a runner's call on the main thread: start, success or failure of the result (as the
 * result processor judges it), cached result, exceptions (network or not), cancel, and the end.
 * The default handlers show failures through the page's {@link RpcUiProcessor}.
 */
public class RpcSubscriber<T> {

    private RpcUiProcessor rpcUiProcessor;
    private volatile RpcRunner<T> runner;
    protected RpcRunConfig runConfig;

    public RpcSubscriber() {
    }

    public RpcSubscriber(Activity activity) {
        this.rpcUiProcessor = new RpcUiProcessor(activity);
    }

    public void setRpcUiProcessor(RpcUiProcessor rpcUiProcessor) {
        this.rpcUiProcessor = rpcUiProcessor;
    }

    public RpcUiProcessor getRpcUiProcessor() {
        return rpcUiProcessor;
    }

    void attach(RpcRunner<T> runner, RpcRunConfig config) {
        this.runner = runner;
        this.runConfig = config;
    }

    /** Stops hearing the running call; its result is dropped. */
    public void cancelRpc() {
        RpcRunner<T> r = runner;
        if (r != null) {
            r.cancel();
        }
    }

    protected void onStart() {
    }

    protected void onSuccess(T result) {
    }

    protected void onFail(T result) {
        if (runConfig != null && runConfig.showWarn && rpcUiProcessor != null) {
            rpcUiProcessor.showWarn("系统繁忙，请稍后再试", null);
        }
    }

    protected void onCacheSuccess(T result) {
    }

    protected void onCacheFail() {
    }

    protected void onException(Exception exception, RpcTask task) {
        LoggerFactory.getTraceLogger().warn("RpcSubscriber", exception);
        if (RpcUtil.isNetworkException(exception)) {
            onNetworkException(exception, task);
        } else {
            onNotNetworkException(exception, task);
        }
    }

    protected void onNetworkException(Exception exception, RpcTask task) {
        if (runConfig != null && runConfig.showNetError && rpcUiProcessor != null) {
            rpcUiProcessor.showNetError(RpcUtil.isNetworkSlow(exception));
        }
    }

    protected void onNotNetworkException(Exception exception, RpcTask task) {
        if (runConfig != null && runConfig.showWarn && rpcUiProcessor != null) {
            String msg = exception instanceof com.alipay.mobile.common.rpc.RpcException
                    ? ((com.alipay.mobile.common.rpc.RpcException) exception).getMsg() : null;
            rpcUiProcessor.showWarn(msg == null ? "系统繁忙，请稍后再试" : msg, null);
        }
    }

    protected void onCancel() {
    }

    protected void onFinishStart() {
    }

    protected void onFinishEnd() {
    }
}
