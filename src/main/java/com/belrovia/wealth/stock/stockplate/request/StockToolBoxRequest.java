/*
 * Requests the market tools list through MarketsToolsInfo.query. Of the constructor's values, only
 * scene goes into the ToolsInfoReqPB. cardId, midPageId and params are handed to the base class
 * but are not put into this request.
 */
package com.belrovia.wealth.stock.stockplate.request;

import com.alipay.finscbff.markets.toolsInfo.MarketsToolsInfo;
import com.alipay.finscbff.markets.toolsInfo.ToolsInfoReqPB;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;
import com.alipay.mobile.beehive.rpc.RpcRunnable;
import com.alipay.mobile.beehive.rpc.RpcUtil;

import java.util.Map;

public class StockToolBoxRequest extends BasePlateCellRequest {
    private String scene;
    public StockToolBoxRequest(String cardId, String midPageId, Map<String, String> params, String scene) {
        super(cardId, midPageId, params);
        tag = "StockToolBoxRequest";
        this.scene = scene;
    }

    @Override
    public final RpcRunConfig createRpcConfig() {
        RpcRunConfig config = new RpcRunConfig();
        return config;
    }

    /**
     * Casts param[0] to the ToolsInfoReqPB built by buildRequest and returns the proxy result
     * unchanged.
     */
    private static final class ToolsRunnable implements RpcRunnable {
        @Override
        public final Object execute(Object[] param) {
            // Get op reqs by param.
            ToolsInfoReqPB req = (ToolsInfoReqPB) param[0];

            MarketsToolsInfo proxy = RpcUtil.getRpcProxy(MarketsToolsInfo.class);
            return proxy.query(req);
        }
    }

    @Override
    public final RpcRunnable createRunnable() {
        return new ToolsRunnable();
    }

    /**
     * Craete request object for the remote call.
     */
    @Override
    public final Object buildRequest() {
        ToolsInfoReqPB req = new ToolsInfoReqPB();
        // A null scene is forwarded with no default.
        req.scene = scene;
        return req;
    }

}
