/*
 * Queries ranking data through queryRankingData on the same manager that PlateRequest uses, with
 * the same MidPageCardRequest shape. Before sending, buildRequest fills in the parentType and
 * rankId params when the caller did not supply them.
 */
package com.belrovia.wealth.stock.stockplate.request;

import com.alipay.mobile.beehive.rpc.RpcRunConfig;
import com.alipay.mobile.beehive.rpc.RpcRunnable;
import com.alipay.mobile.beehive.rpc.RpcUtil;
import com.alipay.secuprod.biz.service.gw.market.request.MidPageCardRequest;
import com.alipay.secuprod.biz.service.gw.mfinquotationprod.api.QuotationPlateRankingManager;

import java.util.HashMap;
import java.util.Map;

public class RankingRequest extends BasePlateCellRequest {
    private String parentType;
    public RankingRequest(String cardId, String midPageId, Map<String, String> params, String parentType) {
        super(cardId, midPageId, params);
        tag = "RankingRequest";
        this.parentType = parentType;
    }

    @Override
    public final RpcRunConfig createRpcConfig() {
        RpcRunConfig config = new RpcRunConfig();
        return config;
    }

    public static class RankingRunnable implements RpcRunnable {
        @Override
        public Object execute(Object[] param) {
            // Get op reqs by param.
            MidPageCardRequest req = (MidPageCardRequest) param[0];

            QuotationPlateRankingManager proxy = RpcUtil.getRpcProxy(QuotationPlateRankingManager.class);
            return proxy.queryRankingData(req);
        }
    }

    @Override
    public final RpcRunnable createRunnable() {
        return new RankingRunnable();
    }

    /**
     * Craete request object for the remote call.
     */
    @Override
    public final Object buildRequest() {
        MidPageCardRequest req = new MidPageCardRequest();
        req.cardId = cardId;
        req.midPageId = midPageId;
        // A null params map is replaced with a new HashMap that is stored back in the field, so
        // later builds reuse it.
        if(params == null){
            params = new HashMap<>();
        }
        // Only absent keys are filled, so the caller's values win. Example: params {rankId=R9}
        // with cardId C1 and parentType P give {rankId=R9, parentType=P}; an empty map gives
        // {parentType=P, rankId=C1}.
        if(!params.containsKey("parentType")){
            params.put("parentType", parentType);
        }
        if(!params.containsKey("rankId")){
            params.put("rankId", cardId);
        }
        // params is modified in place, so the added keys are already present on the next
        // buildRequest call.
        req.params = params;
        return req;
    }

}
