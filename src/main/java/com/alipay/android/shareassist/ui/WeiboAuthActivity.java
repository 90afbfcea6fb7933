package com.alipay.android.shareassist.ui;

/**
 * The weibo sign-in page's settings, set by the share service's initWeiBo; the page itself (the
 * weibo SDK's sign-in) is not in the tree.
 */
public class WeiboAuthActivity {
    public static String appKey;
    public static String appSecret;
    public static String redirectUrl;
}
