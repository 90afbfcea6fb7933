package com.belrovia.wealth.qengine.core.request.listener;

import com.alipay.mobile.beehive.rpc.RpcTask;
import com.belrovia.wealth.qengine.api.strategy.QEngineSingleStrategy;

/**
 * The answers a manager takes: those of a one-time request (success, failure, exception, handed to
 * the request's callback) and the data pushed by the sync channel (key and JSON text).
 */
public interface IQEngineBaseRpcProcesser<U> {

    void onDataSuccessOnce(U result, QEngineSingleStrategy strategy, QEngineDataCallback callback);

    void onDataFailOnce(QEngineDataCallback callback, String errorCode, String errorMsg, int requestType);

    void onDataExceptionOnce(Exception exception, RpcTask rpcTask, QEngineDataCallback callback, int refreshType);

    void onDataSuccessSync(String key, String data);
}
