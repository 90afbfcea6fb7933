/*
 * Describes a paged call for a stock's latest announcements on top of CellRequest. The constructor
 * fixes the page size at 20, keeps the caller's type filter and registers the code as the request
 * key, and createRpcConfig uses CacheMode.NONE and hides all tips. buildRequest copies the four
 * values into an AnnouncementRequestPB, and the nested runnable sends it to
 * StockInformation.queryAnnouncement.
 */
package com.belrovia.wealth.stock.stockdetail.rpc;

import com.alipay.finscbff.stock.information.AnnouncementRequestPB;
import com.alipay.finscbff.stock.information.AnnouncementResultPB;
import com.alipay.finscbff.stock.information.StockInformation;
import com.alipay.mobile.beehive.rpc.CacheMode;
import com.alipay.mobile.beehive.rpc.LoadingMode;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;
import com.alipay.mobile.beehive.rpc.RpcRunnable;
import com.alipay.mobile.beehive.rpc.RpcUtil;
import com.belrovia.wealth.stock.stockplate.request.CellRequest;

/**
 * <p>
 * 最新公告
 * </p>
 */
public class StockDetailNewAnnouncementRequest extends CellRequest {
    private String stockCode;
    private int pageNum;
    private int pageSize;
    private String type;

    /**
     * type is passed through untouched, including null, and pageNum picks which block of 20 the
     * call asks for.
     */
    public StockDetailNewAnnouncementRequest(String code, int pageNum, String type) {
        tag = "StockDetailNewAnnouncementRequest";
        stockCode = code;
        this.pageNum = pageNum;
        pageSize = 20;
        this.type = type;
        setRequestKey(code);
    }

    @Override
    public final RpcRunConfig createRpcConfig() {
        RpcRunConfig config = new RpcRunConfig();
        config.showWarn = false;
        config.showNetError = false;
        config.cacheMode = CacheMode.NONE;
        // The key carries the stock code but not pageNum or type, so all pages and filters of one
        // stock would share it.
        config.cacheKey = "new_stockdetail_announcement_cache_key_" + stockCode;
        config.cacheType = AnnouncementResultPB.class;
        config.showFlowTipOnEmpty = false;
        config.loadingMode = LoadingMode.UNAWARE;
        return config;
    }

    @Override
    public final RpcRunnable createRunnable() {
        return new AnnouncementRpcRunnable();
    }

    @Override
    public final Object buildRequest() {
        AnnouncementRequestPB request = new AnnouncementRequestPB();
        request.stockCode = stockCode;
        request.pageNum = pageNum;
        request.pageSize = pageSize;
        request.type = type;
        return request;
    }

    /**
     * 查询公告RPC调用
     */
    private final static class AnnouncementRpcRunnable implements RpcRunnable {
        private AnnouncementRpcRunnable() {
        }

        @Override
        public final Object execute(Object[] args) {
            AnnouncementRequestPB request = (AnnouncementRequestPB) args[0];
            StockInformation proxy = RpcUtil.getRpcProxy(StockInformation.class);
            return proxy.queryAnnouncement(request);
        }
    }
}
