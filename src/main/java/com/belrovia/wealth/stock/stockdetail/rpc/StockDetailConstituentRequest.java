/*
 * Cell request for one mid-page card tied to a stock. The caller supplies the card and mid-page
 * ids. buildRequest adds a params map with the market and the stock code from the details data.
 * createRpcConfig makes the call silent, with a per-stock cache entry typed
 * AntWealthIndividualShareInfoListGWResult, and createRunnable returns a ConstituentRpcRunnable.
 */
package com.belrovia.wealth.stock.stockdetail.rpc;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.beehive.rpc.LoadingMode;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;
import com.alipay.mobile.beehive.rpc.RpcRunnable;
import com.alipay.secuprod.biz.service.gw.information.result.AntWealthIndividualShareInfoListGWResult;
import com.alipay.secuprod.biz.service.gw.market.request.MidPageCardRequest;
import com.belrovia.wealth.stock.stockdetail.model.StockDetailsDataBase;
import com.belrovia.wealth.stock.stockplate.request.CellRequest;

import java.util.HashMap;
import java.util.Map;

public class StockDetailConstituentRequest extends CellRequest {
    private String cardId;
    private StockDetailsDataBase detailsData;
    private String midPageId;

    public StockDetailConstituentRequest(StockDetailsDataBase detailsData, String midPageId, String cardId) {
        this.tag = "StockDetailImportantNewsRequest";
        this.detailsData = detailsData;
        this.midPageId = midPageId;
        this.cardId = cardId;
        // detailsData must be non-null: its stockCode is read here during construction.
        setStockCode(this.detailsData.stockCode);
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    @Override
    public final Object buildRequest() {
        MidPageCardRequest request = new MidPageCardRequest();
        request.cardId = this.cardId;
        request.midPageId = this.midPageId;
        Map<String, String> params = new HashMap();
        // Values are copied as they are, so null market or code entries are sent as null map
        // values.
        params.put("market", this.detailsData.stockMarket);
        // The stock code goes out under the "subPlateMRISymbol" key.
        params.put("subPlateMRISymbol", this.detailsData.stockCode);
        request.params = params;
        return request;
    }

    @Override
    public final RpcRunConfig createRpcConfig() {
        RpcRunConfig cfg = new RpcRunConfig();
        // The key depends only on the stock code, so requests for one stock with different card or
        // mid-page ids share a cache entry. cacheMode keeps its default.
        cfg.cacheKey = "stockdetail_importantnews_cache_key_" + this.detailsData.stockCode;
        cfg.cacheType = AntWealthIndividualShareInfoListGWResult.class;
        cfg.showWarn = false;
        cfg.showNetError = false;
        cfg.showFlowTipOnEmpty = false;
        cfg.loadingMode = LoadingMode.UNAWARE;
        return cfg;
    }

    @Override
    public final RpcRunnable createRunnable() {
        return new ConstituentRpcRunnable((byte) 0);
    }
}
