/*
 * Click handler that asks the account detail screen to save the balance; the clicked view is
 * ignored.
 */
package com.alipay.android.phone.wealth.tally.activitys;

import android.view.View;

final class AccountDetailRefreshClickListener
    implements View.OnClickListener
{

    final TallyAccountDetailActivity_ activity;

    AccountDetailRefreshClickListener(TallyAccountDetailActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onSaveBalanceClick();
    }
}
