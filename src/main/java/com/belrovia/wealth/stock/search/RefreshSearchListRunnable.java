package com.belrovia.wealth.stock.search;

/** Redraws the results list. */
final class RefreshSearchListRunnable implements Runnable {
    private final SearchActivity activity;

    RefreshSearchListRunnable(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        SearchActivity.access$8800(activity, activity.searchAdapter);
    }
}
