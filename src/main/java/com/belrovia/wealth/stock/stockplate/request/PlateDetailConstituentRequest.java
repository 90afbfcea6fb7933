/*
 * Fetches the constituents of a plate through MarketsSector.data, sending plateId, subPlateId,
 * market and orderRule exactly as the constructor received them. createRpcConfig builds a cache
 * key from subPlateId alone and turns the framework's prompts off. The static runnable makes the
 * proxy call using only the request object built by buildRequest.
 */
package com.belrovia.wealth.stock.stockplate.request;

import com.alipay.finscbff.markets.sector.MarketsSector;
import com.alipay.finscbff.markets.sector.PlateConstituentRequestPB;
import com.alipay.finscbff.markets.sector.PlateConstituentResultPB;
import com.alipay.mobile.beehive.rpc.CacheMode;
import com.alipay.mobile.beehive.rpc.LoadingMode;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;
import com.alipay.mobile.beehive.rpc.RpcRunnable;
import com.alipay.mobile.beehive.rpc.RpcUtil;

public class PlateDetailConstituentRequest extends CellRequest {
    private String plateId;
    private String subPlateId;
    private String market;
    private String orderRule;

    /**
     * None of the four strings is checked, so nulls are forwarded into the request.
     */
    public PlateDetailConstituentRequest(String plateId, String subPlateId, String market, String orderRule) {
        this.plateId = plateId;
        this.subPlateId = subPlateId;
        this.market = market;
        this.orderRule = orderRule;
    }

    @Override
    public final RpcRunConfig createRpcConfig() {
        RpcRunConfig config = new RpcRunConfig();
        // The key depends only on subPlateId, so two requests with the same subPlateId but a
        // different plateId or orderRule get the same key. Example: subPlateId "A1" gives
        // "PlateDetailConstituentRequest_A1", and null gives "PlateDetailConstituentRequest_null".
        config.cacheKey = "PlateDetailConstituentRequest_" + subPlateId;
        config.cacheMode = CacheMode.NONE;
        config.cacheType = PlateConstituentResultPB.class;
        // The warning, network-error and empty-result prompts are all switched off, and the
        // loading mode is UNAWARE.
        config.showWarn = false;
        config.showNetError = false;
        config.showFlowTipOnEmpty = false;
        config.loadingMode = LoadingMode.UNAWARE;
        return config;
    }

    private static final class ConstituentRunnable implements RpcRunnable {
        @Override
        public final Object execute(Object[] param) {
            // Get op reqs by param.
            PlateConstituentRequestPB req = (PlateConstituentRequestPB) param[0];

            // Casts param[0] to PlateConstituentRequestPB and returns the MarketsSector data
            // result unchanged.
            MarketsSector proxy = RpcUtil.getRpcProxy(MarketsSector.class);
            return proxy.data(req);
        }
    }

    @Override
    public final RpcRunnable createRunnable() {
        return new ConstituentRunnable();
    }

    /**
     * Craete request object for the remote call.
     */
    @Override
    public final Object buildRequest() {
        PlateConstituentRequestPB req = new PlateConstituentRequestPB();
        req.plateId = plateId;
        req.subPlateId = subPlateId;
        req.market = market;
        req.orderRule = orderRule;
        return req;
    }
}
