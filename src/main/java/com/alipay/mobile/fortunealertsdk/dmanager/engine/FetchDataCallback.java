package com.alipay.mobile.fortunealertsdk.dmanager.engine;

import com.alipay.mobile.fortunealertsdk.dmanager.bean.AlertExceptionInfo;
import com.alipay.mobile.fortunealertsdk.dmanager.bean.AlertRequestContext;
import com.alipay.mobile.fortunealertsdk.dmanager.bean.AlertResponse;
import com.alipay.mobile.fortunealertsdk.dmanager.rpc.AlertRpcRequest;
import com.alipay.mobile.fortunealertsdk.dmanager.rpc.RpcCallback2;
import com.alipay.mobile.fortunealertsdk.dmanager.util.AlertLogger;

/**
 * The callback of a fetch's main request: a response is merged and shown; a failure is told to
 * the host and ends the fetch (finish type 5, the main response resolved).
 */
final class FetchDataCallback implements RpcCallback2 {
    final AlertDataEngineManager manager;
    final AlertRequestContext context;

    FetchDataCallback(AlertDataEngineManager manager, AlertRequestContext context) {
        this.manager = manager;
        this.context = context;
    }

    @Override
    public void onResponse(AlertResponse response) {
        manager.processRemoteData(context, response);
    }

    @Override
    public void onFailure(AlertRpcRequest alertRpcRequest, AlertExceptionInfo exceptionInfo) {
        AlertLogger.warn("AlertDataEngineManager", context, "fetch data onFail," + exceptionInfo);
        AlertDataEngineCallback callback = manager.getCallback();
        if (callback != null) {
            callback.onFail(context, 5, exceptionInfo);
            callback.onFinish(context, 5);
        }
    }
}
