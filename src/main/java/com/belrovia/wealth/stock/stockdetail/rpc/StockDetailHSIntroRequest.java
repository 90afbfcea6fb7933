/*
 * Cell request for a stock's intro data. It sends an IntroV51RequestPB holding the stock code. The
 * call is silent, uses cache mode RPC_OR_CACHE and a per-stock key, and caches an
 * IntroV51ResultPB. createRunnable returns an HSIntroRpcRunnable.
 */
package com.belrovia.wealth.stock.stockdetail.rpc;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.beehive.rpc.CacheMode;
import com.alipay.mobile.beehive.rpc.LoadingMode;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;
import com.alipay.mobile.beehive.rpc.RpcRunnable;
import com.alipay.secuprod.biz.service.gw.stockv51.request.IntroV51RequestPB;
import com.alipay.secuprod.biz.service.gw.stockv51.result.IntroV51ResultPB;
import com.belrovia.wealth.stock.stockplate.request.CellRequest;

public class StockDetailHSIntroRequest extends CellRequest {
    private String stockCode;

    public StockDetailHSIntroRequest(String stockCode) {
        // Unlike the other detail requests, neither tag nor setStockCode is set here, so the base
        // class keeps its own values.
        this.stockCode = stockCode;
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    @Override
    public final Object buildRequest() {
        IntroV51RequestPB request = new IntroV51RequestPB();
        request.stockCode = this.stockCode;
        return request;
    }

    @Override
    public final RpcRunConfig createRpcConfig() {
        RpcRunConfig cfg = new RpcRunConfig();
        // Example: code "600000" gives "StockDetailHSIntroRequest_600000".
        cfg.cacheKey = "StockDetailHSIntroRequest_" + this.stockCode;
        cfg.cacheType = IntroV51ResultPB.class;
        cfg.showWarn = false;
        cfg.showNetError = false;
        cfg.showFlowTipOnEmpty = false;
        cfg.loadingMode = LoadingMode.UNAWARE;
        cfg.cacheMode = CacheMode.RPC_OR_CACHE;
        return cfg;
    }

    @Override
    public final RpcRunnable createRunnable() {
        return new HSIntroRpcRunnable((byte) 0);
    }
}
