/*
 * Base for one-shot RPC wrappers. A caller registers an OnRpcCallback, stages a request with
 * composeRequest, then sends it with runRequest, and subclasses report through the stored
 * callback. The base composeRequest does nothing, so only an override builds a request.
 */
package com.alipay.android.phone.falcon.rpc;

import com.alipay.mobile.common.rpc.RpcException;

public abstract class  FalconBaseRpc {
    protected OnRpcCallback onRpcCallback;

    public interface OnRpcCallback {
        public void onRpcError(Object result);

        public void onRpcSuccess(Object result);

        public void onRpcTimeout();

        public void onRpcException(RpcException e);
    }


    public void setOnRpcCallback(OnRpcCallback onRpcCallback) {
        this.onRpcCallback = onRpcCallback;
    }

    public void removeOnRpcCallback() {
        this.onRpcCallback = null;
    }

    /**
     * builds the request sent by runRequest
     */
    public void composeRequest(String userId, String bizType, String secondBizType, String multimediaId, String slaveFalconInfoJson, String param3, String param4) {
    }

    public abstract void runRequest(long timeOut);
}
