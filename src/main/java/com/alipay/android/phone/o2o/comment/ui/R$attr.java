/*
 * Holds the integer resource ID of the grid_margin attribute as a constant for this package.
 */
package com.alipay.android.phone.o2o.comment.ui;

import com.alipay.android.hackbyte.ClassVerifier;

public final class R$attr
{
  public static final int grid_margin = 1996554240;

  public R$attr()
  {
    if (!Boolean.FALSE.booleanValue())
      return;
    ClassVerifier.class.toString();
  }
}
