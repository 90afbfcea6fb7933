package com.belrovia.wealth.stock.search;

import com.belrovia.wealth.stock.portfolio.data.PortfolioDataCenter;

/** When the portfolio changes, the stock just added is shown as added. */
final class PortfolioChangeListener implements PortfolioDataCenter.IPortfolioListDataCenter {
    private final SearchActivity activity;

    PortfolioChangeListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onQueryPortfolioListSuccess(boolean isForce, boolean needWait, boolean isFromNet) {
        onPortfolioListChangedSuccess();
    }

    @Override
    public void onQueryPortfolioListFail() {
    }

    @Override
    public void onPortfolioListChangedSuccess() {
        activity.searchAdapter.refreshAddedState();
        activity.historyAdapter.refreshAddedState();
    }

    @Override
    public void onPortfolioListChangedFail() {
    }
}
