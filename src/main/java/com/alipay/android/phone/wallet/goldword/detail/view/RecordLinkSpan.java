/*
 * Clickable span for the gold transaction record link inside description text: a tap logs and
 * opens the stored scheme with Misc.openUrl.
 */
package com.alipay.android.phone.wallet.goldword.detail.view;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.alipay.android.phone.wallet.goldword.R;
import com.alipay.android.phone.wallet.goldword.util.Misc;

final class RecordLinkSpan extends ClickableSpan
{
  final DetailActivity activity;
  final String recordScheme;

  RecordLinkSpan(DetailActivity paramDetailActivity, String paramString)
  {
    this.activity = paramDetailActivity;
    this.recordScheme = paramString;
  }

  public final void onClick(View paramView)
  {
    DetailActivity.logger.info("黄金交易记录点击跳转 goldRecordScheme: " + this.recordScheme);
    Misc.openUrl(this.recordScheme);
  }

  /**
   * Overrides the default link look: no underline, and the color_D0955A resource color in place of
   * the usual link color.
   */
  public final void updateDrawState(TextPaint paramTextPaint)
  {
    paramTextPaint.setUnderlineText(false);
    paramTextPaint.setColor(this.activity.getResources().getColor(R.color.color_D0955A));
  }
}
