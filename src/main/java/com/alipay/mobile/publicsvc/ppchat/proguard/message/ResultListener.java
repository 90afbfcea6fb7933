package com.alipay.mobile.publicsvc.ppchat.proguard.message;

import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.publicsvc.ppchat.proguard.chat.ErrorResult;

/**
 * Action callback to main thread.
 */
public abstract interface ResultListener {
    /**
     * @param result result or error message
     */
    public abstract void onResult(Object result);

    /**
     * @param errorResult when rpc error
     * @param e rpc exception
     */
    public abstract void onRpcError(ErrorResult errorResult, RpcException e);

    /**
     * @param code value of the event type
     * @param result result of the request
     */
    public abstract void onCodeResult(int code, Object result);
}
