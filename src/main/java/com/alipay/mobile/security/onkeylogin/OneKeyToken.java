package com.alipay.mobile.security.onkeylogin;

/**
 * A one-key login token that the server pushes (sync or device-lock message) with its expiry time
 * (epoch milliseconds). A login from the device lock uses it while it has not expired.
 */
public class OneKeyToken {

    public final String token;
    public final long expireTime;

    public OneKeyToken(String token, long expireTime) {
        this.token = token;
        this.expireTime = expireTime;
    }

    /** True while the token is set and not expired. */
    public boolean available() {
        return token != null && token.length() > 0 && System.currentTimeMillis() < expireTime;
    }
}
