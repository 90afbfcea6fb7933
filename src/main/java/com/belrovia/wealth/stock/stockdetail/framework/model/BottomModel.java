package com.belrovia.wealth.stock.stockdetail.framework.model;

import com.alipay.wealthbffweb.stock.stockTrends.StockTrendResponse;
import com.belrovia.wealth.stock.stockdetail.framework.presenter.api.IBottomPresenter;
import com.belrovia.wealth.stock.stockdetail.model.SDStockQZoneQuotation;
import com.belrovia.wealth.stock.stockdetail.model.StockDetailsDataBase;

/**
 * The state of the stock detail page's bottom bar. A change of a shown state goes to the
 * presenter, which updates the bar: watch list (optional), price alert, diagnostic entry, and the
 * trade entry (shown once the user is verified by the white list).
 */
public class BottomModel {
    public IBottomPresenter presenter;
    public StockDetailsDataBase stockData;
    /** The page's market type, sent with the bar's tracking. */
    public String spmId;
    public SDStockQZoneQuotation quotation;
    public StockTrendResponse trendResponse;
    public boolean optional;
    public boolean optionalFlag;
    public boolean alertEnabled;
    public boolean diagnosticHidden;
    public boolean exposed;
    private boolean verified;

    public BottomModel(StockDetailsDataBase stockData, String spmId) {
        this.stockData = stockData;
        this.spmId = spmId;
    }

    public void setOptional(boolean optional) {
        this.optional = optional;
        if (presenter != null) {
            presenter.updateOptionView(optional, alertEnabled, optionalFlag);
        }
    }

    public void setPriceAlert(boolean alertEnabled) {
        this.alertEnabled = alertEnabled;
        if (presenter != null) {
            presenter.updateAlertView(alertEnabled, alertEnabled, optionalFlag);
        }
    }

    public void setDiagnosticVisible(boolean visible) {
        this.diagnosticHidden = !visible;
        if (presenter != null) {
            presenter.updateDiagnosticView(visible);
        }
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
        if (presenter != null) {
            presenter.updateTradeView(verified);
        }
    }

    public boolean isVerified() {
        return verified;
    }

    /** Whether the stock is on the user's watch list. */
    public boolean isPortfolioPresent() {
        return optional;
    }
}
