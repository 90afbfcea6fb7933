package com.belrovia.wealth.stock.search;

import com.belrovia.wealth.stock.portfolio.data.GroupIds;
import com.belrovia.wealth.stock.portfolio.data.PortfolioDataBean;
import com.belrovia.wealth.stock.portfolio.data.bean.PortfolioDataInfo;
import com.belrovia.wealth.stock.search.model.StockSearchItem;

import java.util.ArrayList;
import java.util.List;

/** Marks the items against the user's portfolio, then runs onUiComplete. */
final class MarkPortfolioItemsRunnable implements Runnable {
    private final SearchActivity activity;
    private final ArrayList<StockSearchItem> items;
    private final Runnable onUiComplete;

    MarkPortfolioItemsRunnable(SearchActivity activity, ArrayList<StockSearchItem> items, Runnable onUiComplete) {
        this.activity = activity;
        this.items = items;
        this.onUiComplete = onUiComplete;
    }

    /** The stocks of the portfolio's all-stocks group, or null while it is not loaded. */
    static ArrayList<PortfolioDataInfo> portfolioItems() {
        List<PortfolioDataInfo> all = PortfolioDataBean.getInstance().getOneGroupList(GroupIds.STOCK_PORTFOLIO_ALL.groupId);
        return all == null ? null : new ArrayList<>(all);
    }

    @Override
    public void run() {
        SearchActivity.access$9100(items, portfolioItems(), onUiComplete);
    }
}
