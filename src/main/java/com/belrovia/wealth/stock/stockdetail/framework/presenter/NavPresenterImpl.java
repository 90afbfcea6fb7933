package com.belrovia.wealth.stock.stockdetail.framework.presenter;

import android.os.Handler;

import com.belrovia.wealth.stock.stockdetail.framework.model.NavModel;
import com.belrovia.wealth.stock.stockdetail.framework.presenter.api.INavPresenter;
import com.belrovia.wealth.stock.stockdetail.framework.view.INavView;
import com.belrovia.wealth.stock.stockdetail.model.SDStockQZoneMarketInfo;
import com.belrovia.wealth.stock.stockdetail.model.SDStockQZoneQuotation;

/**
 * Shows the quotation and market phase on the navigation bar and its sticky copy (null when the
 * page has none), on the page's main-thread handler. Updates that come while stopped are kept and
 * shown on the next start.
 */
public class NavPresenterImpl implements INavPresenter {

    private final INavView navView;
    private final INavView stickyNavView;
    private final NavModel model;
    private final Handler handler;
    private boolean started;

    public NavPresenterImpl(INavView navView, INavView stickyNavView, NavModel model, Handler handler) {
        this.navView = navView;
        this.stickyNavView = stickyNavView;
        this.model = model;
        this.handler = handler;
    }

    @Override
    public void start() {
        started = true;
        if (model.stockData != null) {
            show(new Runnable() {
                @Override
                public void run() {
                    for (INavView view : views()) {
                        view.updateStockNameView(model.stockData.stockName, model.stockData.stockCode);
                    }
                }
            });
        }
        if (model.quotation != null) {
            updateQuotation(model.quotation);
        } else if (model.marketInfo != null) {
            updateMarketInfo(model.marketInfo);
        }
    }

    @Override
    public void stop() {
        started = false;
    }

    @Override
    public void updateMarketInfo(final SDStockQZoneMarketInfo marketInfo) {
        model.marketInfo = marketInfo;
        if (started) {
            show(new Runnable() {
                @Override
                public void run() {
                    for (INavView view : views()) {
                        view.updateMarketView(model.quotation, marketInfo);
                    }
                }
            });
        }
    }

    @Override
    public void updateQuotation(final SDStockQZoneQuotation quotation) {
        model.quotation = quotation;
        if (started) {
            show(new Runnable() {
                @Override
                public void run() {
                    for (INavView view : views()) {
                        view.updateQuotationView(quotation);
                        view.updateMarketView(quotation, model.marketInfo);
                    }
                }
            });
        }
    }

    private INavView[] views() {
        return stickyNavView == null ? new INavView[]{navView} : new INavView[]{navView, stickyNavView};
    }

    private void show(Runnable update) {
        if (handler != null) {
            handler.post(update);
        } else {
            update.run();
        }
    }
}
