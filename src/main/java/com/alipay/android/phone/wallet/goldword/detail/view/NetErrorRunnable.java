/*
 * Puts the detail screen into its error state: it hides the content, resets the error view to the
 * given type, optionally overrides its tips, attaches a retry action and then shows the view.
 */
package com.alipay.android.phone.wallet.goldword.detail.view;

import android.text.TextUtils;
import android.view.View;

final class NetErrorRunnable
  implements Runnable
{
  final DetailActivity activity;
  final int netErrorType;
  final String tips;

  NetErrorRunnable(DetailActivity paramDetailActivity, int paramInt, String paramString)
  {
    this.activity = paramDetailActivity;
    this.netErrorType = paramInt;
    this.tips = paramString;
  }

  public final void run()
  {
    DetailActivity.logger.error("Network error");
    this.activity.hideContent();
    this.activity.netErrorView.resetNetErrorType(this.netErrorType);
    // Custom tips replace the text only when they are non-empty, and in that case the sub-tips are
    // blanked; null or empty tips leave both untouched.
    if (!TextUtils.isEmpty(this.tips))
    {
      this.activity.netErrorView.setTips(this.tips);
      this.activity.netErrorView.setSubTips("");
    }
    this.activity.netErrorView.setAction(new RetryClickListener(this));
    this.activity.netErrorView.setVisibility(View.VISIBLE);
  }
}
