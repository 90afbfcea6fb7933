package com.alipay.mobilesecurity.taobao.sso.util;

import android.content.Context;
import android.util.Base64;

import java.nio.charset.Charset;

/**
 * Encrypts what modules keep on the device, text or bytes, with the app's storage encryption
 * (com.alipay.android.phone.mobilesdk.storage.encryption). Bytes go through their Base64 text.
 * A failure gives null.
 */
public class TaobaoSecurityEncryptor {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    public static String encrypt(Context context, String data) {
        return com.alipay.android.phone.mobilesdk.storage.encryption.TaobaoSecurityEncryptor.encrypt(context, data);
    }

    public static String decrypt(Context context, String data) {
        return com.alipay.android.phone.mobilesdk.storage.encryption.TaobaoSecurityEncryptor.decrypt(context, data);
    }

    public static byte[] encrypt(Context context, byte[] data) {
        if (data == null) {
            return null;
        }
        String encrypted = encrypt(context, Base64.encodeToString(data, Base64.NO_WRAP));
        return encrypted == null ? null : encrypted.getBytes(UTF8);
    }

    public static byte[] decrypt(Context context, byte[] data) {
        if (data == null) {
            return null;
        }
        String decrypted = decrypt(context, new String(data, UTF8));
        return decrypted == null ? null : Base64.decode(decrypted, Base64.NO_WRAP);
    }
}
