/*
 * Triple-DES in CBC mode with PKCS5 padding, converting between plain strings and Base64
 * ciphertext. encrypt and decrypt each build a fresh Cipher with the same 8-byte IV, so decrypt
 * reverses encrypt under the same key.
 */
package com.alipay.mobile.phone.deviceauth.util;

import android.text.TextUtils;
import android.util.Base64;

import com.alipay.mobile.phone.deviceauth.log.DeviceLogCat;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * @ClassName: TriDesCBC
 */
public class TriDesCBC {
    private static final String TAG = TriDesCBC.class.getSimpleName();

    private static String transformation = "DESede/CBC/PKCS5Padding";

    public static String encrypt(String key, String originalStr) {
        String result = null;
        byte[] bytes = null;
        // Null or empty input is returned unchanged, so empty text stays empty and is never
        // encrypted.
        if(!TextUtils.isEmpty(originalStr)){
            bytes = encryptBytes(key, originalStr.getBytes());
        } else {
            return originalStr;
        }
        if (null != bytes) {
            // Padding rounds the cipher text up to whole 8-byte blocks: 5 input bytes become 8
            // bytes and 12 Base64 characters, 8 bytes become 16 and 24 characters.
            result = new String(Base64.encode(bytes, Base64.NO_WRAP));
        }
        return result;
    }

    private static byte[] encryptBytes(String key, byte[] data) {
        byte[] encryptData = null;
        try {
            // The key string's bytes are the key, and getKey gives 24; a length DESede rejects
            // makes init throw, caught below as a null result.
            SecretKeySpec secretKey = new SecretKeySpec(key.getBytes(), "DESede");
            IvParameterSpec localIvParameterSpec = new IvParameterSpec(new byte[8]);
            Cipher cipher = Cipher.getInstance(transformation);
            cipher.init(Cipher.ENCRYPT_MODE, secretKey, localIvParameterSpec);
            encryptData = cipher.doFinal(data);
        } catch (Exception e) {
            DeviceLogCat.warnWithThrowable(TAG, e);
        }
        return encryptData;
    }

    public static String decrypt(String key, String encrypedStr) {
        String result = null;
        byte[] bytes = null;
        if(!TextUtils.isEmpty(encrypedStr)){
            // Input that is not valid Base64 makes Base64.decode throw IllegalArgumentException,
            // which is outside the try in decryptBytes and reaches the caller.
            bytes = decryptBytes(key, Base64.decode(encrypedStr, Base64.NO_WRAP));
        } else {
            return encrypedStr;
        }

        if (null != bytes) {
            // Plain bytes become a String with the platform default charset, matching getBytes in
            // encrypt.
            result = new String(bytes);
        }
        return result;
    }

    private static byte[] decryptBytes(String key, byte[] encrypted) {
        byte[] decryptData = null;
        try {
            SecretKeySpec secretKey = new SecretKeySpec(key.getBytes(), "DESede");
            IvParameterSpec localIvParameterSpec = new IvParameterSpec(new byte[8]);
            Cipher cipher = Cipher.getInstance(transformation);
            cipher.init(Cipher.DECRYPT_MODE, secretKey, localIvParameterSpec);
            // A wrong key or damaged data usually fails the padding check here and gives null.
            decryptData = cipher.doFinal(encrypted);
        } catch (Exception e) {
            DeviceLogCat.warnWithThrowable(TAG, e);
        }
        return decryptData;
    }
}
