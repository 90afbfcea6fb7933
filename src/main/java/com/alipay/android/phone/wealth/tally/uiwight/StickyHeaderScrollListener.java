/*
 * Re-evaluates a StickyHeaderListViewLayout's sticky header on every scroll event and on every
 * scroll-state change. Both callbacks pass the layout's own first-visible position to
 * handleScroll.
 */
package com.alipay.android.phone.wealth.tally.uiwight;

import android.widget.AbsListView;

final class StickyHeaderScrollListener extends StickyScrollListener {
    final StickyHeaderListViewLayout layout;

    StickyHeaderScrollListener(StickyHeaderListViewLayout stickyHeaderListViewLayout) {
        this.layout = stickyHeaderListViewLayout;
    }

    @Override
    public final void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // firstVisibleItem and the other callback indices are ignored in favour of
        // getFixedFirstVisiblePosition.
        StickyHeaderListViewLayout.handleScroll(this.layout, this.layout.getFixedFirstVisiblePosition());
    }

    @Override
    public final void onScrollStateChanged(AbsListView absListView, int scrollState) {
        StickyHeaderListViewLayout.handleScroll(this.layout, this.layout.getFixedFirstVisiblePosition());
    }
}
