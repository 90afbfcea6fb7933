package com.belrovia.wealth.stock.stockdetail.framework.model;

import com.belrovia.wealth.stock.stockdetail.model.SDStockQZoneMarketInfo;
import com.belrovia.wealth.stock.stockdetail.model.SDStockQZoneQuotation;
import com.belrovia.wealth.stock.stockdetail.model.StockDetailsDataBase;

/**
 * What the stock detail page's navigation bar shows: the stock, its last quotation and the
 * market's trading phase.
 */
public class NavModel {
    public final StockDetailsDataBase stockData;
    public SDStockQZoneQuotation quotation;
    public SDStockQZoneMarketInfo marketInfo;

    public NavModel(StockDetailsDataBase stockData) {
        this.stockData = stockData;
    }
}
