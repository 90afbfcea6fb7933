package com.alipay.mobile.scan.arplatform.app.rpc;

import com.alipay.mobile.common.rpc.RpcException;

/**
 * One AR gateway request: a subclass builds it (composeRequest) and sends it off the calling
 * thread (runRequest), reporting to the callback set here. The task stamp tags which request a
 * late answer belongs to.
 */
public abstract class BaseRpc {

    /** What a request reports; each outcome is reported once. */
    public interface OnRpcCallback {
        /** Just before the request is sent, on the sending thread. */
        void onPreExecute();

        void onRpcSuccess(Object result);

        /** The gateway answered but not with success; the result may be null. */
        void onRpcError(Object result);

        void onRpcException(RpcException e);

        void onRpcTimeout();
    }

    protected volatile OnRpcCallback onRpcCallback;
    private volatile String taskStamp;

    public void setOnRpcCallback(OnRpcCallback callback) {
        this.onRpcCallback = callback;
    }

    public void removeOnRpcCallback() {
        this.onRpcCallback = null;
    }

    public void setTaskStamp(String taskStamp) {
        this.taskStamp = taskStamp;
    }

    public String getTaskStamp() {
        return taskStamp;
    }

    public abstract void composeRequest(Object... param);

    public abstract void runRequest(long delay);
}
