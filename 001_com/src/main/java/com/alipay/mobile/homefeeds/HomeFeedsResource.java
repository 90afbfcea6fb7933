package com.alipay.mobile.homefeeds;

public class HomeFeedsResource {
    public static Object ColorDrawableIds;
    public static Object DimenIds;
    public static String HomeId;
    public static Object HomeString;
    public static Object StringIds;
}
