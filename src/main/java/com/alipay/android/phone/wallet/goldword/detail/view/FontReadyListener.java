/*
 * Font-loading callback for the detail screen: when fonts are ready it posts
 * TypefaceUpdateRunnable to the UI thread to restyle the remark text, and load errors are ignored,
 * leaving the current font.
 */
package com.alipay.android.phone.wallet.goldword.detail.view;

import com.alipay.android.phone.wallet.goldword.font.FontManager;

final class FontReadyListener
  implements FontManager.FontLoadListener
{
  final DetailActivity activity;

  FontReadyListener(DetailActivity paramDetailActivity)
  {
    this.activity = paramDetailActivity;
  }

  public final void onError()
  {
  }

  public final void onReady()
  {
    DetailActivity.logger.info("FontManager onReady()");
    this.activity.runOnUiThread(new TypefaceUpdateRunnable(this));
  }
}
