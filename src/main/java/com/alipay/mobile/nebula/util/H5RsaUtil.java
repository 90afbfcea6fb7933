package com.alipay.mobile.nebula.util;

import android.text.TextUtils;

import com.ali.user.mobile.rsa.Rsa;

/** RSA for pages' tokens: text encrypted with a server's public key, for the server to read. */
public class H5RsaUtil {

    /**
     * The content encrypted with the public key (Base64 of an X.509 key) as Rsa.encrypt gives it;
     * null when there is no content or key or the encryption fails.
     */
    public static String encrypt(String content, String publicKey) {
        if (TextUtils.isEmpty(content) || TextUtils.isEmpty(publicKey)) {
            return null;
        }
        return Rsa.encrypt(content, publicKey);
    }
}
