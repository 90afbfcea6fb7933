package com.belrovia.wealth.stock.stockplate.request;

import com.alipay.mobile.beehive.rpc.RpcRunConfig;
import com.alipay.mobile.beehive.rpc.RpcRunnable;
import com.alipay.mobile.beehive.rpc.RpcUtil;
import com.alipay.secuprod.biz.service.gw.market.api.LegoTemplateManager;
import com.alipay.secuprod.biz.service.gw.market.request.MidPageCardRequest;

import java.util.Map;

/**
 * Fetches the market page's index card (the indexes of the index cell) for one card of a mid page.
 */
public class IndexRequest extends BasePlateCellRequest {

    public IndexRequest(String cardId, String midPageId, Map params) {
        super(cardId, midPageId, params);
        tag = "IndexRequest";
    }

    @Override
    public final RpcRunConfig createRpcConfig() {
        return new RpcRunConfig();
    }

    public static class IndexRunnable implements RpcRunnable {
        @Override
        public Object execute(Object[] param) {
            MidPageCardRequest req = (MidPageCardRequest) param[0];
            LegoTemplateManager proxy = RpcUtil.getRpcProxy(LegoTemplateManager.class);
            return proxy.queryStockIndexCard(req);
        }
    }

    @Override
    public final RpcRunnable createRunnable() {
        return new IndexRunnable();
    }

    @Override
    public final Object buildRequest() {
        MidPageCardRequest req = new MidPageCardRequest();
        req.cardId = cardId;
        req.midPageId = midPageId;
        req.params = params;
        return req;
    }
}
