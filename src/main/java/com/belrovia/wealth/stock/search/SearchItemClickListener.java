package com.belrovia.wealth.stock.search;

import android.view.View;

/** A row's click opens the stock's detail page. */
final class SearchItemClickListener implements View.OnClickListener {
    private final StockSearchListAdapter adapter;

    SearchItemClickListener(StockSearchListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        StockSearchListAdapter.access$8600(adapter, StockSearchListAdapter.access$7800(v));
    }
}
