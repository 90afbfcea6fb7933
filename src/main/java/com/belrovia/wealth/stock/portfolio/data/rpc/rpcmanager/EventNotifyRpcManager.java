/*
 * Fetches stock events together with their quotations for a list of stock symbols. doRpcRequest
 * checks and copies the symbol list, and getRequestParam wraps it into an
 * EventQuotationQueryListRequestPB. RpcRunner then hands that request to EventNotifyRunnable,
 * which calls the InformationEvent proxy, and the result reaches the caller's subscriber.
 */
package com.belrovia.wealth.stock.portfolio.data.rpc.rpcmanager;

import com.alipay.finscbff.information.event.EventQuotationQueryListRequestPB;
import com.alipay.finscbff.information.event.EventQuotationQueryListResultPB;
import com.alipay.finscbff.information.event.InformationEvent;
import com.alipay.mobile.beehive.rpc.CacheMode;
import com.alipay.mobile.beehive.rpc.LoadingMode;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;
import com.alipay.mobile.beehive.rpc.RpcRunnable;
import com.alipay.mobile.beehive.rpc.RpcRunner;
import com.alipay.mobile.beehive.rpc.RpcSubscriber;
import com.alipay.mobile.beehive.rpc.RpcUtil;
import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 股票事件rpc请求
 */
public class EventNotifyRpcManager implements BaseRpcManager<EventQuotationQueryListRequestPB, EventQuotationQueryListResultPB> {
    private static final String TAG = EventNotifyRpcManager.class.getSimpleName();

    @Override
    public void doRpcRequest(RpcSubscriber<EventQuotationQueryListResultPB> rpcSubscriber, Object... params) {
        LoggerFactory.getTraceLogger().info(TAG, "doRpcRequest");
        // Runs only when the first argument is a List with at least one element; a null, empty or
        // non-list argument returns silently and the subscriber hears nothing. The list is copied
        // first, so later additions or removals in the caller's list do not change the symbols
        // sent.
        if(params != null && params.length > 0 && params[0] instanceof List){
            List stockList = new ArrayList<>();
            stockList.addAll((List)params[0]);
            if(stockList.size() != 0){
                RpcRunner.run(getRpcRunConfig(params), new EventNotifyRunnable(), rpcSubscriber, getRequestParam(stockList));
            }
        }
    }

    @Override
    public EventQuotationQueryListRequestPB getRequestParam(Object... params) {
        // Expects the symbol list as params[0]; doRpcRequest passes its copy here as the single
        // argument. Called with no arguments this throws ArrayIndexOutOfBoundsException, and a
        // null list throws NullPointerException at the toString in the log call.
        List stockList = (List) params[0];
        LoggerFactory.getTraceLogger().info(TAG, "getRequestParam" + stockList.toString());
        EventQuotationQueryListRequestPB paramPB = new EventQuotationQueryListRequestPB();
        paramPB.symbols = stockList;
        return paramPB;
    }

    @Override
    public RpcRunConfig getRpcRunConfig(Object... params) {
        LoggerFactory.getTraceLogger().info(TAG, "getRpcRunConfig");
        RpcRunConfig config = new RpcRunConfig();
        config.showNetError = true;
        config.showWarn = true;
        config.cacheMode = CacheMode.NONE;
        config.loadingMode = LoadingMode.UNAWARE;
        config.cacheKey = TAG;
        config.cacheType = EventQuotationQueryListResultPB.class;
        return config;
    }

    private static class EventNotifyRunnable implements RpcRunnable<EventQuotationQueryListResultPB> {

        @Override
        public EventQuotationQueryListResultPB execute(Object... params) {
            LoggerFactory.getTraceLogger().info(TAG, "EventNotifyRunnable");
            // params[0] is the request built by getRequestParam and passed to RpcRunner.run; any
            // other argument type fails this cast.
            EventQuotationQueryListRequestPB paramPB = (EventQuotationQueryListRequestPB) params[0];
            return RpcUtil.getRpcProxy(InformationEvent.class).queryEventAndQuotaionList(paramPB);
        }
    }
}
