package com.alipay.android.phone.wealth.tally.activitys;

import android.view.View;

final class MainActivityClickListener
  implements View.OnClickListener
{
  final TallyMainActivity_ activity;

  MainActivityClickListener(TallyMainActivity_ activity)
  {
    this.activity = activity;
  }

  /**
   * Passes clicks on the user research entry to the activity's onShareClick, which opens the
   * research page.
   */
  public final void onClick(View view)
  {
    this.activity.onShareClick();
  }
}
