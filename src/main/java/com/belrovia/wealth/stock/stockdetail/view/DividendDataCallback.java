package com.belrovia.wealth.stock.stockdetail.view;

import com.belrovia.wealth.stock.stockdetail.model.SDDividendModel;

/**
 * Applies a dividend model the request returned to the cell and redraws the list.
 */
final class DividendDataCallback implements Runnable {
    private final AFWStockDetailDividendView cell;
    private final SDDividendModel model;

    DividendDataCallback(AFWStockDetailDividendView cell, SDDividendModel model) {
        this.cell = cell;
        this.model = model;
    }

    @Override
    public void run() {
        cell.dividendModel = model;
        cell.mTransformerRefreshManager.doNotifyDataSetChange();
    }
}
