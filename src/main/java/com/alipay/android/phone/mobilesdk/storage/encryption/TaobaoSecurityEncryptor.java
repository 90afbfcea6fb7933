package com.alipay.android.phone.mobilesdk.storage.encryption;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts values the app keeps on the device: AES with a key made on first use and kept in the
 * app's private storage; the text form is Base64 of the random IV and the cipher text. The
 * "dynamic" calls use a second key of their own. A failure gives null.
 */
public class TaobaoSecurityEncryptor {

    private static final String TAG = "TaobaoSecurityEncryptor";
    private static final String PREFS = "storage_encryption";

    private static synchronized byte[] key(Context context, String name) {
        SharedPreferences sp = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String stored = sp.getString(name, null);
        if (stored != null) {
            return Base64.decode(stored, Base64.NO_WRAP);
        }
        byte[] key = new byte[16];
        new SecureRandom().nextBytes(key);
        sp.edit().putString(name, Base64.encodeToString(key, Base64.NO_WRAP)).commit();
        return key;
    }

    /** Encrypts text with the key kept under the given name; null on failure. */
    public static String encrypt(Context context, String plain, String keyName) {
        if (context == null || plain == null) {
            return null;
        }
        try {
            byte[] iv = new byte[16];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key(context, keyName), "AES"), new IvParameterSpec(iv));
            byte[] body = cipher.doFinal(plain.getBytes("UTF-8"));
            byte[] out = new byte[iv.length + body.length];
            System.arraycopy(iv, 0, out, 0, iv.length);
            System.arraycopy(body, 0, out, iv.length, body.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Throwable t) {
            LoggerFactory.getTraceLogger().warn(TAG, t);
            return null;
        }
    }

    private static String decrypt(Context context, String name, String encrypted) {
        if (context == null || TextUtils.isEmpty(encrypted)) {
            return null;
        }
        try {
            byte[] in = Base64.decode(encrypted, Base64.NO_WRAP);
            if (in.length <= 16) {
                return null;
            }
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key(context, name), "AES"), new IvParameterSpec(in, 0, 16));
            return new String(cipher.doFinal(in, 16, in.length - 16), "UTF-8");
        } catch (Throwable t) {
            LoggerFactory.getTraceLogger().warn(TAG, t);
            return null;
        }
    }

    /** Decrypts bytes (the random IV and the cipher text) with the key kept under the given name; null on failure. */
    public static byte[] decrypt(Context context, byte[] encrypted, String keyName) {
        if (context == null || encrypted == null || encrypted.length <= 16) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key(context, keyName), "AES"), new IvParameterSpec(encrypted, 0, 16));
            return cipher.doFinal(encrypted, 16, encrypted.length - 16);
        } catch (Throwable t) {
            LoggerFactory.getTraceLogger().warn(TAG, t);
            return null;
        }
    }

    public static String encrypt(Context context, String plain) {
        return encrypt(context, plain, "static");
    }

    public static String decrypt(Context context, String encrypted) {
        return decrypt(context, "static", encrypted);
    }

    public static String dynamicEncrypt(Context context, String plain) {
        return encrypt(context, plain, "dynamic");
    }

    public static String dynamicDecrypt(Context context, String encrypted) {
        return decrypt(context, "dynamic", encrypted);
    }
}
