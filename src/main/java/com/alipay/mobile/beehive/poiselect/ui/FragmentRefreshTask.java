/*
 * Runnable that refreshes a PoiListFragment_ only while its activity exists and is not finishing
 * and the fragment is not detached, so a run after teardown does nothing.
 */
package com.alipay.mobile.beehive.poiselect.ui;

final class FragmentRefreshTask implements Runnable {
    final PoiListFragment_ fragment;

    FragmentRefreshTask(PoiListFragment_ poiListFragment_) {
        this.fragment = poiListFragment_;
    }

    @Override
    public final void run() {
        if (this.fragment.getActivity() != null && !this.fragment.getActivity().isFinishing() && !this.fragment.isDetached()) {
            PoiListFragment_.refreshFragment(this.fragment);
        }
    }
}
