/*
 * Queries contact information for a public account on a background thread and reports through the
 * inherited main-thread dispatch. The TradeInfoFacade proxy is looked up once, at construction.
 * queryContactInfoAsync registers the given listener, then builds a PublicEventProcessReq from the
 * message bean, the current user and an extension map. It passes the response to dispatchCode with
 * the event type, or null when there is no proxy. An RpcException becomes dispatchRpcError with
 * the given context, and any other exception becomes dispatchResult with its message.
 */
package com.alipay.mobile.publicsvc.ppchat.proguard.message;

import android.content.Context;

import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.pubsvc.db.data.PubMessageRequestBean;
import com.alipay.mobile.publicsvc.ppchat.proguard.chat.EventType;
import com.alipay.mobile.publicsvc.ppchat.proguard.common.ChatUtils;
import com.alipay.publiccore.biz.service.impl.rpc.TradeInfoFacade;
import com.alipay.publiccore.common.service.facade.model.request.PublicEventProcessReq;
import com.googlecode.androidannotations.api.BackgroundExecutor;

import java.util.HashMap;
import java.util.Map;

public final class EventProcessAction extends BaseCallbackDispatcher {
    private final TradeInfoFacade tradeInfoFacade;

    public EventProcessAction() {
        this.tradeInfoFacade = (
                (RpcService) AlipayApplication.getInstance().getMicroApplicationContext()
                        .findServiceByInterface(RpcService.class.getName())).
                getRpcProxy(TradeInfoFacade.class);
    }

    /**
     * @param eventType action type
     * @param extraData extra data
     * @param context   context for error tips
     */
    public final void queryContactInfoAsync(
            final PubMessageRequestBean bean, final ResultListener listener,
            final EventType eventType, final Map<String, String> extraData, final Context context) {
        // The listener stays registered after the reply, so it also hears later dispatches from
        // this action until it is removed.
        addListener(listener);
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    PublicEventProcessReq eventProcessReq = new PublicEventProcessReq();
                    eventProcessReq.accountId = bean.mThirdAccountId;
                    eventProcessReq.agreementId = bean.mAgreementId;
                    eventProcessReq.publicId = bean.mPublicId;
                    Map<String, String> map = new HashMap();
                    // Only the bottom-of-list request sends the bean's end time as STARTTIME, and
                    // every other type sends an empty string.
                    if (eventType
                            == EventType.REQUEST_BOTTOM_PUBLIC_EVENT_PROCESS_MESSAGE) {
                        map.put("STARTTIME", bean.mEndTime);
                    } else {
                        map.put("STARTTIME", "");
                    }

                    // This is added after STARTTIME, so a STARTTIME key in extraData replaces the
                    // value set above.
                    if (extraData != null) map.putAll(extraData);

                    eventProcessReq.extInfos = map;
                    eventProcessReq.actionParam = bean.mActionParam;
                    eventProcessReq.userId = ChatUtils.getCurrentUserId();
                    // The RPC runs on the background thread, and only the listener calls reach the
                    // main thread.
                    dispatchCode(
                            EventProcessAction.this.tradeInfoFacade == null ? null :
                                    tradeInfoFacade.queryContactInfo(eventProcessReq),
                            eventType);
                } catch (RpcException rpcException) {
                    dispatchRpcError(rpcException, context);
                } catch (Exception ex) {
                    dispatchResult(eventType, ex.getMessage());
                }
            }
        });
    }
}
