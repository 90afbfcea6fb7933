/*
 * Click handler that forwards a click on the main screen to its day tab action; the clicked view
 * is ignored.
 */
package com.alipay.android.phone.wealth.tally.activitys;

import android.view.View;

final class MainTitleFlowClickListener
    implements View.OnClickListener
{

    final TallyMainActivity_ activity;

    MainTitleFlowClickListener(TallyMainActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onDayTabClick();
    }
}
