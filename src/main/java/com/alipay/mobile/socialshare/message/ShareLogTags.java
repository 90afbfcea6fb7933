package com.alipay.mobile.socialshare.message;

/** The share module's log tag. */
public class ShareLogTags {
    public static String TAG = "SocialShare";
}
