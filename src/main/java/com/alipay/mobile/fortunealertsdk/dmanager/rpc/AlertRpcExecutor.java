/*
 * Runs the body of an alert RPC for an AlertRequestTask, with the RequestPB as the first argument.
 * When the request context names a specific operation type, it calls the RPC synchronously itself
 * and puts the refresh scene into the request's ext JSON. Otherwise it asks the task's data source
 * for the data. A null response from either path is reported through dispatchFailure, and the
 * response, null or not, is returned to the caller.
 */
package com.alipay.mobile.fortunealertsdk.dmanager.rpc;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.finaggexpbff.alert.RequestPB;
import com.alipay.finaggexpbff.alert.ResponsePB;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;
import com.alipay.mobile.beehive.rpc.RpcRunnable;
import com.alipay.mobile.beehive.rpc.RpcRunner;
import com.alipay.mobile.fortunealertsdk.dmanager.util.AlertLogger;
import com.alipay.mobile.fortunealertsdk.dmanager.util.AlertUtils;

final class AlertRpcExecutor implements RpcRunnable{
    final AlertRequestTask task;
    final RpcRunConfig runConfig;

    AlertRpcExecutor(AlertRequestTask task, RpcRunConfig runConfig) {
        this.task = task;
        this.runConfig = runConfig;
    }

    @Override
    public final Object execute(Object[] objects) {
        ResponsePB responsePB = null;
        // objects must be non-empty and must hold the RequestPB at index 0.
        RequestPB requestPB = (RequestPB) objects[0];
        AlertLogger.info("AlertRequestTask", task.request.alertRequestContext, "execute rpc,requestPB=" + requestPB);
        // A cancelled task returns null here without calling dispatchFailure; onCancelled handles
        // it instead.
        if (task.cancelled.get()) {
            AlertLogger.info("AlertRequestTask", task.request.alertRequestContext, "cancel request");
            task.onCancelled();
        } else {
            if ((task.request.alertRequestContext != null) && !TextUtils.isEmpty(task.request.alertRequestContext.specificOperationType)) {
                // 指定了operationType时直接同步调用rpc
                JSONObject extparam = new JSONObject();
                extparam.put("refreshScene", AlertUtils.getRefreshSceneString(task.request.alertRequestContext.refreshScene));
                // ext is replaced, not merged, so it ends up holding only refreshScene.
                requestPB.ext = extparam.toJSONString();
                // This changes the runConfig given to the constructor, so its responseType and
                // operationType stay set for any later use of that same config.
                runConfig.responseType = ResponsePB.class;
                runConfig.operationType =task.request.alertRequestContext.specificOperationType;
                responsePB = RpcRunner.runSync(runConfig, null, null, requestPB);
            } else {
                // 否则通过数据源获取数据
                if (task.dataSource != null) {
                    responsePB = task.dataSource.requestListData(task.request.alertRequestContext, requestPB);
                }
            }

            // This is reached only when the task is not cancelled. It also covers a null data
            // source, which leaves responsePB null.
            if (responsePB == null) {
                AlertLogger.warn("AlertRequestTask", task.request.alertRequestContext, "responsePb==null");
                task.dispatchFailure((ResponsePB) null);
            }
        }
        return responsePB;
    }
}
