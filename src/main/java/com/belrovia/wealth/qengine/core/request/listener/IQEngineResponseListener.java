package com.belrovia.wealth.qengine.core.request.listener;

import com.alipay.mobile.beehive.rpc.RpcTask;

/**
 * Hears the end of a quotation engine RPC (on the main thread): its exception, its failed result
 * or its result.
 */
public interface IQEngineResponseListener<RES> {

    void onException(Exception exception, RpcTask rpcTask);

    void onFail(RES result);

    void onSuccess(RES result);
}
