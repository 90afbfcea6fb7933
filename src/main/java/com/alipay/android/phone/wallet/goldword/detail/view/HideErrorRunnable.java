/*
 * Hides the activity's network error view; since it changes a view, it must run on the UI thread.
 */
package com.alipay.android.phone.wallet.goldword.detail.view;

import android.view.View;

final class HideErrorRunnable
  implements Runnable
{
  final DetailActivity activity;

  HideErrorRunnable(DetailActivity paramDetailActivity)
  {
    this.activity = paramDetailActivity;
  }

  public final void run()
  {
    this.activity.netErrorView.setVisibility(View.GONE);
  }
}
