package com.alipay.mobile.security.otp.service.utils;

import android.text.TextUtils;
import android.util.Base64;

import com.alipay.android.phone.mobilesdk.storage.encryption.TaobaoSecurityEncryptor;
import com.alipay.mobile.framework.AlipayApplication;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encryption of what the code modes store. "SG": the device-bound encryption of the app's storage
 * (TaobaoSecurityEncryptor's dynamic key); "GM": a block cipher (AES here) under a random key of
 * the mode's own (made by getKey, itself stored SG-encrypted). Every method gives null when it
 * fails.
 */
public class EncryptDecryptHelper {

    /** A fresh random 128-bit key as hex. */
    public static String getKey() {
        byte[] key = new byte[16];
        new SecureRandom().nextBytes(key);
        return HexUtil.bytesToHexString(key);
    }

    public static String encryptBySG(String data) {
        return TextUtils.isEmpty(data) ? null : TaobaoSecurityEncryptor.dynamicEncrypt(AlipayApplication.getInstance()
                .getApplicationContext(), data);
    }

    public static String decryptBySG(String data) {
        return TextUtils.isEmpty(data) ? null : TaobaoSecurityEncryptor.dynamicDecrypt(AlipayApplication.getInstance()
                .getApplicationContext(), data);
    }

    /** Base64 of a random IV followed by the ciphertext. */
    public static String encryptByGM(String data, String hexKey) {
        if (TextUtils.isEmpty(data) || TextUtils.isEmpty(hexKey)) {
            return null;
        }
        try {
            byte[] iv = new byte[16];
            new SecureRandom().nextBytes(iv);
            byte[] enc = cipher(Cipher.ENCRYPT_MODE, hexKey, iv).doFinal(data.getBytes(StandardCharsets.UTF_8));
            byte[] out = new byte[iv.length + enc.length];
            System.arraycopy(iv, 0, out, 0, iv.length);
            System.arraycopy(enc, 0, out, iv.length, enc.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            LogUtil.error("EncryptDecryptHelper", "encryptByGM", e);
            return null;
        }
    }

    public static String decryptByGM(String data, String hexKey) {
        if (TextUtils.isEmpty(data) || TextUtils.isEmpty(hexKey)) {
            return null;
        }
        try {
            byte[] in = Base64.decode(data, Base64.NO_WRAP);
            byte[] iv = new byte[16];
            System.arraycopy(in, 0, iv, 0, 16);
            return new String(cipher(Cipher.DECRYPT_MODE, hexKey, iv).doFinal(in, 16, in.length - 16), StandardCharsets.UTF_8);
        } catch (Exception e) {
            LogUtil.error("EncryptDecryptHelper", "decryptByGM", e);
            return null;
        }
    }

    private static Cipher cipher(int mode, String hexKey, byte[] iv) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(HexUtil.hexStrToByteArray(hexKey), "AES"), new IvParameterSpec(iv));
        return cipher;
    }

    /** The GM copy when GM is in use and it decrypts, else the SG copy. */
    public static String decryptByGMSG(String gmData, boolean useGM, String hexKey, String sgData) {
        String result = useGM ? decryptByGM(gmData, hexKey) : null;
        return TextUtils.isEmpty(result) ? decryptBySG(sgData) : result;
    }
}
