/*
 * Delivers a loaded list of flows to the day fragment. The list is applied only while the host
 * activity exists and is not finishing and the fragment is still attached.
 */
package com.alipay.android.phone.wealth.tally.fragment;

import java.util.List;

final class DayListUpdateRunnable implements Runnable {
    final TallyDayFragment_ fragment;
    final List list;

    DayListUpdateRunnable(TallyDayFragment_ fragment, List list) {
        this.fragment = fragment;
        this.list = list;
    }

    @Override // java.lang.Runnable
    public final void run() {
        if (this.fragment.getActivity() != null && !this.fragment.getActivity().isFinishing() && !this.fragment.isDetached()) {
            TallyDayFragment_.updateFlows(this.fragment, this.list);
        }
    }
}
