/*
 * Detaches the current sticky header from its layout and resets the layout's header state, with -1
 * in stickyPosition and headerOffset meaning no header.
 */
package com.alipay.android.phone.wealth.tally.uiwight;

final class StickyHeaderRemoveTask implements Runnable {
    final StickyHeaderListViewLayout layout;

    StickyHeaderRemoveTask(StickyHeaderListViewLayout stickyHeaderListViewLayout) {
        this.layout = stickyHeaderListViewLayout;
    }

    @Override
    public final void run() {
        this.layout.removeView(this.layout.headerView);
        this.layout.headerView = null;
        this.layout.stickyPosition = -1;
        this.layout.headerOffset = -1;
    }
}
