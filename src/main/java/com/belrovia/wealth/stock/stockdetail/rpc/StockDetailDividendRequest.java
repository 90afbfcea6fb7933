/*
 * Builds one quiet RPC for a stock's dividend records. buildRequest fills the request from the
 * stock code fixed at construction, createRpcConfig sets the cache key and type and turns off
 * warnings, network error prompts and the loading indicator, and createRunnable supplies the
 * runnable that sends the request to the individual-information manager. Each instance serves only
 * the one stock it was built with.
 */
package com.belrovia.wealth.stock.stockdetail.rpc;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.beehive.rpc.LoadingMode;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;
import com.alipay.mobile.beehive.rpc.RpcRunnable;
import com.alipay.mobile.beehive.rpc.RpcUtil;
import com.alipay.secuprod.biz.service.gw.stockv50.SecuIndividualInformationV50Manager;
import com.alipay.secuprod.biz.service.gw.stockv50.request.StockDividendGWV50RequestPB;
import com.alipay.secuprod.biz.service.gw.stockv50.result.StockDividendGWV50ResultPB;
import com.belrovia.wealth.stock.stockplate.request.CellRequest;

/**
 * Loads the first page of dividend records for one stock.
 */
public class StockDetailDividendRequest extends CellRequest {
    private String stockCode;

    public StockDetailDividendRequest(String stockCode) {
        // The tag is the same one the constituent request sets, so code matching on the tag sees
        // both requests alike.
        this.tag = "StockDetailImportantNewsRequest";
        this.stockCode = stockCode;
        setStockCode(stockCode);
        // Boolean.FALSE unboxes to false, so this body never runs.
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    @Override
    public final Object buildRequest() {
        StockDividendGWV50RequestPB requestPB = new StockDividendGWV50RequestPB();
        requestPB.stockCode = this.stockCode;
        // Pages start at 0 here, with 20 records per page.
        requestPB.pageNum = 0;
        requestPB.pageSize = 20;
        return requestPB;
    }

    @Override
    public final RpcRunConfig createRpcConfig() {
        RpcRunConfig cfg = new RpcRunConfig();
        // This key equals the constituent request's key for the same stock code, though the cached
        // types differ.
        cfg.cacheKey = "stockdetail_importantnews_cache_key_" + this.stockCode;
        // The cache type names the result class that the cached entry under this key holds.
        cfg.cacheType = StockDividendGWV50ResultPB.class;
        cfg.showWarn = false;
        cfg.showNetError = false;
        cfg.showFlowTipOnEmpty = false;
        cfg.loadingMode = LoadingMode.UNAWARE;
        return cfg;
    }

    @Override
    public final RpcRunnable createRunnable() {
        return new DividendRpcRunnable((byte) 0);
    }

    /**
     * args[0] is the request built by buildRequest.
     */
    private static final class DividendRpcRunnable implements RpcRunnable {

        /**
         * The byte argument is ignored and only selects this constructor.
         */
        DividendRpcRunnable(byte unused) {
        }

        @Override
        public final Object execute(Object[] args) {
            // If args[0] is any other type, the cast throws ClassCastException before the call is
            // made.
            return RpcUtil.getRpcProxy(SecuIndividualInformationV50Manager.class).queryStockDividend((StockDividendGWV50RequestPB) args[0]);
        }
    }
}
