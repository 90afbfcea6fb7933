/*
 * Deferred call for PoiListFragment_ that forwards the stored latitude and longitude to
 * access$601. It does this only while the activity exists and is not finishing and the fragment is
 * not detached; otherwise a late run does nothing.
 */
package com.alipay.mobile.beehive.poiselect.ui;

final class PoiListLocateRunnable implements Runnable {
    final double latitude;
    final double longitude;
    final PoiListFragment_ fragment;

    PoiListLocateRunnable(PoiListFragment_ poiListFragment_, double d, double d2) {
        this.fragment = poiListFragment_;
        this.latitude = d;
        this.longitude = d2;
    }

    @Override
    public final void run() {
        if (this.fragment.getActivity() != null && !this.fragment.getActivity().isFinishing() && !this.fragment.isDetached()) {
            PoiListFragment_.access$601(this.fragment, this.latitude, this.longitude);
        }
    }
}
