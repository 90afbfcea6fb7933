package com.alipay.android.shareassist.api;

/** The weibo channel's API: only its request listener is used (AsyncWeiboRunner's answers). */
public class WeiboApi {
    public interface RequestListener {
        void onComplete(String response);

        void onError(Exception e);
    }
}
