/*
 * Runs the month account fragment's reload, but only while its activity exists, is not finishing,
 * and the fragment is still attached.
 */
package com.alipay.android.phone.wealth.tally.fragment;

final class MonthAccountReloadRunnable implements Runnable {
    final TallyMonthAccountFragment_ fragment;

    MonthAccountReloadRunnable(TallyMonthAccountFragment_ fragment) {
        this.fragment = fragment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        if (this.fragment.getActivity() != null && !this.fragment.getActivity().isFinishing() && !this.fragment.isDetached()) {
            TallyMonthAccountFragment_.reload(this.fragment);
        }
    }
}
