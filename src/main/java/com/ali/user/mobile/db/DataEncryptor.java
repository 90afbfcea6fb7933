package com.ali.user.mobile.db;

import android.content.Context;

import com.alipay.android.phone.mobilesdk.storage.encryption.TaobaoSecurityEncryptor;

/**
 * Encrypts what the login module keeps on the device (stored keys and values) with the app's
 * storage encryption.
 */
public class DataEncryptor {

    public static String encrypt(Context context, String data) {
        return TaobaoSecurityEncryptor.encrypt(context, data);
    }

    public static String decrypt(Context context, String data) {
        return TaobaoSecurityEncryptor.decrypt(context, data);
    }
}
