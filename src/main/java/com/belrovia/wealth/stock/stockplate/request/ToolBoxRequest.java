/*
 * Fetches market tools through StockToolsManager.getMarketTools using a MidPageCardRequestPB. The
 * constructor turns the darkTheme flag into a theme name. buildRequest sends that name as the
 * single clientTheme entry in an entry list, takes the card id from the base class and uses a
 * fixed literal for the page id.
 */
package com.belrovia.wealth.stock.stockplate.request;

import com.alipay.mobile.beehive.rpc.RpcRunConfig;
import com.alipay.mobile.beehive.rpc.RpcRunnable;
import com.alipay.mobile.beehive.rpc.RpcUtil;
import com.alipay.secuprod.biz.service.gw.market.request.EntryStringString;
import com.alipay.secuprod.biz.service.gw.market.request.MapStringString;
import com.alipay.secuprod.biz.service.gw.market.request.MidPageCardRequestPB;
import com.alipay.secuprod.biz.service.gw.stock.api.StockToolsManager;

import java.util.ArrayList;
import java.util.Map;

public class ToolBoxRequest extends BasePlateCellRequest {
    /**
     * Either "dark" or "white", fixed at construction and never null.
     */
    private String theme;
    public ToolBoxRequest(String cardId, String midPageId, Map<String, String> params, boolean darkTheme) {
        super(cardId, midPageId, params);
        tag = "ToolBoxRequest";
        if(darkTheme){
            theme = "dark";
        }else{
            theme = "white";
        }
    }

    @Override
    public final RpcRunConfig createRpcConfig() {
        RpcRunConfig config = new RpcRunConfig();
        return config;
    }

    private static final class ToolBoxRunnable implements RpcRunnable {
        @Override
        public final Object execute(Object[] param) {
            // Get op reqs by param.
            MidPageCardRequestPB req = (MidPageCardRequestPB) param[0];

            StockToolsManager proxy = RpcUtil.getRpcProxy(StockToolsManager.class);
            // param[0] must be the MidPageCardRequestPB built below; the proxy result is returned
            // as is.
            return proxy.getMarketTools(req);
        }
    }

    @Override
    public final RpcRunnable createRunnable() {
        return new ToolBoxRunnable();
    }

    /**
     * Craete request object for the remote call.
     */
    @Override
    public final Object buildRequest() {
        MidPageCardRequestPB req = new MidPageCardRequestPB();
        req.cardId = cardId;
        // Fixed literal; the midPageId passed to the constructor is not used here.
        req.midPageId = "43";
        // MapStringString holds a list of key/value entries, so the list has to be created before
        // the entry is added. The constructor's params map is not copied into it. Example:
        // darkTheme true gives the entries [clientTheme=dark].
        MapStringString mss = new MapStringString();
        mss.entries = new ArrayList<>();
        EntryStringString ess = new EntryStringString();
        ess.key = "clientTheme";
        ess.value = theme;
        mss.entries.add(ess);

        req.params = mss;
        return req;
    }

}
