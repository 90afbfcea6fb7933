package com.alipay.mobile.common.share;

/** Told how the user's authorisation of the microblog channel ended. */
public interface AuthWeiboListener {
    void onSuccess(String uid, String accessToken);

    void onFail();
}
