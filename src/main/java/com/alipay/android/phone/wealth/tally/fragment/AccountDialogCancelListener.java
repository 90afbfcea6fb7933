/*
 * Reports a click to SpmTracker when the account picker dialog is cancelled. The fragment's
 * activity is the tracking context, and no account state on the flow changes.
 */
package com.alipay.android.phone.wealth.tally.fragment;

import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;

import com.alipay.android.phone.wallet.spmtracker.SpmTracker;

final class AccountDialogCancelListener implements OnCancelListener {
    final TallyInputBasicFragment fragment;

    AccountDialogCancelListener(TallyInputBasicFragment tallyInputBasicFragment) {
        this.fragment = tallyInputBasicFragment;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        SpmTracker.click(this.fragment.getActivity(), "a222.b2351.c5191.d8245", "cashbook");
    }
}
