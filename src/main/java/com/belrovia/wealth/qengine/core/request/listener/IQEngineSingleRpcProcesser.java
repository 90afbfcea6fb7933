package com.belrovia.wealth.qengine.core.request.listener;

import com.alipay.mobile.beehive.rpc.RpcTask;
import com.belrovia.wealth.qengine.api.strategy.QEngineSingleStrategy;

/**
 * A manager that asks the server for each subscription on its own: the listener of one request,
 * and the answers of the timed requests of the subscription under managerKey.
 */
public interface IQEngineSingleRpcProcesser<U> extends IQEngineBaseRpcProcesser<U> {

    IQEngineResponseListener<U> initQEngineResponseListener(String tag, QEngineSingleStrategy strategy, QEngineDataCallback callback);

    void onDataSuccessFixedTime(U result, QEngineSingleStrategy strategy, String managerKey);

    void onDataFailFixedTime(String managerKey, String errorCode, String errorDesc, int refreshType);

    void onDataExceptionFixedTime(Exception e, RpcTask rpcTask, String managerKey, int refreshType);
}
