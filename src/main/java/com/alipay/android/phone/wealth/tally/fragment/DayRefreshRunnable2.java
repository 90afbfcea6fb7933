/*
 * Runs the day fragment's refresh, but only while its activity exists, is not finishing, and the
 * fragment is still attached.
 */
package com.alipay.android.phone.wealth.tally.fragment;

final class DayRefreshRunnable2 implements Runnable {
    final TallyDayFragment_ fragment;

    DayRefreshRunnable2(TallyDayFragment_ fragment) {
        this.fragment = fragment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        if (this.fragment.getActivity() != null && !this.fragment.getActivity().isFinishing() && !this.fragment.isDetached()) {
            TallyDayFragment_.refresh(this.fragment);
        }
    }
}
