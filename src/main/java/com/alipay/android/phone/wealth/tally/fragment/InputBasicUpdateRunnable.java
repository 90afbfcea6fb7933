/*
 * A runnable that passes a list and an index to TallyInputBasicFragment_.access$8800 for its
 * fragment.
 */
package com.alipay.android.phone.wealth.tally.fragment;

import java.util.List;

final class InputBasicUpdateRunnable implements Runnable {
    final TallyInputBasicFragment_ fragment;
    final List list;
    final int index;

    InputBasicUpdateRunnable(TallyInputBasicFragment_ tallyInputBasicFragment_, List list, int index) {
        this.fragment = tallyInputBasicFragment_;
        this.list = list;
        this.index = index;
    }

    @Override
    public final void run() {
        // The call is skipped if the fragment has no activity, its activity is finishing, or the
        // fragment is detached.
        if (this.fragment.getActivity() != null && !this.fragment.getActivity().isFinishing() && !this.fragment.isDetached()) {
            TallyInputBasicFragment_.access$8800(this.fragment, this.list, this.index);
        }
    }
}
