/*
 * Sends a market-trend query for one stock code through StockMarketTrend.query. The time fields
 * are private and assigned only in the constructor, so each request goes out with -1 for both
 * timestamps and customTimeInterval set to false.
 */
package com.belrovia.wealth.stock.stockplate.request;

import com.alipay.finscbff.stock.marketTrend.MarketTrendRequestPB;
import com.alipay.finscbff.stock.marketTrend.StockMarketTrend;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;
import com.alipay.mobile.beehive.rpc.RpcRunnable;
import com.alipay.mobile.beehive.rpc.RpcUtil;

public class MarketTrendInfoRequest extends CellRequest {
    private String stockCode;
    private long startTime;
    private long endTime;
    private boolean customTimeInterval;

    /**
     * stockCode is not checked for null and is passed through to the request as is.
     */
    public MarketTrendInfoRequest(String stockCode) {
        tag = "MarketTrendInfoRequest";
        this.stockCode = stockCode;
        startTime = -1;
        endTime = -1;
        customTimeInterval = false;
    }

    @Override
    public final RpcRunConfig createRpcConfig() {
        RpcRunConfig config = new RpcRunConfig();
        return config;
    }

    /**
     * Casts param[0] to MarketTrendRequestPB, as built by buildRequest; a different type throws
     * ClassCastException.
     */
    public static class MarketTrendRunnable implements RpcRunnable {
        @Override
        public Object execute(Object[] param) {
            // Get op reqs by param.
            MarketTrendRequestPB req = (MarketTrendRequestPB) param[0];

            StockMarketTrend proxy = RpcUtil.getRpcProxy(StockMarketTrend.class);
            // Returns the proxy result untyped, so the response is cast later, outside this
            // runnable.
            return proxy.query(req);
        }
    }

    @Override
    public final RpcRunnable createRunnable() {
        return new MarketTrendRunnable();
    }

    /**
     * Craete request object for the remote call.
     */
    @Override
    public final Object buildRequest() {
        MarketTrendRequestPB req = new MarketTrendRequestPB();
        req.stockCode = stockCode;
        req.startTimeStamp = startTime;
        req.endTimeStamp = endTime;
        req.customTimeInterval = customTimeInterval;
        return req;
    }
}
