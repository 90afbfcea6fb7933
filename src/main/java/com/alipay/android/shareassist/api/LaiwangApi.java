package com.alipay.android.shareassist.api;

/** Share to Laiwang (type 128): only made; the share service sets its app key and secret. */
public class LaiwangApi {
    public static String appKey;
    public static String appSecret;
}
