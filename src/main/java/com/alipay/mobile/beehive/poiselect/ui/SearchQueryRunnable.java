/*
 * Deferred search for PoiSearchFragment_ that passes the stored query to access$001, but only if
 * the activity exists and is not finishing and the fragment is not detached.
 */
package com.alipay.mobile.beehive.poiselect.ui;

final class SearchQueryRunnable implements Runnable {
    final PoiSearchFragment_ fragment;
    final String query;

    SearchQueryRunnable(PoiSearchFragment_ poiSearchFragment_, String str) {
        this.fragment = poiSearchFragment_;
        this.query = str;
    }

    @Override
    public final void run() {
        if (this.fragment.getActivity() != null && !this.fragment.getActivity().isFinishing() && !this.fragment.isDetached()) {
            PoiSearchFragment_.access$001(this.fragment, this.query);
        }
    }
}
