/*
 * Describes a call that lists the constituents of a sub-plate on top of CellRequest. It keeps a
 * reference to a StockDetailsDataBase and reads its stockCode for the request key in the
 * constructor, for the cache key in createRpcConfig and for the symbol field in buildRequest.
 * subPlateId, area and orderRule pass through unchanged, and the nested runnable sends the
 * SubPlateListRequestPB to StockSubPlateList.query.
 */
package com.belrovia.wealth.stock.stockdetail.rpc;

import com.alipay.finscbff.stock.subPlateList.StockSubPlateList;
import com.alipay.finscbff.stock.subPlateList.SubPlateListRequestPB;
import com.alipay.mobile.beehive.rpc.LoadingMode;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;
import com.alipay.mobile.beehive.rpc.RpcRunnable;
import com.alipay.mobile.beehive.rpc.RpcUtil;
import com.alipay.secuprod.biz.service.gw.information.result.AntWealthIndividualShareInfoListGWResult;
import com.belrovia.wealth.stock.stockdetail.model.StockDetailsDataBase;
import com.belrovia.wealth.stock.stockplate.request.CellRequest;

public class StockDetailNewConstituentRequest extends CellRequest {
    private StockDetailsDataBase stockDetails;
    private String subPlateId;
    private String area;
    private int orderRule;

    /**
     * stockDetails must not be null, since its stockCode is read right away for the request key
     * and a null here throws NullPointerException.
     */
    public StockDetailNewConstituentRequest(StockDetailsDataBase stockDetails, String subPlateId, String area, int orderRule) {
        tag = "StockDetailImportantNewsRequest";
        this.stockDetails = stockDetails;
        setRequestKey(this.stockDetails.stockCode);
        this.subPlateId = subPlateId;
        this.area = area;
        this.orderRule = orderRule;
    }

    @Override
    public final RpcRunConfig createRpcConfig() {
        RpcRunConfig config = new RpcRunConfig();
        config.cacheKey = "stockdetail_new_constituent_cache_key_" + stockDetails.stockCode;
        config.cacheType = AntWealthIndividualShareInfoListGWResult.class;
        config.showWarn = false;
        config.showNetError = false;
        config.showFlowTipOnEmpty = false;
        config.loadingMode = LoadingMode.UNAWARE;
        return config;
    }

    @Override
    public final RpcRunnable createRunnable() {
        return new ConstituentRpcRunnable();
    }

    @Override
    public final Object buildRequest() {
        SubPlateListRequestPB request = new SubPlateListRequestPB();
        request.subPlateId = subPlateId;
        // Read at build time from the held object, so a stockCode changed after construction
        // reaches the request and the cache key but not the request key set earlier.
        request.subPlateMRISymbol = stockDetails.stockCode;
        request.area = area;
        request.orderRule = orderRule;
        return request;
    }

    private final static class ConstituentRpcRunnable implements RpcRunnable {
        private ConstituentRpcRunnable() {}

        @Override
        public final Object execute(Object[] args) {
            SubPlateListRequestPB request = (SubPlateListRequestPB)args[0];
            StockSubPlateList proxy = RpcUtil.getRpcProxy(StockSubPlateList.class);

            return proxy.query(request);
        }
    }
}
