package com.belrovia.wealth.stock.search;

/** Redraws the history list. */
final class RefreshHistoryListRunnable implements Runnable {
    private final SearchActivity activity;

    RefreshHistoryListRunnable(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        SearchActivity.access$8800(activity, activity.historyAdapter);
    }
}
