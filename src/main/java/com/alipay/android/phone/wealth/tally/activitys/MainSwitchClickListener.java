/*
 * Click handler that forwards a click on the main screen to its switch action; the clicked view is
 * not used.
 */
package com.alipay.android.phone.wealth.tally.activitys;

import android.view.View;

final class MainSwitchClickListener
    implements View.OnClickListener
{

    final TallyMainActivity_ activity;

    MainSwitchClickListener(TallyMainActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onSwitchClick();
    }
}
