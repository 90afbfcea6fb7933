package com.alipay.mobile.socialshare.util;

public class ShareConstants {
    public static String TAG;
}
