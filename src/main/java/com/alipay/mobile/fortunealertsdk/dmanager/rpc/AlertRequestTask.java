package com.alipay.mobile.fortunealertsdk.dmanager.rpc;

import com.alipay.finaggexpbff.alert.CardTagModelEntryPB;
import com.alipay.finaggexpbff.alert.RequestPB;
import com.alipay.finaggexpbff.alert.ResponsePB;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;
import com.alipay.mobile.beehive.rpc.RpcRunner;
import com.alipay.mobile.fortunealertsdk.dmanager.bean.AlertExceptionInfo;
import com.alipay.mobile.fortunealertsdk.dmanager.bean.AlertRequestContext;
import com.alipay.mobile.fortunealertsdk.dmanager.util.AlertLogger;

import java.util.ArrayList;

/**
 * One alert request on its way: sends the request through the host's data source (or the
 * operation the context names) and hands the result, failure or exception to the engine's
 * thread, where the request's callback gets it.
 */
public final class AlertRequestTask extends RequestTask<ResponsePB> {
    public final AlertRpcRequest request;
    public final AlertRpcProvidable dataSource;

    public AlertRequestTask(AlertRpcRequest request, AlertRpcProvidable dataSource) {
        this.request = request;
        this.dataSource = dataSource;
    }

    @Override
    public void start() {
        starter.run();
    }

    @Override
    protected void execute() {
        AlertRequestContext context = request.alertRequestContext;
        RequestPB requestPB = request.requestPB;
        if (requestPB == null) {
            requestPB = new RequestPB();
            if (context != null) {
                requestPB.templateName = context.templateName;
            }
            requestPB.refreshType = request.refreshType;
            requestPB.cardTag = new ArrayList<CardTagModelEntryPB>();
            for (String cardTypeId : request.cardTypeIdList) {
                CardTagModelEntryPB cardTag = new CardTagModelEntryPB();
                cardTag.cardTypeId = cardTypeId;
                requestPB.cardTag.add(cardTag);
            }
            request.requestPB = requestPB;
        }
        RpcRunConfig runConfig = null;
        if (dataSource != null) {
            runConfig = dataSource.getRpcRunConfig(context, context == null ? 0 : context.refreshScene);
        }
        if (runConfig == null) {
            runConfig = new AlertRunConfig();
        }
        if (dataSource != null && runConfig.operationType == null) {
            runConfig.operationType = dataSource.getOperationType(context);
        }
        RpcRunner.run(runConfig, new AlertRpcExecutor(this, runConfig), new AlertRequestSubscriber(this, null), requestPB);
    }

    @Override
    public void onCancelled() {
        AlertLogger.info("AlertRequestTask", request.alertRequestContext, "onCancelled");
        finish(false);
    }

    /**
     * The call failed (or answered nothing): reported on the engine's thread.
     */
    public void dispatchFailure(ResponsePB response) {
        markFinished();
        if (manager != null && manager.engine != null) {
            manager.engine.postResultTask(new RpcFailureTask(this, response));
        }
    }

    public void dispatchException(AlertExceptionInfo info) {
        if (request.callback != null) {
            request.callback.onFailure(request, info);
        }
    }

    /**
     * Ends the task: it leaves the running tasks on the engine's thread.
     */
    public void finish(boolean success) {
        markFinished();
        if (manager != null && manager.engine != null) {
            manager.engine.postResultTask(new RpcFinishTask(this, success));
        }
    }
}
