/*
 * Builds and runs the tool-box card RPC for one stock. The constructor stores the card id, the
 * symbol and a theme word, and buildRequest packs them into a MidPageCardRequestPB. The runnable
 * from createRunnable sends that object through StockToolsManager.getDetailTools. The run config
 * turns every prompt flag off and uses the UNAWARE loading mode.
 */
package com.belrovia.wealth.stock.stockdetail.rpc;

import com.alipay.mobile.beehive.rpc.LoadingMode;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;
import com.alipay.mobile.beehive.rpc.RpcRunnable;
import com.alipay.mobile.beehive.rpc.RpcUtil;
import com.alipay.secuprod.biz.service.gw.market.request.EntryStringString;
import com.alipay.secuprod.biz.service.gw.market.request.MapStringString;
import com.alipay.secuprod.biz.service.gw.market.request.MidPageCardRequestPB;
import com.alipay.secuprod.biz.service.gw.stock.api.StockToolsManager;
import com.belrovia.wealth.stock.stockplate.request.CellRequest;

import java.util.ArrayList;

public class StockDetailToolBoxRequest extends CellRequest {

    private String cardId;
    private String symbol;
    private String theme;

    public StockDetailToolBoxRequest(String cardId, String symbol, boolean dark){
        this.symbol = symbol;
        this.cardId = cardId;
        // Any false flag maps to "white", so the theme is always one of two words; for example,
        // dark=true sends clientTheme "dark".
        if(dark)this.theme = "dark";
        else this.theme="white";
    }

    @Override
    public final RpcRunConfig createRpcConfig() {
        RpcRunConfig config = new RpcRunConfig();
        config.showWarn = false;
        config.showNetError = false;
        config.showFlowTipOnEmpty = false;
        config.loadingMode = LoadingMode.UNAWARE;
        return config;
    }

    @Override
    public final RpcRunnable createRunnable() {
        return new ToolBoxRunnable();
    }

    @Override
    public final Object buildRequest() {
        MidPageCardRequestPB midPageCardRequestPB = new MidPageCardRequestPB();
        midPageCardRequestPB.cardId = cardId;
        // Parameters travel as a list of key/value entries, not as a Java map. Entries are added
        // in the order stockSymbol, then clientTheme, and a null symbol is copied through as a
        // null value.
        MapStringString mapStringString = new MapStringString();
        mapStringString.entries = new ArrayList<EntryStringString>();

        EntryStringString stockSymbol = new EntryStringString();
        stockSymbol.key = "stockSymbol";
        stockSymbol.value = symbol;
        mapStringString.entries.add(stockSymbol);

        EntryStringString clientTheme = new EntryStringString();
        clientTheme.key = "clientTheme";
        clientTheme.value = theme;
        mapStringString.entries.add(clientTheme);
        midPageCardRequestPB.params = mapStringString;
        return midPageCardRequestPB;
    }

    private static final class ToolBoxRunnable implements RpcRunnable
    {
        @Override
        public final Object execute(Object[] args) {
            // The cast needs args[0] to be the MidPageCardRequestPB from buildRequest; any other
            // type throws ClassCastException.
            MidPageCardRequestPB midPageCardRequestPB = (MidPageCardRequestPB)args[0];
            return RpcUtil.getRpcProxy(StockToolsManager.class).getDetailTools(midPageCardRequestPB);
        }

    }
}
