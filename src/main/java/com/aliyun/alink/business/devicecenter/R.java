package com.aliyun.alink.business.devicecenter;

public final class R {

  public static final class style {

    public static final int Style_Transparent = 0x21830000;
  }
}
