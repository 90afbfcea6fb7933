package com.alipay.mobile.socialshare.util;

/** The share pages' log tag. */
public class ShareConstants {
    public static String TAG = "SocialShare";
}
