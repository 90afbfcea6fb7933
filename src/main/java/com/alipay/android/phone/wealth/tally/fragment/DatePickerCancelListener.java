/*
 * Negative-button handler for the date picker dialog opened by DatePickerOpenListener. It only
 * reports the click to SpmTracker and leaves the flow's date unchanged.
 */
package com.alipay.android.phone.wealth.tally.fragment;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

import com.alipay.android.phone.wallet.spmtracker.SpmTracker;

final class DatePickerCancelListener implements OnClickListener {
    final TallyInputBasicFragment fragment;

    DatePickerCancelListener(TallyInputBasicFragment tallyInputBasicFragment) {
        this.fragment = tallyInputBasicFragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        SpmTracker.click(this.fragment.getActivity(), "a222.b2351.c5190.d8243", "cashbook");
    }
}
