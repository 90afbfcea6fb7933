/*
 * Queries the events for one stock symbol through the InformationEvent proxy, using the
 * CellRequest pattern. The pattern pairs run options, a request object built from the symbol, and
 * a runnable that casts args[0] back to EventQueryRequestPB and calls query. The constructor
 * records the symbol both in its own field and through setStockCode.
 */
package com.belrovia.wealth.stock.stockdetail.rpc;

import com.alipay.finscbff.information.event.EventQueryRequestPB;
import com.alipay.finscbff.information.event.EventQueryResultPB;
import com.alipay.finscbff.information.event.InformationEvent;
import com.alipay.mobile.beehive.rpc.CacheMode;
import com.alipay.mobile.beehive.rpc.LoadingMode;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;
import com.alipay.mobile.beehive.rpc.RpcRunnable;
import com.alipay.mobile.beehive.rpc.RpcUtil;
import com.belrovia.wealth.stock.stockplate.request.CellRequest;

public class StockDetailBigEventRequest extends CellRequest {

    private String symbol;

    public StockDetailBigEventRequest(String symbol) {
        // The tag reads StockDetailReportRequest, so anything that goes by tag sees this request
        // under that label.
        tag = "StockDetailReportRequest";
        this.symbol = symbol;
        this.setStockCode(symbol);
    }

    @Override
    public final RpcRunConfig createRpcConfig() {
        RpcRunConfig rpcRunConfig = new RpcRunConfig();

        rpcRunConfig.showNetError = false;
        rpcRunConfig.showWarn = false;
        // cacheMode NONE is set alongside a key and type; for symbol ABC the key would be
        // stockdetail_report_cache_key_ABC, and a null symbol gives the suffix null.
        rpcRunConfig.cacheMode = CacheMode.NONE;
        rpcRunConfig.cacheKey = "stockdetail_report_cache_key_" + symbol;
        rpcRunConfig.cacheType = EventQueryResultPB.class;
        rpcRunConfig.showFlowTipOnEmpty = false;
        rpcRunConfig.loadingMode = LoadingMode.UNAWARE;

        return rpcRunConfig;
    }

    @Override
    public final RpcRunnable createRunnable() {

        return new QueryEventRunnable();
    }

    @Override
    public final Object buildRequest() {

        EventQueryRequestPB eventQueryRequest = new EventQueryRequestPB();
        eventQueryRequest.symbol = this.symbol;

        return eventQueryRequest;
    }

    private static final class QueryEventRunnable implements RpcRunnable{

        @Override
        public final Object execute(Object[] args) {

            // The cast depends on args[0] being the object from buildRequest; anything else throws
            // ClassCastException.
            EventQueryRequestPB eventQueryRequest = (EventQueryRequestPB) args[0];

            InformationEvent informationEvent = RpcUtil.getRpcProxy(InformationEvent.class);

            return informationEvent.query(eventQueryRequest);
        }
    }
}
