/*
 * Forwards a compound button's checked-state change to the account screen through its static
 * helper, then logs a tracking click under the cashbook business code.
 */
package com.alipay.android.phone.wealth.tally.activitys;

import android.widget.CompoundButton;

import com.alipay.android.phone.wallet.spmtracker.SpmTracker;

final class AccountCheckedListener
    implements CompoundButton.OnCheckedChangeListener
{

    final TallyAccountActivity activity;

    AccountCheckedListener(TallyAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The display change runs first; the tracking click is logged afterwards for both checked
        // and unchecked states.
        TallyAccountActivity.callOnDisplayChecked(activity, isChecked);
        SpmTracker.click(activity, "a222.b2352.c5194.d8252", "cashbook");
    }
}
