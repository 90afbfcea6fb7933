package com.alipay.mobile.socialshare.message;

public class ShareLogTags {
    public static String TAG;
}
