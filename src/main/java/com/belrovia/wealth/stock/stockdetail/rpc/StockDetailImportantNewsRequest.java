/*
 * Describes a paged news-list call for one stock on top of CellRequest. The constructor fixes the
 * page size at 20 and registers the stock code as the request key, and createRpcConfig turns
 * caching off and hides all user-facing tips. buildRequest fills the shared individual-share info
 * request with the news info type and the detail-list channel, and the nested runnable sends it to
 * StockInformation.queryIndividualShareInfoListV50.
 */
package com.belrovia.wealth.stock.stockdetail.rpc;

import com.alipay.mobile.beehive.rpc.CacheMode;
import com.alipay.mobile.beehive.rpc.LoadingMode;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;
import com.alipay.mobile.beehive.rpc.RpcRunnable;
import com.alipay.mobile.beehive.rpc.RpcUtil;
import com.alipay.wealthbffweb.stock.information.IndividualShareInfoListGWV50RequestPB;
import com.alipay.wealthbffweb.stock.information.IndividualShareInfoListGWV50ResultPB;
import com.alipay.finscbff.stock.information.StockInformation;
import com.belrovia.wealth.stock.stockplate.request.CellRequest;

public class StockDetailImportantNewsRequest extends CellRequest {
    private String stockCode;
    private int pageNum;
    private int pageSize;
    private long timestamp;

    /**
     * pageSize is fixed at 20 here, so callers choose only the page number and timestamp, and the
     * code doubles as the request key.
     */
    public StockDetailImportantNewsRequest(String code, int pn, long timestamp){
        tag = "StockDetailImportantNewsRequest";
        stockCode = code;
        pageNum = pn;
        pageSize = 20;
        this.timestamp = timestamp;
        setRequestKey(code);
    }

    @Override
    public final RpcRunConfig createRpcConfig(){
        RpcRunConfig config = new RpcRunConfig();
        config.cacheKey = "stockdetail_importantnews_cache_key_" + stockCode;
        config.cacheMode = CacheMode.NONE;
        config.cacheType = IndividualShareInfoListGWV50ResultPB.class;
        config.showWarn = false;
        config.showNetError = false;
        config.showFlowTipOnEmpty = false;
        config.loadingMode = LoadingMode.UNAWARE;
        return config;
    }

    @Override
    public final RpcRunnable createRunnable() {
        return new ImportantNewsRpcRunnable();
    }

    @Override
    public final Object buildRequest() {
        IndividualShareInfoListGWV50RequestPB request = new IndividualShareInfoListGWV50RequestPB();
        request.stockCode = stockCode;
        // StockDetailReportRequest sends this same request type to the same method with a
        // research-report infoType, so this value is what sets the two calls apart.
        request.infoType = "info_type_news";
        request.channel="STOCK_DETAIL_LIST";
        request.pageNum = pageNum;
        request.pageSize = pageSize;
        // Copied even when it is -1, unlike StockDetailReportRequest, which leaves the field unset
        // for -1.
        request.timestamp = timestamp;
        return request;
    }

    private final static class ImportantNewsRpcRunnable implements RpcRunnable {
        private ImportantNewsRpcRunnable() {}

        @Override
        public final Object execute(Object[] args) {
            IndividualShareInfoListGWV50RequestPB request = (IndividualShareInfoListGWV50RequestPB)args[0];
            StockInformation proxy = RpcUtil.getRpcProxy(StockInformation.class);

            return proxy.queryIndividualShareInfoListV50(request);
        }
    }
}
