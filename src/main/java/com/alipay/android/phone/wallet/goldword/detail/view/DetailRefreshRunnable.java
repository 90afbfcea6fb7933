/*
 * Wraps DetailActivity.refreshDetail() in a Runnable so the refresh can be handed to anything that
 * runs Runnables, such as a handler.
 */
package com.alipay.android.phone.wallet.goldword.detail.view;

final class DetailRefreshRunnable
  implements Runnable
{
  final DetailActivity activity;

  DetailRefreshRunnable(DetailActivity paramDetailActivity)
  {
    this.activity = paramDetailActivity;
  }

  public final void run()
  {
    this.activity.refreshDetail();
  }
}
