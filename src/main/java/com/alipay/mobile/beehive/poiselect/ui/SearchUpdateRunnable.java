/*
 * Deferred list update for PoiSearchFragment_ that hands the stored items and append flag to
 * access$201. The update is skipped when the activity is gone or finishing, or when the fragment
 * is detached.
 */
package com.alipay.mobile.beehive.poiselect.ui;

import java.util.List;

final class SearchUpdateRunnable implements Runnable {
    final boolean append;
    final List items;
    final PoiSearchFragment_ fragment;

    SearchUpdateRunnable(PoiSearchFragment_ poiSearchFragment_, List list, boolean z) {
        this.fragment = poiSearchFragment_;
        this.items = list;
        this.append = z;
    }

    @Override
    public final void run() {
        if (this.fragment.getActivity() != null && !this.fragment.getActivity().isFinishing() && !this.fragment.isDetached()) {
            PoiSearchFragment_.access$201(this.fragment, this.items, this.append);
        }
    }
}
