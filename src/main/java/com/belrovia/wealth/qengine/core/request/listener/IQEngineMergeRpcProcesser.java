package com.belrovia.wealth.qengine.core.request.listener;

import com.alipay.mobile.beehive.rpc.RpcTask;
import com.belrovia.wealth.qengine.api.strategy.QEngineSingleStrategy;

/**
 * A manager that merges the symbols of all its subscriptions into one timed request: the listener
 * of a request, and the answers of the merged timed request.
 */
public interface IQEngineMergeRpcProcesser<U> extends IQEngineBaseRpcProcesser<U> {

    IQEngineResponseListener<U> initQEngineMergeResponseListener(boolean isRPCLoop, String tag, QEngineSingleStrategy policy, QEngineDataCallback callback);

    void onMergeDataSuccessFixedTime(U result);

    void onMergeFailFixedTime(String errorCode, String errorMsg);

    void onMergeExceptionFixedTime(Exception exception, RpcTask rpcTask);
}
