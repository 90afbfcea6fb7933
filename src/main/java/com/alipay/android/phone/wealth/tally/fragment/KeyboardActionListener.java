/*
 * Connects the number keyboard's done key to the fragment's confirmInput and records the click.
 * Other action keys are ignored.
 */
package com.alipay.android.phone.wealth.tally.fragment;

import android.view.View;

import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.asset.common.ui.NumberKeyboardView;

final class KeyboardActionListener implements NumberKeyboardView.OnActionClickListener {
    final TallyInputBasicFragment fragment;

    KeyboardActionListener(TallyInputBasicFragment tallyInputBasicFragment) {
        this.fragment = tallyInputBasicFragment;
    }

    @Override
    public final void onActionClick(View view, int i) {
    }

    @Override
    public final void onActionDone(View view) {
        // The entry is saved first, and the click is tracked afterwards.
        TallyInputBasicFragment.confirmInput(this.fragment);
        SpmTracker.click(this.fragment.getActivity(), "a222.b2351.c5193.d8250", "cashbook");
    }
}
