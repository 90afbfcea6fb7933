package com.alipay.mobile.pubsvc.db;

import com.alipay.android.phone.mobilesdk.storage.encryption.TaobaoSecurityEncryptor;
import com.alipay.mobile.framework.AlipayApplication;

/**
 * Encrypts the public account tables' private columns with the storage's encryptor (the same key
 * the chat messages use). A failure reaches the caller as an exception (PubSvcTable keeps the text
 * as it was, or passes the failure on).
 */
public final class SecurityUtil {

    private SecurityUtil() {
    }

    public static String encrypt(String plain) {
        String encrypted = TaobaoSecurityEncryptor.encrypt(AlipayApplication.getInstance().getApplicationContext(), plain);
        if (encrypted == null) {
            throw new IllegalStateException("encrypt failed");
        }
        return encrypted;
    }

    public static String decrypt(String encrypted) {
        String plain = TaobaoSecurityEncryptor.decrypt(AlipayApplication.getInstance().getApplicationContext(), encrypted);
        if (plain == null) {
            throw new IllegalStateException("decrypt failed");
        }
        return plain;
    }
}
