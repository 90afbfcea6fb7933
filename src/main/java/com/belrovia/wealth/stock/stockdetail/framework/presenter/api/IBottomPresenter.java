package com.belrovia.wealth.stock.stockdetail.framework.presenter.api;

import com.alipay.wealthbffweb.stock.stockTrends.StockTrendResponse;
import com.belrovia.wealth.stock.stockdetail.model.SDStockQZoneQuotation;

/**
 * The presenter of the stock detail page's bottom bar (discuss, diagnostic, share, watch list,
 * price alert, trade): the page hands it the stock's data, it asks the server for the bar's states
 * and passes them to the bar, and it acts on the bar's clicks.
 */
public interface IBottomPresenter {
    void cancelRequests();
    void setStockTrend(StockTrendResponse stockTrendResponse);
    void setQuotation(SDStockQZoneQuotation quotation);
    void setOptional(boolean flag);
    void updateOptionView(boolean flag, boolean alertEnabled, boolean optionalFlag);
    void requestOptionCheck();
    void setPriceAlert(boolean flag);
    void updateAlertView(boolean flag, boolean alertEnabled, boolean optionalFlag);
    void requestDiagnostic();
    void setOptionalFlag(boolean optionalFlag);
    void requestWhiteList();
    void updateDiagnosticState(boolean diagnosticHidden);
    void requestDiscussRedPoint();
    void updateDiagnosticView(boolean flag);
    void resetFlag();
    void updateTradeView(boolean flag);
    void onDiscussClick();
    void onDiagnosticClick();
    void shareStock();
    void onOptionClick();
    void onTradeBuyClick();
}
