package com.belrovia.wealth.stock.stockdetail.listener;

import android.widget.AbsListView;

/**
 * A list's scroll listener that does nothing; pages override what they need.
 */
public class BaseOnScrollListener implements AbsListView.OnScrollListener {

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
