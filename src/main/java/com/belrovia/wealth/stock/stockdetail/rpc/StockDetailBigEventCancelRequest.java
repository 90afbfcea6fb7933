/*
 * Sends a cancel call for one information event, following the CellRequest pattern.
 * createRpcConfig supplies the run options, and buildRequest packs eventId, symbol and source into
 * an EventRequestPB. The runnable from createRunnable receives that object as args[0] and calls
 * cancel on the InformationEvent proxy. This class sets neither a tag nor a stock code.
 */
package com.belrovia.wealth.stock.stockdetail.rpc;

import com.alipay.finscbff.information.event.EventRequestPB;
import com.alipay.finscbff.information.event.InformationEvent;
import com.alipay.mobile.beehive.rpc.CacheMode;
import com.alipay.mobile.beehive.rpc.LoadingMode;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;
import com.alipay.mobile.beehive.rpc.RpcRunnable;
import com.alipay.mobile.beehive.rpc.RpcUtil;
import com.belrovia.wealth.stock.stockplate.request.CellRequest;

public class StockDetailBigEventCancelRequest extends CellRequest {
    private String eventId;
    private String symbol;
    private String source;
    public StockDetailBigEventCancelRequest(String eventId, String symbol, String source){
        this.eventId = eventId;
        this.symbol = symbol;
        this.source = source;
    }
    @Override
    public final RpcRunConfig createRpcConfig() {

        RpcRunConfig rpcRunConfig = new RpcRunConfig();
        // Caching is off and no cacheKey or cacheType is given, so no result is tied to this
        // event.
        rpcRunConfig.cacheMode = CacheMode.NONE;
        rpcRunConfig.showFlowTipOnEmpty = false;
        rpcRunConfig.loadingMode = LoadingMode.UNAWARE;

        return rpcRunConfig;
    }

    @Override
    public final RpcRunnable createRunnable() {

        return new CancelEventRunnable();
    }

    @Override
    public final Object buildRequest() {

        EventRequestPB eventRequest = new EventRequestPB();
        eventRequest.eventId = this.eventId;
        eventRequest.symbol = this.symbol;
        eventRequest.source = this.source;

        return eventRequest;
    }

    /**
     * A static nested class, so it keeps no reference to the outer request; args[0] must be the
     * EventRequestPB from buildRequest, or the cast throws ClassCastException.
     */
    private static final class CancelEventRunnable implements RpcRunnable{

        @Override
        public final Object execute(Object[] args) {
            EventRequestPB eventRequest = (EventRequestPB) args[0];

            // A proxy is fetched on each execute call rather than stored.
            InformationEvent informationEvent = RpcUtil.getRpcProxy(InformationEvent.class);

            return informationEvent.cancel(eventRequest);
        }
    }
}
