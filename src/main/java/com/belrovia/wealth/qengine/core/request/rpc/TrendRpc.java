/*
 * Builds and sends one batched trend query for a list of stock symbols. Each non-empty symbol
 * becomes a request item. The item carries the symbol's last known date from the caller's map for
 * an incremental fetch, or a null date for a full fetch. The listener is attached to a fresh
 * QEngineRPCHelper first. The request body then goes to that helper together with TrendRunnable,
 * which makes the actual proxy call.
 */
package com.belrovia.wealth.qengine.core.request.rpc;

import android.text.TextUtils;

import com.alipay.finscbff.stock.mgetTrends.StockMgetTrends;
import com.alipay.finscbff.stock.mgetTrends.StockTrendMgetRequestPB;
import com.alipay.finscbff.stock.mgetTrends.StockTrendMgetResponsePB;
import com.alipay.finscbff.stock.mgetTrends.StockTrendRequestItemPB;
import com.alipay.mobile.beehive.rpc.RpcRunnable;
import com.alipay.mobile.beehive.rpc.RpcUtil;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.belrovia.wealth.qengine.api.strategy.QEngineSingleStrategy;
import com.belrovia.wealth.qengine.core.request.helper.QEngineRPCHelper;
import com.belrovia.wealth.qengine.core.request.listener.IQEngineResponseListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TrendRpc {

    private static final String TAG = "TrendRpc";

    /**
     * 发起请求
     * @param symbols
     * @param tag 为空表示一次性请求，否则为轮询请求
     * @param strategy
     * @param listener
     * @param map 各symbol上次的日期，存在时发起增量请求
     */
    public void requestData(List<String> symbols, String tag, QEngineSingleStrategy strategy,
                            IQEngineResponseListener listener, Map<String, Long> map) {
        // A null or empty list sends nothing, but a list whose symbols are all empty still sends a
        // request with no items.
        if (symbols == null || symbols.isEmpty()) {
            return;
        }
        QEngineRPCHelper rpcHelper = new QEngineRPCHelper();
        rpcHelper.setQEngineResponseListener(listener);

        StockTrendMgetRequestPB requestBody = new StockTrendMgetRequestPB();
        List<StockTrendRequestItemPB> requestPBS = new ArrayList<StockTrendRequestItemPB>();
        for (String symbol : symbols) {
            if (!TextUtils.isEmpty(symbol)) {
                StockTrendRequestItemPB item = new StockTrendRequestItemPB();
                item.symbol = symbol;
                // Only symbols present as keys in the map are requested incrementally. Every other
                // symbol, and every symbol when the map is null, gets a full request.
                if (map != null && map.containsKey(symbol)) {
                    item.date = map.get(symbol);
                    LoggerFactory.getTraceLogger().info(TAG, symbol + ": 发起增量rpc, date: " + item.date);
                } else {
                    item.date = null;
                    LoggerFactory.getTraceLogger().info(TAG, symbol + ": 发起全量rpc");
                }
                requestPBS.add(item);
            }
        }
        requestBody.symbolItems = requestPBS;

        rpcHelper.doRpcRequest(requestBody, new TrendRunnable());


        // The tag only picks the label of this log line, "once" when empty and "loop" otherwise;
        // the request itself is the same either way.
        String begins = "";
        if (TextUtils.isEmpty(tag)){
            begins = "once";
        } else {
            begins = "loop";
        }
        LoggerFactory.getTraceLogger().info(TAG , begins + "发起请求 -> symbols: " + symbols.toString());
    }

    private static class TrendRunnable implements RpcRunnable<StockTrendMgetResponsePB> {

        @Override
        public StockTrendMgetResponsePB execute(Object... args) {
            StockTrendMgetResponsePB result = null;
            // Relies on the helper passing the request body as the first argument; any other
            // object fails this cast with ClassCastException.
            StockTrendMgetRequestPB requestPB = (StockTrendMgetRequestPB) args[0];
            StockMgetTrends stockMgetTrends = RpcUtil.getRpcProxy(StockMgetTrends.class);
            result = stockMgetTrends.query(requestPB);
            return result;
        }
    }
}
