/*
 * Cell request for a stock's announcements. buildRequest asks the information list service for
 * announcement-type items on the stock detail list channel with a page size of 10. createRpcConfig
 * makes the call silent and sets cacheMode NONE, though it still fills in a per-stock cache key
 * and type. createRunnable returns the runnable that sends the request through the
 * StockInformation proxy.
 */
package com.belrovia.wealth.stock.stockdetail.rpc;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.beehive.rpc.CacheMode;
import com.alipay.mobile.beehive.rpc.LoadingMode;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;
import com.alipay.mobile.beehive.rpc.RpcRunnable;
import com.alipay.mobile.beehive.rpc.RpcUtil;
import com.alipay.finscbff.stock.information.StockInformation;
import com.alipay.wealthbffweb.stock.information.IndividualShareInfoListGWV50RequestPB;
import com.alipay.wealthbffweb.stock.information.IndividualShareInfoListGWV50ResultPB;
import com.belrovia.wealth.stock.stockplate.request.CellRequest;

public class StockDetailAnnouncementRequest extends CellRequest {
    private String stockCode;

    public StockDetailAnnouncementRequest(String stockCode) {
        this.tag = "StockDetailAnnouncementRequest";
        this.stockCode = stockCode;
        // The code is both kept locally for the request and cache key and handed to the base
        // class.
        setStockCode(stockCode);
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    @Override
    public final Object buildRequest() {
        IndividualShareInfoListGWV50RequestPB requestPB = new IndividualShareInfoListGWV50RequestPB();
        requestPB.stockCode = this.stockCode;
        // Fixed constants pick the info type and channel. No page index is set, so it keeps the
        // request object's default.
        requestPB.infoType = "info_type_announcement";
        requestPB.channel = "STOCK_DETAIL_LIST";
        requestPB.pageSize = 10;
        return requestPB;
    }

    @Override
    public final RpcRunConfig createRpcConfig() {
        RpcRunConfig cfg = new RpcRunConfig();
        cfg.showWarn = false;
        cfg.showNetError = false;
        // Unlike the achievement request, caching is set to NONE here explicitly.
        cfg.cacheMode = CacheMode.NONE;
        // Example: code "600000" gives "stockdetail_announcement_cache_key_600000".
        cfg.cacheKey = "stockdetail_announcement_cache_key_" + this.stockCode;
        cfg.cacheType = IndividualShareInfoListGWV50ResultPB.class;
        cfg.showFlowTipOnEmpty = false;
        cfg.loadingMode = LoadingMode.UNAWARE;
        return cfg;
    }

    @Override
    public final RpcRunnable createRunnable() {
        return new AnnouncementRpcRunnable((byte) 0);
    }

    /**
     * Queries the stock's information list (here its announcements).
     */
    private static final class AnnouncementRpcRunnable implements RpcRunnable {
        private AnnouncementRpcRunnable() {
        }

        /** The byte argument only selects this constructor; it is ignored. */
        AnnouncementRpcRunnable(byte unused) {
            this();
        }

        @Override
        public final Object execute(Object[] args) {
            // args[0] must be an IndividualShareInfoListGWV50RequestPB or the cast throws.
            IndividualShareInfoListGWV50RequestPB request = (IndividualShareInfoListGWV50RequestPB) args[0];
            StockInformation proxy = RpcUtil.getRpcProxy(StockInformation.class);
            return proxy.queryIndividualShareInfoListV50(request);
        }
    }
}
