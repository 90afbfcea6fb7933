/*
 * Click handler that removes the clicked view from the stored frame layout, so any view it is
 * attached to dismisses itself when tapped.
 */
package com.alipay.android.phone.wealth.tally.activitys;

import android.view.View;
import android.widget.FrameLayout;

final class MainDismissViewClickListener
  implements View.OnClickListener
{
  final TallyMainActivity activity;
  final FrameLayout layout;

  MainDismissViewClickListener(TallyMainActivity activity, FrameLayout layout)
  {
    this.activity = activity;
    this.layout = layout;
  }

  public final void onClick(View view)
  {
    this.layout.removeView(view);
  }
}
