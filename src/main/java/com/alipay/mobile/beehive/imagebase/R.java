package com.alipay.mobile.beehive.imagebase;

public final class R {
  public static final class dimen {
    public static final int emotion_default_height = 940048411;
    public static final int emotion_default_height_max = 940048412;
    public static final int emotion_default_height_min = 940048413;
  }
  public static final class string {
    public static final int app_name = 939983055;
    public static final int back = 939982854;
    public static final int cancel = 939982857;
    public static final int confirm = 939982883;
    public static final int loading = 939982923;
    public static final int send = 939982990;
    public static final int take_photo = 939983008;
  }
}
