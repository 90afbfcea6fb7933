package com.alipay.android.phone.falcon.falconarkit;

import com.alipay.android.hackbyte.ClassVerifier;

public final class R {
  public static final class attr {
  }
  public static final class layout {
    public static final int my_layout = 0x4f020000;
  }

  public R() {
    if (Boolean.FALSE) {
      ClassVerifier.class.toString();
    }
  }
}
