/*
 * Click handler that tells the account detail screen to save the credit limit; the clicked view
 * itself is not used.
 */
package com.alipay.android.phone.wealth.tally.activitys;

import android.view.View;

final class AccountDetailActionClickListener
    implements View.OnClickListener
{

    final TallyAccountDetailActivity_ activity;

    AccountDetailActionClickListener(TallyAccountDetailActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onSaveCreditLimitClick();
    }
}
