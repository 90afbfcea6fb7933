/*
 * Retry action for the error view: asks the activity's presenter to query the detail again, and
 * does not itself hide the error view.
 */
package com.alipay.android.phone.wallet.goldword.detail.view;

import android.view.View;

final class RetryClickListener
  implements View.OnClickListener
{
  final NetErrorRunnable parent;

  RetryClickListener(NetErrorRunnable paramNetErrorRunnable)
  {
    this.parent = paramNetErrorRunnable;
  }

  public final void onClick(View paramView)
  {
    this.parent.activity.presenter.queryDetail();
  }
}
