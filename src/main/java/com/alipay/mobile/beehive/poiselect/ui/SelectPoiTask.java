/*
 * Runnable that holds one PoiItem and passes it to PoiListFragment_.selectPoiFromFooter, but only
 * while the activity exists and is not finishing and the fragment is not detached, so a late run
 * after teardown is dropped.
 */
package com.alipay.mobile.beehive.poiselect.ui;

import com.alipay.mobile.map.model.geocode.PoiItem;

final class SelectPoiTask implements Runnable {
    final PoiListFragment_ fragment;
    final PoiItem poiItem;

    SelectPoiTask(PoiListFragment_ poiListFragment_, PoiItem poiItem) {
        this.fragment = poiListFragment_;
        this.poiItem = poiItem;
    }

    @Override
    public final void run() {
        if (this.fragment.getActivity() != null && !this.fragment.getActivity().isFinishing() && !this.fragment.isDetached()) {
            PoiListFragment_.selectPoiFromFooter(this.fragment, this.poiItem);
        }
    }
}
