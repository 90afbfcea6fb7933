/*
 * Click handler that sends a click on the main screen to its month tab action, ignoring the
 * clicked view.
 */
package com.alipay.android.phone.wealth.tally.activitys;

import android.view.View;

final class MainBillClickListener
    implements View.OnClickListener
{

    final TallyMainActivity_ activity;

    MainBillClickListener(TallyMainActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onMonthTabClick();
    }
}
