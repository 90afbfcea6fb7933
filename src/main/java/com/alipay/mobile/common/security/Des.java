package com.alipay.mobile.common.security;

import android.util.Base64;

import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * DES of a text under a text key: the same text and key always give the same Base64 text, so the
 * callers can look stored rows up by the encrypted value. The key's first 8 bytes are used.
 */
public class Des {
    private static final String TAG = "Des";

    public static String encrypt(String data, String key) {
        if (data == null || key == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, keyOf(key));
            return Base64.encodeToString(cipher.doFinal(data.getBytes("UTF-8")), Base64.DEFAULT);
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(TAG, "encrypt", e);
            return null;
        }
    }

    public static String decrypt(String data, String key) {
        if (data == null || key == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, keyOf(key));
            return new String(cipher.doFinal(Base64.decode(data, Base64.DEFAULT)), "UTF-8");
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(TAG, "decrypt", e);
            return null;
        }
    }

    private static SecretKeySpec keyOf(String key) throws Exception {
        return new SecretKeySpec(Arrays.copyOf(key.getBytes("UTF-8"), 8), "DES");
    }
}
