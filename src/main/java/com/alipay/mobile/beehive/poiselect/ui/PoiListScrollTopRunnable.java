/*
 * Scrolls the list fragment's listView to its first row, reaching the fragment through the
 * load-more listener it was built with.
 */
package com.alipay.mobile.beehive.poiselect.ui;

final class PoiListScrollTopRunnable implements Runnable {
    final PoiListLoadMoreListener listener;

    PoiListScrollTopRunnable(PoiListLoadMoreListener poiListLoadMoreListener) {
        this.listener = poiListLoadMoreListener;
    }

    @Override
    public final void run() {
        this.listener.fragment.listView.setSelection(0);
    }
}
