/*
 * Gives the O2OCommentImgGridLayout styleable its one attribute ID, the same value as
 * R$attr.grid_margin, and the index 0 of grid_margin within that array.
 */
package com.alipay.android.phone.o2o.comment.ui;

import com.alipay.android.hackbyte.ClassVerifier;

public final class R$styleable
{
  public static final int[] O2OCommentImgGridLayout = { 1996554240 };
  public static final int O2OCommentImgGridLayout_grid_margin = 0;

  public R$styleable()
  {
    if (!Boolean.FALSE.booleanValue())
      return;
    ClassVerifier.class.toString();
  }
}
