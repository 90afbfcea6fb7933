package com.alipay.mobile.redenvelope.proguard.rpc;

/** The outcome of an RpcTask: a successful result, or a failed (possibly null) one. */
public interface RpcResultCallback {

    void onSuccess(Object result);

    void onFail(Object result);
}
