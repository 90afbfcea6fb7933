/*
 * Receives event-quotation query results and, when the call succeeds and the portfolio group is
 * visible, merges each event record into maps on the shared PortfolioDataBean singleton, then asks
 * PortfolioDataCenter to broadcast a portfolio list refresh. The subscriber object is built with
 * each instance and handed out through a getter, so the caller passes it to the RPC call. The
 * group state is held by reference and read only when a result arrives, so its visibility at that
 * moment decides whether the data is applied. Failures, exceptions, cancels and starts only log or
 * defer to the base class.
 */
package com.belrovia.wealth.stock.portfolio.data.rpc.subscriber;

import android.text.TextUtils;

import com.alipay.finscbff.information.event.EventQuotationQueryListResultPB;
import com.alipay.finscbff.information.event.EventQuotationQueryModelPB;
import com.alipay.mobile.beehive.rpc.RpcSubscriber;
import com.alipay.mobile.beehive.rpc.RpcTask;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.belrovia.wealth.stock.portfolio.data.PortfolioDataBean;
import com.belrovia.wealth.stock.portfolio.data.PortfolioDataCenter;
import com.belrovia.wealth.stock.portfolio.data.bean.NotifyEventModel;
import com.belrovia.wealth.stock.portfolio.data.bean.PortfolioState;

import java.util.List;

public class PortfolioEventNotifyRpcSubscriber {
    private static final String TAG = PortfolioEventNotifyRpcSubscriber.class.getSimpleName();
    /**
     * Read inside onSuccess at arrival time, not when the request is made; a group that becomes
     * hidden before the reply makes the result be dropped.
     */
    private PortfolioState groupState;

    public PortfolioEventNotifyRpcSubscriber(PortfolioState groupState) {
        this.groupState = groupState;
    }

    private RpcSubscriber<EventQuotationQueryListResultPB> eventNotifySubscriber = new RpcSubscriber<EventQuotationQueryListResultPB>() {
        @Override
        protected void onSuccess(EventQuotationQueryListResultPB result) {
            super.onSuccess(result);
            if (result != null) {
                LoggerFactory.getTraceLogger().info(TAG, "RPC success" + result.toString());
                if (result.success) {
                    // Both a non-null list and a visible group are needed; otherwise the result is
                    // only logged and no refresh message is sent.
                    if (result.eventList !=null && groupState.isVisible) {
                        onEventDataSuccess(result.eventList);
                    }
                }
            }
        }

        @Override
        protected void onException(Exception e, RpcTask rpcTask) {
            super.onException(e, rpcTask);
            LoggerFactory.getTraceLogger().info(TAG, "onException" + e.toString());
        }

        @Override
        protected void onFail(EventQuotationQueryListResultPB result) {
            super.onFail(result);
            LoggerFactory.getTraceLogger().info(TAG, "RPC fail");
        }

        @Override
        protected void onCancel() {
            super.onCancel();
        }

        @Override
        protected void onStart() {
            super.onStart();
        }
    };

    /**
     * For a symbol that appears twice in one list, the later record wins, because put replaces the
     * earlier entry and remove clears it.
     */
    private void onEventDataSuccess(List<EventQuotationQueryModelPB> eventList) {
        if (eventList != null) {
            for(EventQuotationQueryModelPB eventQueryModel : eventList){
                if(eventQueryModel.hasEvent){
                    PortfolioDataBean.getInstance().mEventListMap.put(eventQueryModel.symbol, eventQueryModel);
                }else{
                    PortfolioDataBean.getInstance().mEventListMap.remove(eventQueryModel.symbol);
                }
                // Records lacking either the event text or its id leave any existing notify entry
                // for that symbol unchanged.
                if (!TextUtils.isEmpty(eventQueryModel.quotationEvent) && !TextUtils.isEmpty(eventQueryModel.quotationEventID)) {
                    // An id already in the shown list drops the pending notification: symbol A
                    // with id X, already shown, loses its notify entry instead of getting a new
                    // one.
                    if (PortfolioDataBean.getInstance().mShowedEventNotifyList.contains(eventQueryModel.quotationEventID)) {
                        PortfolioDataBean.getInstance().mEventNotifyMap.remove(eventQueryModel.symbol);
                    } else {
                        PortfolioDataBean.getInstance().mEventNotifyMap.put(eventQueryModel.symbol, convert2NotifyEventModel(eventQueryModel));
                    }
                }
            }

            // Sent once after the whole loop, even for an empty list, with every flag false.
            PortfolioDataCenter.getInstence().sendPortfolioListDataMassageSuccess(false, false, false);
        }
    }

    /**
     * Copies only the event text and its id into the notify model.
     */
    private NotifyEventModel convert2NotifyEventModel(EventQuotationQueryModelPB eventModel) {
        NotifyEventModel notifyEventModel = new NotifyEventModel();

        notifyEventModel.quotationEvent = eventModel.quotationEvent;
        notifyEventModel.id = eventModel.quotationEventID;

        return notifyEventModel;
    }

    public RpcSubscriber<EventQuotationQueryListResultPB> getEventNotifySubscriber() {
        return eventNotifySubscriber;
    }
}
