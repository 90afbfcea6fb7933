/*
 * Hands a freshly loaded statistics list to the month account fragment from a posted runnable. The
 * list is applied only if the activity still exists and is not finishing, and the fragment is
 * attached.
 */
package com.alipay.android.phone.wealth.tally.fragment;

import java.util.List;

final class MonthAccountListUpdateRunnable implements Runnable {
    final TallyMonthAccountFragment_ fragment;
    final List list;

    MonthAccountListUpdateRunnable(TallyMonthAccountFragment_ fragment, List list) {
        this.fragment = fragment;
        this.list = list;
    }

    @Override // java.lang.Runnable
    public final void run() {
        if (this.fragment.getActivity() != null && !this.fragment.getActivity().isFinishing() && !this.fragment.isDetached()) {
            TallyMonthAccountFragment_.updateStatistics(this.fragment, this.list);
        }
    }
}
