/*
 * Deferred refresh for PoiSearchFragment_ that calls access$101 only while the activity exists and
 * is not finishing and the fragment is still attached.
 */
package com.alipay.mobile.beehive.poiselect.ui;

final class SearchRefreshRunnable implements Runnable {
    final PoiSearchFragment_ fragment;

    SearchRefreshRunnable(PoiSearchFragment_ poiSearchFragment_) {
        this.fragment = poiSearchFragment_;
    }

    @Override
    public final void run() {
        if (this.fragment.getActivity() != null && !this.fragment.getActivity().isFinishing() && !this.fragment.isDetached()) {
            PoiSearchFragment_.access$101(this.fragment);
        }
    }
}
