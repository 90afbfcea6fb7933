package com.belrovia.wealth.stock.search;

import android.view.View;

import com.belrovia.wealth.stock.search.manager.StockSearchHistoryManager;
import com.belrovia.wealth.stock.search.manager.ClearHistoryRunnable;
import com.belrovia.wealth.stock.stocktrade.helper.ThreadHelper;

/** The history footer: clears the stored history in the background and empties the list. */
final class ClearHistoryClickListener implements View.OnClickListener {
    private final SearchActivity activity;

    ClearHistoryClickListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ThreadHelper.runInBackground(new ClearHistoryRunnable(StockSearchHistoryManager.getInstance()));
        activity.historyItems.clear();
        SearchActivity.access$8800(activity, activity.historyAdapter);
    }
}
