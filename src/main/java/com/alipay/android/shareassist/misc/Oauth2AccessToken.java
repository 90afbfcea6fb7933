package com.alipay.android.shareassist.misc;

import android.text.TextUtils;

/** A weibo sign-in session; expiresIn is the time (ms since 1970) it ends. */
public class Oauth2AccessToken {
    public String accessToken = "";
    public String refreshToken = "";
    public String uid = "";
    public long expiresIn;

    /** A token that has not run out yet. */
    public boolean isSessionValid() {
        return !TextUtils.isEmpty(accessToken) && expiresIn != 0 && System.currentTimeMillis() < expiresIn;
    }
}
