/*
 * Wraps DetailActivity.loadDetail() in a Runnable so the load can be handed to anything that runs
 * Runnables, such as a handler or thread.
 */
package com.alipay.android.phone.wallet.goldword.detail.view;

final class DetailLoadRunnable
  implements Runnable
{
  final DetailActivity activity;

  DetailLoadRunnable(DetailActivity paramDetailActivity)
  {
    this.activity = paramDetailActivity;
  }

  public final void run()
  {
    this.activity.loadDetail();
  }
}
