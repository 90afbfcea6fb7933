/*
 * Runnable that calls the search fragment's getKeyWordToSearch when run, so the call can be posted
 * or delayed.
 */
package com.alipay.mobile.beehive.poiselect.ui;

final class SearchKeywordRunnable implements Runnable {
    final PoiSearchFragment fragment;

    SearchKeywordRunnable(PoiSearchFragment poiSearchFragment) {
        this.fragment = poiSearchFragment;
    }

    @Override
    public final void run() {
        this.fragment.getKeyWordToSearch();
    }
}
