/*
 * Describes the call behind a stock's introduction entrance on top of CellRequest. The constructor
 * stores four identifying values, buildRequest copies all of them into a ProfileEntranceRequestPB,
 * and the nested runnable sends it to InformationProfile.queryEntrance. Among these request
 * classes it is the one whose config uses CacheMode.RPC_OR_CACHE, with the cache keyed by symbol.
 */
package com.belrovia.wealth.stock.stockdetail.rpc;

import com.alipay.finscbff.information.profile.InformationProfile;
import com.alipay.finscbff.information.profile.ProfileEntranceRequestPB;
import com.alipay.finscbff.information.profile.ProfileEntranceResultPB;
import com.alipay.mobile.beehive.rpc.CacheMode;
import com.alipay.mobile.beehive.rpc.LoadingMode;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;
import com.alipay.mobile.beehive.rpc.RpcRunnable;
import com.alipay.mobile.beehive.rpc.RpcUtil;
import com.belrovia.wealth.stock.stockplate.request.CellRequest;

/**
 * <p>
 * 简介入口
 * </p>
 */
public class StockDetailIntroEntranceRequest extends CellRequest {
    private String stockId;
    private String symbol;
    private String stockName;
    private String market;

    /**
     * Arguments map in order to stockId, symbol, stockName and market, so the second one, code,
     * becomes symbol and drives the cache key.
     */
    public StockDetailIntroEntranceRequest(String id, String code, String name, String mrkt) {
        stockId = id;
        symbol = code;
        stockName = name;
        market = mrkt;
    }

    @Override
    public final RpcRunConfig createRpcConfig() {
        RpcRunConfig config = new RpcRunConfig();
        // Only symbol goes into the key, so two requests with the same symbol but a different
        // stockId, name or market share one cache entry.
        config.cacheKey = "StockDetailIntroEntranceRequest_" + symbol;
        config.cacheType = ProfileEntranceResultPB.class;
        config.showWarn = false;
        config.showNetError = false;
        config.showFlowTipOnEmpty = false;
        config.loadingMode = LoadingMode.UNAWARE;
        config.cacheMode = CacheMode.RPC_OR_CACHE;
        return config;
    }

    @Override
    public final RpcRunnable createRunnable() {
        return new IntroEntranceRpcRunnable();
    }

    @Override
    public final Object buildRequest() {
        ProfileEntranceRequestPB request = new ProfileEntranceRequestPB();
        request.stockId = stockId;
        request.symbol = symbol;
        request.stockName = stockName;
        request.market = market;
        return request;
    }

    /**
     * 查询简介入口RPC调用
     * */
    private final static class IntroEntranceRpcRunnable implements RpcRunnable {
        private IntroEntranceRpcRunnable() {}

        @Override
        public final Object execute(Object[] args) {
            ProfileEntranceRequestPB request = (ProfileEntranceRequestPB) args[0];
            InformationProfile proxy = RpcUtil.getRpcProxy(InformationProfile.class);
            return proxy.queryEntrance(request);
        }
    }
}
