package com.belrovia.wealth.stock.search;

import android.view.View;

import com.alipay.mstockprod.biz.service.gw.model.stockcode.StockCodeInfo;

/** A row's add button adds its stock to the portfolio. */
final class AddStockClickListener implements View.OnClickListener {
    private final StockSearchListAdapter adapter;
    private final StockCodeInfo stockInfo;

    AddStockClickListener(StockSearchListAdapter adapter, StockCodeInfo stockInfo) {
        this.adapter = adapter;
        this.stockInfo = stockInfo;
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItemAt(i).stockCodeInfo == stockInfo) {
                StockSearchListAdapter.access$8700(adapter, i);
                return;
            }
        }
    }
}
