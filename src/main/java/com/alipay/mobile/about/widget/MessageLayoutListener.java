/*
 * Pre-draw hook that checks the laid-out line count of the message text and, past five lines,
 * gives its container a fixed height.
 */
package com.alipay.mobile.about.widget;

import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.alipay.mobile.common.utils.DensityUtil;
import com.alipay.mobile.commonui.widget.APLinearLayout;
import com.alipay.mobile.commonui.widget.APTextView;

final class MessageLayoutListener
  implements ViewTreeObserver.OnPreDrawListener
{
  final UpdateCommonDialog.Builder builder;
  final APTextView messageView;
  final APLinearLayout messageLayout;

  MessageLayoutListener(UpdateCommonDialog.Builder builder, APTextView messageView, APLinearLayout messageLayout)
  {
    this.builder = builder;
    this.messageView = messageView;
    this.messageLayout = messageLayout;
  }

  @Override
  public final boolean onPreDraw()
  {
    // long messages get a fixed-height container
    if (this.messageView.getLineCount() > 5)
    {
      // The container gets full parent width and 95dp height, converted to pixels with the
      // builder's context, so longer text must fit inside that fixed box.
      LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(this.builder.context, 95.0F));
      // Margins in dp are left 20, top 10, right 12 and bottom 20.
      layoutParams.setMargins(DensityUtil.dip2px(this.builder.context, 20.0F), DensityUtil.dip2px(this.builder.context, 10.0F), DensityUtil.dip2px(this.builder.context, 12.0F), DensityUtil.dip2px(this.builder.context, 20.0F));
      this.messageLayout.setLayoutParams(layoutParams);
    }
    // Returning true lets the current frame draw; the listener is not removed here, so the check
    // repeats on every pre-draw pass.
    return true;
  }
}
