/*
 * Requests a diagnostic result for one stock from StockDiagnostic.query. Market type, stock type
 * and symbol travel as key/value entries in a StockInfoMapPB rather than as typed fields.
 * buildRequest builds that entry list, attaches it to a StockDiagnosticRequestPB, and the static
 * runnable casts args[0] back and sends it. No cache key or type is configured.
 */
package com.belrovia.wealth.stock.stockdetail.rpc;

import com.alipay.finscbff.stock.diagnostic.MapEntryPB;
import com.alipay.finscbff.stock.diagnostic.StockDiagnostic;
import com.alipay.finscbff.stock.diagnostic.StockDiagnosticRequestPB;
import com.alipay.finscbff.stock.diagnostic.StockInfoMapPB;
import com.alipay.mobile.beehive.rpc.LoadingMode;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;
import com.alipay.mobile.beehive.rpc.RpcRunnable;
import com.alipay.mobile.beehive.rpc.RpcUtil;
import com.belrovia.wealth.stock.stockplate.request.CellRequest;

import java.util.ArrayList;

public class StockDetailDiagnosticRequest extends CellRequest {

    private String marketType;
    private String stockType;
    private String stockSymbol;

    /**
     * setStockCode is not called here, unlike most requests in this document, so the base class
     * gets no stock code from this constructor.
     */
    public StockDetailDiagnosticRequest(String marketType, String stockType, String stockSymbol) {
        tag = "StockDetailDiagnosticRequest";
        this.marketType = marketType;
        this.stockType = stockType;
        this.stockSymbol = stockSymbol;
    }

    @Override
    public final RpcRunConfig createRpcConfig() {
        // Only the display and loading options are set; there is no cacheKey or cacheType to tie a
        // stored result to this stock.
        RpcRunConfig rpcRunConfig = new RpcRunConfig();

        rpcRunConfig.showWarn = false;
        rpcRunConfig.showNetError = false;
        rpcRunConfig.showFlowTipOnEmpty = false;
        rpcRunConfig.loadingMode = LoadingMode.UNAWARE;

        return rpcRunConfig;
    }

    @Override
    public final RpcRunnable createRunnable() {

        return new DiagnosticRunnable();
    }

    @Override
    public final Object buildRequest() {

        StockDiagnosticRequestPB requestPB = new StockDiagnosticRequestPB();

        StockInfoMapPB stockInfoMapPB = new StockInfoMapPB();

        // A new list is made on every call, so calling buildRequest repeatedly never piles up
        // entries.
        stockInfoMapPB.entries = new ArrayList<MapEntryPB>();

        // Entries are added in the order stockSymbol, marketType, stockType, and the keys are
        // literal strings, so a rename changes the payload. A null field still produces an entry,
        // with a null value. Example: (HK, ES, ABC) yields stockSymbol=ABC, marketType=HK,
        // stockType=ES.
        MapEntryPB symbolEntry = new MapEntryPB();
        symbolEntry.key = "stockSymbol";
        symbolEntry.value = this.stockSymbol;

        stockInfoMapPB.entries.add(symbolEntry);

        MapEntryPB marketTypeEntry = new MapEntryPB();
        marketTypeEntry.key = "marketType";
        marketTypeEntry.value = this.marketType;

        stockInfoMapPB.entries.add(marketTypeEntry);

        MapEntryPB stockTyopeEntry = new MapEntryPB();
        stockTyopeEntry.key = "stockType";
        stockTyopeEntry.value = this.stockType;

        stockInfoMapPB.entries.add(stockTyopeEntry);

        // The map is attached only after all three entries are in place; the request has no other
        // field set.
        requestPB.stockInfo = stockInfoMapPB;

        return requestPB;
    }

    private static final class DiagnosticRunnable implements RpcRunnable{

        @Override
        public final Object execute(Object[] args) {

            // The cast succeeds only for the StockDiagnosticRequestPB produced by buildRequest.
            StockDiagnosticRequestPB requestPB = (StockDiagnosticRequestPB) args[0];

            StockDiagnostic stockDiagnostic = RpcUtil.getRpcProxy(StockDiagnostic.class);

            return stockDiagnostic.query(requestPB);
        }
    }
}
