/*
 * Delivers a successful RPC response. Unless the task was cancelled, it wraps the response in an
 * AlertResponse marked as remote rather than backup data, lets AlertUtils edit its timestamp, and
 * passes it to the request's callback. It then finishes the task as successful. With no callback,
 * no response is delivered, but the task still finishes.
 */
package com.alipay.mobile.fortunealertsdk.dmanager.rpc;

import com.alipay.finaggexpbff.alert.ResponsePB;
import com.alipay.mobile.fortunealertsdk.dmanager.bean.AlertResponse;
import com.alipay.mobile.fortunealertsdk.dmanager.util.AlertLogger;
import com.alipay.mobile.fortunealertsdk.dmanager.util.AlertUtils;

final class RpcSuccessTask implements Runnable {

    final AlertRequestTask task;
    final ResponsePB response;

    RpcSuccessTask(AlertRequestTask task, ResponsePB response) {
        this.task = task;
        this.response = response;
    }

    @Override
    public final void run() {
        if (task.cancelled.get()) {
            task.onCancelled();
        } else {
            if (task.request.callback != null) {
                AlertLogger.debug("AlertRequestTask", task.request.alertRequestContext, "rpc response success");
                AlertResponse alertResponse = new AlertResponse();
                alertResponse.rpcType = task.request.rpcType;
                alertResponse.responsePB = response;
                alertResponse.isBackupsData = false;
                alertResponse.alertRpcRequest = task.request;
                // The timestamp is edited before onResponse, so the callback receives the edited
                // response.
                AlertUtils.editRemoteResponseTimestamp(alertResponse);
                task.request.callback.onResponse(alertResponse);
            }
            task.finish(true);
        }
    }

}
