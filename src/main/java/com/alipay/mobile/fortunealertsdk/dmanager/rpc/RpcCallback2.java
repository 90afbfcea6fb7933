package com.alipay.mobile.fortunealertsdk.dmanager.rpc;

import com.alipay.mobile.fortunealertsdk.dmanager.bean.AlertExceptionInfo;
import com.alipay.mobile.fortunealertsdk.dmanager.bean.AlertResponse;

/**
 * Gets the response of an alert request, or why it failed.
 */
public interface RpcCallback2 {
    void onResponse(AlertResponse response);

    void onFailure(AlertRpcRequest alertRpcRequest, AlertExceptionInfo exceptionInfo);
}
