package com.alipay.android.phone.barcode.util;

import android.util.Base64;

import com.alipay.mobile.common.logging.LogCatLog;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class Aes {

    /**
     * description: AES decode
     * @param srcBase64Data Base64 encoded cipher text
     * @param key AES key
     * @return decrypted bytes, or null on failure
     */
    public static byte[] decrypt(String srcBase64Data, byte[] key) {
        SecretKeySpec skeySpec = new SecretKeySpec(key, "AES");
        byte[] decrypted = null;
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            IvParameterSpec iv = new IvParameterSpec(new byte[cipher.getBlockSize()]);
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);
            decrypted = cipher.doFinal(Base64.decode(srcBase64Data, Base64.DEFAULT));
        } catch (Exception e) {
            LogCatLog.e("BarcodeSDK", "AES decrypt exception:" + e.getMessage());
        }

        return decrypted;
    }

    /**
     * description: AES encode
     * @param srcData plain data
     * @param key AES key
     * @return Base64 encoded cipher text, or null on failure
     */
    public static String encrypt(byte[] srcData, byte[] key) {
        SecretKeySpec skeySpec = new SecretKeySpec(key, "AES");
        String encrypted = null;
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            IvParameterSpec iv = new IvParameterSpec(new byte[cipher.getBlockSize()]);
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);
            byte[] byteData = cipher.doFinal(srcData);
            encrypted = new String(Base64.encode(byteData, Base64.DEFAULT));
        } catch (Exception e) {
            LogCatLog.e("BarcodeSDK", "AES encrypt exception:" + e.getMessage());
        }
        return encrypted;
    }
}
