package com.alipay.mstockprod.biz.service.gw.api.stockcode;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mstockprod.biz.service.gw.request.stockcode.StockCodeListQueryRequest;
import com.alipay.mstockprod.biz.service.gw.result.stockcode.StockCodeListQueryResult;

/**
 * The stock code search facade: the stocks matching a query. The operation's name is taken from
 * the method (the callers do not show it).
 */
public interface StockCodeQueryManager {

    @OperationType("alipay.mstockprod.stockcode.queryStockCodeList")
    StockCodeListQueryResult queryStockCodeList(StockCodeListQueryRequest request);
}
