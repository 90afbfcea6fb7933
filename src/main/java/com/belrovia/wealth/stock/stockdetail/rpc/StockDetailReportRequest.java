/*
 * Describes a paged research-report call for one stock on top of CellRequest. It shares the
 * request type and StockInformation.queryIndividualShareInfoListV50 with the news request,
 * differing in the infoType it sends and in treating a timestamp of -1 as absent. The constructor
 * fixes pageSize at 20 and registers the code as the request key, and the config uses
 * CacheMode.NONE and hides all tips.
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

/**
 * 研报
 */
public class StockDetailReportRequest extends CellRequest {
    private String stockCode;
    private int pageNum;
    private int pageSize;
    private long timestamp;
    /**
     * Pass -1 as timestamp to leave the request's timestamp at its default; any other value, 0
     * included, is sent as given.
     */
    public StockDetailReportRequest(String code, int pn, long timestamp){
        tag = "StockDetailReportRequest";
        stockCode = code;
        pageNum = pn;
        pageSize = 20;
        this.timestamp = timestamp;
        setRequestKey(code);
    }

    @Override
    public final RpcRunConfig createRpcConfig(){
        RpcRunConfig config = new RpcRunConfig();
        config.showNetError = false;
        config.showWarn = false;
        config.cacheMode = CacheMode.NONE;
        config.cacheKey = "stockdetail_report_cache_key_"+ stockCode;
        config.cacheType = IndividualShareInfoListGWV50ResultPB.class;
        config.showFlowTipOnEmpty = false;
        config.loadingMode = LoadingMode.UNAWARE;
        return config;
    }

    @Override
    public final RpcRunnable createRunnable() {
        return new ReportRpcRunnable();
    }

    @Override
    public final Object buildRequest() {
        // Example: new StockDetailReportRequest("600000", 2, -1) builds page 2 of size 20 with the
        // report infoType and no timestamp set.
        IndividualShareInfoListGWV50RequestPB reportRequest = new IndividualShareInfoListGWV50RequestPB();
        reportRequest.stockCode = stockCode;
        reportRequest.infoType = "info_type_research_report";
        reportRequest.channel = "STOCK_DETAIL_LIST";
        reportRequest.pageNum = pageNum;
        reportRequest.pageSize = pageSize;
        //timestamp为-1时不设置
        if (timestamp != -1)
            reportRequest.timestamp = timestamp;
        return reportRequest;
    }

    private static final class ReportRpcRunnable implements RpcRunnable {
        private ReportRpcRunnable() {
        }

        @Override
        public final Object execute(Object[] args) {
            // The cast fails with ClassCastException if args[0] is not the request that
            // buildRequest made.
            IndividualShareInfoListGWV50RequestPB reportRequest =(IndividualShareInfoListGWV50RequestPB) args[0];
            StockInformation proxy = RpcUtil.getRpcProxy(StockInformation.class);

            return proxy.queryIndividualShareInfoListV50(reportRequest);
        }
    }
}
