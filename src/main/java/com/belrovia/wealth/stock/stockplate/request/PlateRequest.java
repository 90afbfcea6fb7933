/*
 * Queries plate ranking data through QuotationPlateRankingManager.queryQuotationPlateRanking. It
 * wraps the cardId, midPageId and params kept by BasePlateCellRequest in a MidPageCardRequest.
 */
package com.belrovia.wealth.stock.stockplate.request;

import com.alipay.mobile.beehive.rpc.RpcRunConfig;
import com.alipay.mobile.beehive.rpc.RpcRunnable;
import com.alipay.mobile.beehive.rpc.RpcUtil;
import com.alipay.secuprod.biz.service.gw.market.request.MidPageCardRequest;
import com.alipay.secuprod.biz.service.gw.mfinquotationprod.api.QuotationPlateRankingManager;

import java.util.Map;

public class PlateRequest extends BasePlateCellRequest {

    /**
     * Raw Map, so entries of any type reach the request without a check.
     */
    public PlateRequest(String cardId, String midPageId, Map params) {
        super(cardId, midPageId, params);
        tag = "MarketTrendInfoRequest";
    }

    @Override
    public final RpcRunConfig createRpcConfig() {
        RpcRunConfig config = new RpcRunConfig();
        return config;
    }

    public static class PlateRunnable implements RpcRunnable {
        @Override
        public Object execute(Object[] param) {
            // Get op reqs by param.
            MidPageCardRequest req = (MidPageCardRequest) param[0];

            QuotationPlateRankingManager proxy = RpcUtil.getRpcProxy(QuotationPlateRankingManager.class);
            // Casts param[0] to MidPageCardRequest and returns the ranking result untyped.
            return proxy.queryQuotationPlateRanking(req);
        }
    }

    @Override
    public final RpcRunnable createRunnable() {
        return new PlateRunnable();
    }

    /**
     * Craete request object for the remote call.
     */
    @Override
    public final Object buildRequest() {
        MidPageCardRequest req = new MidPageCardRequest();
        req.cardId = cardId;
        req.midPageId = midPageId;
        // The map is passed as is, with no keys added, unlike in RankingRequest.
        req.params = params;
        return req;
    }

}
