package com.belrovia.wealth.stock.stockdetail.framework.presenter.api;

import com.belrovia.wealth.stock.stockdetail.model.SDStockQZoneMarketInfo;
import com.belrovia.wealth.stock.stockdetail.model.SDStockQZoneQuotation;

/**
 * The presenter of the stock detail page's navigation bar: it takes the quotation and the market's
 * trading phase the quotation zone sends and shows them on the bar (and on its sticky copy) while
 * started.
 */
public interface INavPresenter {
    void start();
    void stop();
    void updateMarketInfo(SDStockQZoneMarketInfo marketInfo);
    void updateQuotation(SDStockQZoneQuotation quotation);
}
