/*
 * Routes the outcome of one asynchronous card RPC back to the AsyncRequestManager that sent it. A
 * response goes to the data engine's processRemoteData, together with the context captured when
 * the request was built. A failure charges one attempt to each requested card that is still
 * tracked, which can drop cards whose attempts are used up. It then asks the manager to send the
 * next async request for whatever cards remain.
 */
package com.alipay.mobile.fortunealertsdk.dmanager.requestmanager;

import android.support.annotation.NonNull;

import com.alipay.finaggexpbff.alert.CardTagModelEntryPB;
import com.alipay.mobile.fortunealertsdk.dmanager.bean.AlertExceptionInfo;
import com.alipay.mobile.fortunealertsdk.dmanager.bean.AlertRequestContext;
import com.alipay.mobile.fortunealertsdk.dmanager.bean.AlertResponse;
import com.alipay.mobile.fortunealertsdk.dmanager.rpc.AlertRpcRequest;
import com.alipay.mobile.fortunealertsdk.dmanager.rpc.RpcCallback2;
import com.alipay.mobile.fortunealertsdk.dmanager.util.AlertLogger;
import com.alipay.mobile.fortunealertsdk.dmanager.util.AlertUtils;

/**
 * 异步RPC请求回调
 *
 */
final class AsyncRequestCallback implements RpcCallback2 {

    /**
     * 请求上下文
     */
    final AlertRequestContext alertRequestContext;

    /**
     * AsyncRequestManager
     */
    final AsyncRequestManager requestManager;

    AsyncRequestCallback(AsyncRequestManager requestManager, AlertRequestContext context) {
        this.requestManager = requestManager;
        this.alertRequestContext = context;
    }

    @Override
    public final void onResponse(AlertResponse response) {
        // When dataEngine is null, the response is dropped without notice.
        if (this.requestManager.dataEngine != null) {
            this.requestManager.dataEngine.processRemoteData(this.alertRequestContext, response);
        }
    }

    @Override
    public final void onFailure(AlertRpcRequest alertRpcRequest, @NonNull AlertExceptionInfo exceptionInfo) {

        if (alertRpcRequest != null && alertRpcRequest.requestPB != null && !AlertUtils.isEmpty(alertRpcRequest.requestPB.cardTag)) {

            // 如果异步RPC出错，对异步的次数+=1

            AlertLogger.info("AsyncRequestManager", "async onFail,fail request cards= " + alertRpcRequest.cardTypeIdList);

            // Attempts are counted from the request's card tags; cardTypeIdList is only logged.
            // Tags with a null id are skipped, and ids no longer in asyncMap are ignored.
            for (CardTagModelEntryPB cardTag : alertRpcRequest.requestPB.cardTag) {
                if (cardTag == null || cardTag.cardTypeId == null) {
                    continue;
                }
                AsyncEntry asyncEntry = requestManager.asyncMap.get(cardTag.cardTypeId);
                if (asyncEntry != null) {
                    // countAsyncRequest may remove the entry, so the re-trigger below covers only
                    // cards still under their maxTimes. Once the map is empty, triggerAsyncRequest
                    // returns at once and the retry chain stops.
                    requestManager.countAsyncRequest(cardTag.cardTypeId, asyncEntry);
                }
            }
        }

        // 触发下一个异步rpc请求
        requestManager.triggerAsyncRequest(this.alertRequestContext);
    }
}
