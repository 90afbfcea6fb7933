/*
 * Describes the call that fetches a sharing link for one stock, for the CellRequest base to run.
 * createRpcConfig caches the result per stockId, turns off warnings, network-error and empty-flow
 * tips, and uses an unaware loading mode. buildRequest copies stockId and scene into a
 * PStockUrlRequest, and the nested runnable casts its first argument to that type and sends it
 * through the SharingInfoGwManager proxy.
 */
package com.belrovia.wealth.stock.stockdetail.rpc;

import com.alipay.mobile.beehive.rpc.LoadingMode;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;
import com.alipay.mobile.beehive.rpc.RpcRunnable;
import com.alipay.mobile.beehive.rpc.RpcUtil;
import com.alipay.secuprod.biz.service.gw.cnspush.api.SharingInfoGwManager;
import com.alipay.secuprod.biz.service.gw.cnspush.request.PStockUrlRequest;
import com.alipay.secuprod.biz.service.gw.cnspush.result.PSharingUrlResult;
import com.belrovia.wealth.stock.stockplate.request.CellRequest;

/**
 * 个股分享
 */
public class StockDetailGetStockSharedLinkRequest extends CellRequest{
    private String stockId;
    private String scene;

    @Override
    public final RpcRunConfig createRpcConfig(){
        RpcRunConfig config = new RpcRunConfig();
        // Each stock gets its own cache entry: stockId "600000" gives the key
        // "stockdetail_share_url_cache_key_600000". No cacheMode is set here, so the library
        // default applies.
        config.cacheKey = "stockdetail_share_url_cache_key_" + stockId;
        config.cacheType = PSharingUrlResult.class;
        config.showWarn = false;
        config.showNetError = false;
        config.showFlowTipOnEmpty = false;
        config.loadingMode = LoadingMode.UNAWARE;
        return config;
    }

    @Override
    public final RpcRunnable createRunnable() {
        return new SharedLinkRpcRunnable();
    }

    @Override
    public final Object buildRequest() {
        PStockUrlRequest request = new PStockUrlRequest();
        request.stockId = stockId;
        request.scene = scene;
        return request;
    }

    /**
     * 查询股票分享链接RPC调用
     * */
    private final static class SharedLinkRpcRunnable implements RpcRunnable {
        private SharedLinkRpcRunnable() {}

        @Override
        public final Object execute(Object[] args) {
            PStockUrlRequest request = (PStockUrlRequest) args[0];
            SharingInfoGwManager proxy = RpcUtil.getRpcProxy(SharingInfoGwManager.class);
            return proxy.genStockSharingUrl(request);
        }
    }
}
