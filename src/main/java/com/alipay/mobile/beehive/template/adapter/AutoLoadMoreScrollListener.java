/*
 * Starts an adapter's load-more when a list comes to rest at its bottom. onScroll records that
 * scrolling happened and whether the last row is visible. onScrollStateChanged then fires at most
 * one load at a time, guarded by the adapter's shared mIsLoading flag.
 */
package com.alipay.mobile.beehive.template.adapter;

import android.widget.AbsListView;

final class AutoLoadMoreScrollListener implements AbsListView.OnScrollListener {
    final AutoScrollMoreListAdapter adapter;
    private boolean hasScrolled;
    private boolean reachedBottom;

    AutoLoadMoreScrollListener(AutoScrollMoreListAdapter autoScrollMoreListAdapter) {
        this.adapter = autoScrollMoreListAdapter;
        this.hasScrolled = false;
    }

    @Override
    public final void onScrollStateChanged(AbsListView absListView, int scrollState) {
        // State 0 is AbsListView.SCROLL_STATE_IDLE, so a load starts only once the fling or drag
        // has stopped.
        if (this.hasScrolled && this.reachedBottom && scrollState == 0) {
            this.reachedBottom = false;
            if (!this.adapter.mIsLoading) {
                this.adapter.mIsLoading = true;
                // Clearing hasScrolled means another real scroll is needed before a further load
                // can start.
                this.hasScrolled = false;
                this.adapter.showFooter();
                this.adapter.onAutoLoadMore();
            }
        }
    }

    @Override
    public final void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        this.hasScrolled = true;
        // Example: first 8 plus visible 5 reaches total 13, so the bottom is reached. Lists of two
        // items or fewer never count as reaching it.
        if (firstVisibleItem + visibleItemCount >= totalItemCount && totalItemCount > 2) {
            this.reachedBottom = true;
        }
    }
}
