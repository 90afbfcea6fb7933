package com.belrovia.wealth.stock.search;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.beehive.rpc.RpcRunnable;
import com.alipay.mobile.beehive.rpc.RpcUtil;
import com.alipay.mstockprod.biz.service.gw.api.stockcode.StockCodeQueryManager;
import com.alipay.mstockprod.biz.service.gw.request.stockcode.StockCodeListQueryRequest;

public class SearchActivity$SearchRunnable implements RpcRunnable {
    public SearchActivity$SearchRunnable() {
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    @Override
    public Object execute(Object... params) {
        StockCodeListQueryRequest request = (StockCodeListQueryRequest)params[0];
        final StockCodeQueryManager queryManager = RpcUtil.getRpcProxy(StockCodeQueryManager.class);
        // params[0] must be the StockCodeListQueryRequest that queryStocks passes to RpcRunner.
        return queryManager.queryStockCodeList(request);
    }
}
