package com.belrovia.wealth.stock.search;

import com.alipay.mobile.common.utils.StringUtils;
import com.belrovia.wealth.stock.search.manager.StockSearchHistoryManager;
import com.belrovia.wealth.stock.search.model.StockSearchItem;

import java.util.ArrayList;

/** Reads the user's search history, marks it against the portfolio and shows it. */
final class LoadHistoryRunnable implements Runnable {
    private final SearchActivity activity;

    LoadHistoryRunnable(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        String userId = UserInfoReallyHelper.getUserId();
        if (StringUtils.isEmpty(userId)) {
            return;
        }
        final ArrayList<StockSearchItem> history = StockSearchHistoryManager.getInstance().loadHistory(userId, true);
        SearchActivity.access$9100(history, MarkPortfolioItemsRunnable.portfolioItems(), new Runnable() {
            @Override
            public void run() {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activity.historyItems.clear();
                        activity.historyItems.addAll(history);
                        activity.historyAdapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }
}
