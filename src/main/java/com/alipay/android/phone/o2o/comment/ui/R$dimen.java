/*
 * Holds the integer resource ID of the comment_recent_image_pop dimension as a constant for this
 * package.
 */
package com.alipay.android.phone.o2o.comment.ui;

import com.alipay.android.hackbyte.ClassVerifier;

public final class R$dimen
{
  public static final int comment_recent_image_pop = 1996881920;

  public R$dimen()
  {
    if (!Boolean.FALSE.booleanValue())
      return;
    ClassVerifier.class.toString();
  }
}
