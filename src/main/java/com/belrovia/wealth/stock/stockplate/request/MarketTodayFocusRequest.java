/*
 * Sends a today-focus query RPC through QuotationTodayfocus.query, carrying only the limit given
 * to the constructor. The base request drives the config, runnable and request-building steps in
 * turn.
 */
package com.belrovia.wealth.stock.stockplate.request;

import com.alipay.finscbff.quotation.todayfocus.QuotationTodayfocus;
import com.alipay.finscbff.quotation.todayfocus.TodayFocusRequestPB;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;
import com.alipay.mobile.beehive.rpc.RpcRunnable;
import com.alipay.mobile.beehive.rpc.RpcUtil;

public class MarketTodayFocusRequest extends CellRequest {
    private int limit;
    public MarketTodayFocusRequest(int limit) {
        tag = "MarketTrendInfoRequest";
        this.limit = limit;
    }

    @Override
    public final RpcRunConfig createRpcConfig() {
        RpcRunConfig config = new RpcRunConfig();
        return config;
    }

    /**
     * Public static runnable that casts param[0] to TodayFocusRequestPB, the type buildRequest
     * returns, and passes back the proxy's query result as is.
     */
    public static class MarketTodayFocusRunnable implements RpcRunnable {
        @Override
        public Object execute(Object[] param) {
            // Get op reqs by param.
            TodayFocusRequestPB req = (TodayFocusRequestPB) param[0];

            QuotationTodayfocus proxy = RpcUtil.getRpcProxy(QuotationTodayfocus.class);
            return proxy.query(req);
        }
    }

    @Override
    public final RpcRunnable createRunnable() {
        return new MarketTodayFocusRunnable();
    }

    /**
     * Craete request object for the remote call.
     */
    @Override
    public final Object buildRequest() {
        TodayFocusRequestPB req = new TodayFocusRequestPB();
        // The int is copied as given, so zero or negative values are sent without a check.
        req.limit = limit;
        return req;
    }
}
