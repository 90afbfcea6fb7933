package com.alipay.android.phone.falcon.falconarkit;

public final class R {
  public static final class attr {
  }
  public static final class layout {
    public static final int my_layout = 0x4f020000;
  }
}
