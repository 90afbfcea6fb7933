/*
 * Swaps a layout's sticky header for a given view by removing any existing header, then storing
 * the new view and adding it as a child.
 */
package com.alipay.android.phone.wealth.tally.uiwight;

import android.view.View;

final class StickyHeaderReplaceTask implements Runnable {
    final StickyHeaderListViewLayout layout;
    final View                       view;

    StickyHeaderReplaceTask(StickyHeaderListViewLayout stickyHeaderListViewLayout, View view) {
        this.layout = stickyHeaderListViewLayout;
        this.view = view;
    }

    @Override
    public final void run() {
        // The null check covers the case where no header is attached yet.
        if (this.layout.headerView != null) {
            this.layout.removeView(this.layout.headerView);
        }
        this.layout.headerView = this.view;
        this.layout.addView(this.layout.headerView);
    }
}
