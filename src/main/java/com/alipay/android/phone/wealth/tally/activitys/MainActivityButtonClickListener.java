package com.alipay.android.phone.wealth.tally.activitys;

import android.view.View;

final class MainActivityButtonClickListener
  implements View.OnClickListener
{
  final TallyMainActivity_ activity;

  MainActivityButtonClickListener(TallyMainActivity_ activity)
  {
    this.activity = activity;
  }

  /**
   * Passes clicks on the new-entry badge to onAddClick. It holds no state except the activity.
   */
  public final void onClick(View view)
  {
    this.activity.onAddClick();
  }
}
