/*
 * Cell request for a stock's performance report. buildRequest wraps the stock code in a
 * PerformanceReportV50RequestPB. createRpcConfig sets a silent call whose cache entry is per stock
 * and typed PerformanceReportGWV50ResultPB. createRunnable returns the runnable that sends the
 * request through the SecuIndividualInformationV50Manager proxy.
 */
package com.belrovia.wealth.stock.stockdetail.rpc;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.beehive.rpc.LoadingMode;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;
import com.alipay.mobile.beehive.rpc.RpcRunnable;
import com.alipay.mobile.beehive.rpc.RpcUtil;
import com.alipay.secuprod.biz.service.gw.stockv50.SecuIndividualInformationV50Manager;
import com.alipay.secuprod.biz.service.gw.stockv50.request.PerformanceReportV50RequestPB;
import com.alipay.secuprod.biz.service.gw.stockv50.result.PerformanceReportGWV50ResultPB;
import com.belrovia.wealth.stock.stockplate.request.CellRequest;

public class StockDetailAchievementRequest extends CellRequest {
    private String stockCode;

    public StockDetailAchievementRequest(String stockCode) {
        this.tag = "StockDetailCashRequest";
        this.stockCode = stockCode;
        // The code is kept in this class for the request and the cache key, and is also handed to
        // the base class.
        setStockCode(stockCode);
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    @Override
    public final Object buildRequest() {
        PerformanceReportV50RequestPB requestPB = new PerformanceReportV50RequestPB();
        requestPB.stockCode = this.stockCode;
        return requestPB;
    }

    @Override
    public final RpcRunConfig createRpcConfig() {
        RpcRunConfig cfg = new RpcRunConfig();
        // All user feedback is turned off: no warning, no network error, no empty-result tip, and
        // UNAWARE loading. cacheMode is left at the RpcRunConfig default.
        cfg.showWarn = false;
        cfg.showNetError = false;
        // Example: code "600000" gives key "stockdetail_achievement_cache_key_600000", so each
        // stock gets its own cache entry.
        cfg.cacheKey = "stockdetail_achievement_cache_key_" + this.stockCode;
        cfg.cacheType = PerformanceReportGWV50ResultPB.class;
        cfg.showFlowTipOnEmpty = false;
        cfg.loadingMode = LoadingMode.UNAWARE;
        return cfg;
    }

    @Override
    public final RpcRunnable createRunnable() {
        return new AchievementRpcRunnable((byte) 0);
    }

    /**
     * args[0] is the request built by buildRequest.
     */
    private static final class AchievementRpcRunnable implements RpcRunnable {

        /**
         * The argument only selects this constructor and is not used.
         */
        AchievementRpcRunnable(byte unused) {
        }

        @Override
        public final Object execute(Object[] args) {
            // A fresh proxy is obtained on each call; args[0] must be a
            // PerformanceReportV50RequestPB or the cast fails.
            return RpcUtil.getRpcProxy(SecuIndividualInformationV50Manager.class).queryPerformanceReport((PerformanceReportV50RequestPB) args[0]);
        }
    }
}
