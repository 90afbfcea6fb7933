/*
 * Runnable that calls the list fragment's getKeyWordToSearch when run, so the call can be posted
 * or delayed.
 */
package com.alipay.mobile.beehive.poiselect.ui;

final class PoiListKeywordRunnable implements Runnable {
    final PoiListFragment fragment;

    PoiListKeywordRunnable(PoiListFragment poiListFragment) {
        this.fragment = poiListFragment;
    }

    @Override
    public final void run() {
        this.fragment.getKeyWordToSearch();
    }
}
