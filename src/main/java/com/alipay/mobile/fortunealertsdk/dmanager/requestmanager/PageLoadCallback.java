/*
 * Receives the result of one page request sent by LoadStrategyManager.loadCards. Responses go to
 * the data engine's processRemoteData with that page's context copy. Failures are only logged:
 * there is no retry and no change to lazyLoadCards.
 */
package com.alipay.mobile.fortunealertsdk.dmanager.requestmanager;

import android.support.annotation.NonNull;

import com.alipay.mobile.fortunealertsdk.dmanager.bean.AlertExceptionInfo;
import com.alipay.mobile.fortunealertsdk.dmanager.bean.AlertRequestContext;
import com.alipay.mobile.fortunealertsdk.dmanager.bean.AlertResponse;
import com.alipay.mobile.fortunealertsdk.dmanager.rpc.AlertRpcRequest;
import com.alipay.mobile.fortunealertsdk.dmanager.rpc.RpcCallback2;
import com.alipay.mobile.fortunealertsdk.dmanager.util.AlertLogger;

final class PageLoadCallback implements RpcCallback2 {

    final AlertRequestContext alertRequestContext;

    final LoadStrategyManager loadStrategyManager;

    PageLoadCallback(LoadStrategyManager loadStrategyManager, AlertRequestContext alertRequestContext) {
        this.loadStrategyManager = loadStrategyManager;
        this.alertRequestContext = alertRequestContext;
    }

    @Override
    public final void onResponse(AlertResponse response) {
        // When the engine is null, the response is dropped.
        if (this.loadStrategyManager.dataEngine != null) {
            this.loadStrategyManager.dataEngine.processRemoteData(this.alertRequestContext, response);
        }
    }

    @Override
    public final void onFailure(AlertRpcRequest alertRpcRequest, @NonNull AlertExceptionInfo exceptionInfo) {
        // The failed page's cards are not requested again from here.
        AlertLogger.warn("LoadStrategyManager", this.alertRequestContext, "page load onFail," + exceptionInfo);
    }
}
