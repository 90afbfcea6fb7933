package com.belrovia.wealth.stock.stockdetail.framework.view;

import com.belrovia.wealth.stock.stockdetail.model.SDStockQZoneMarketInfo;
import com.belrovia.wealth.stock.stockdetail.model.SDStockQZoneQuotation;

/**
 * The stock detail page's navigation bar as its presenter drives it: the stock's name and code,
 * its quotation, and the market's trading phase.
 */
public interface INavView {
    void updateMarketView(SDStockQZoneQuotation mQuotationInfo, SDStockQZoneMarketInfo stockQZoneMarketInfo);
    void updateQuotationView(SDStockQZoneQuotation quotation);
    void updateStockNameView(String name, String code);
}
