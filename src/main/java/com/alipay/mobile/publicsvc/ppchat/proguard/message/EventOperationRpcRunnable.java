/*
 * Runs one event-operation RPC for an EventOperationAction and reports through that action's
 * dispatch methods. run builds the request from the callback's account ids, the action parameter,
 * the client version and the current user. On first use it creates the RPC proxy and caches it on
 * the action, then hands the ListMessageResult to dispatchCode with the event type. An
 * RpcException goes to dispatchRpcError, except code 1002, which only dismisses the progress and
 * is rethrown to the thread running this. Any other exception reaches listeners as its message
 * through dispatchResult.
 */
package com.alipay.mobile.publicsvc.ppchat.proguard.message;

import android.content.Context;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.pubsvc.app.util.UserIdUtil;
import com.alipay.mobile.publicsvc.ppchat.proguard.chat.EventType;
import com.alipay.mobile.publicsvc.ppchat.proguard.common.ChatActionCallback;
import com.alipay.mobile.publicsvc.ppchat.proguard.common.ChatUtils;
import com.alipay.publiccore.biz.service.impl.rpc.EventOperationFacade;
import com.alipay.publiccore.client.result.ListMessageResult;
import com.alipay.publiccore.core.model.account.EventOperationReq;

public final class EventOperationRpcRunnable implements Runnable {
    final ChatActionCallback actionCallback;
    final String actionParam;
    final EventType eventType;
    final Context context;
    final EventOperationAction action;

    public EventOperationRpcRunnable(
            EventOperationAction action, ChatActionCallback actionCallback,
            String actionParam, EventType eventType, Context context) {
        this.action = action;
        this.actionCallback = actionCallback;
        this.actionParam = actionParam;
        this.eventType = eventType;
        this.context = context;
    }

    @Override
    public final void run() {
        try {
            // This static start time is read back below to log the elapsed time of the RPC, and
            // every action shares it.
            EventOperationAction.lastCallTime = System.currentTimeMillis();
            EventOperationReq eventOperationReq = new EventOperationReq();
            eventOperationReq.agreementId = actionCallback.agreementId;
            eventOperationReq.publicId = actionCallback.publicId;
            eventOperationReq.thirdAccountId = actionCallback.thirdAccountId;
            eventOperationReq.actionParam = actionParam;
            eventOperationReq.appVersion = UserIdUtil.getClientVersion();
            eventOperationReq.userId = ChatUtils.getCurrentUserId();
            // The proxy is stored on the action, so later runnables for the same action reuse it.
            if (action.rpcFacade == null)
                action.rpcFacade = (
                        (RpcService) AlipayApplication.getInstance().getMicroApplicationContext()
                                .findServiceByInterface(RpcService.class.getName())).
                        getRpcProxy(EventOperationFacade.class);

            ListMessageResult listMessageResult = action.rpcFacade.operation(eventOperationReq);
            LoggerFactory.getTraceLogger().info("jiushi",
                    "RPC cost time :" + (System.currentTimeMillis() - EventOperationAction.lastCallTime));
            action.dispatchCode(listMessageResult, eventType);
        } catch (RpcException rpcException) {
            if (rpcException.getCode() == 1002) {
                action.dismissProgress();
                // Listeners get no callback for this code, and the exception leaves run.
                throw rpcException;
            } else {
                action.dispatchRpcError(rpcException, context);
            }
        } catch (Exception ex) {
            // getMessage may return null, and listeners then receive null as the result.
            action.dispatchResult(eventType, ex.getMessage());
        }
    }
}
