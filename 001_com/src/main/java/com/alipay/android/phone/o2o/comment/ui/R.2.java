package com.alipay.android.phone.o2o.comment.ui;

import com.alipay.android.hackbyte.ClassVerifier;

public final class R
{
  public R()
  {
    if (!Boolean.FALSE.booleanValue())
      return;
    ClassVerifier.class.toString();
  }
}
