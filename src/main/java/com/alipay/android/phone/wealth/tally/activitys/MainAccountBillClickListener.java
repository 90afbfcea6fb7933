package com.alipay.android.phone.wealth.tally.activitys;

import android.view.View;

/**
 * A click on the account bill tab header calls onAccountTabClick.
 */
final class MainAccountBillClickListener
    implements View.OnClickListener
{

    final TallyMainActivity_ activity;

    MainAccountBillClickListener(TallyMainActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onAccountTabClick();
    }
}
