/*
 * Provides the safebox's AES and RSA encryption helpers. encryptAes and decryptAes both read the
 * shared static aesKey, a Base64 string, and get an AES/CBC cipher from createAesCipher. The
 * Base64 text that encryptAes returns is what decryptAes accepts. encryptRsa chooses an embedded
 * X.509 RSA public key by build type and gateway URL, then returns Base64 ciphertext.
 * generateAesKey produces fresh 256-bit key material, and every public method logs any failure
 * under the "safebox" tag and returns null instead of throwing.
 */
package com.alipay.mobile.safebox.util;

import android.text.TextUtils;
import android.util.Base64;

import com.alipay.mobile.common.info.AppInfo;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.transport.utils.ReadSettingServerUrl;
import com.alipay.mobile.framework.LauncherApplicationAgent;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 加解密工具类
 *
 */
public final class CryptoUtil {
    /**
     * Base64 text of the AES key. It must be set before encryptAes or decryptAes runs, or both
     * return null; createAesCipher decodes it.
     */
    public static String aesKey;

    /**
     * AES加密
     *
     * @param str
     *            需要加密的内容
     * @return 经过加密的内容
     */
    public static String encryptAes(String str) {
        String reStr = null;
        if (aesKey != null) {
            byte[] key = aesKey.getBytes();
            // A null cipher means key setup failed and was already logged, so the method falls
            // through and returns null.
            Cipher cipher = createAesCipher(key, Cipher.ENCRYPT_MODE);
            if (cipher != null) {
                if (str != null) {
                    try {
                        // Plaintext is encoded as UTF-8 here and decoded as UTF-8 in decryptAes,
                        // so non-ASCII text round-trips.
                        byte[] encrypted = cipher.doFinal(str.getBytes("UTF-8"));
                        if (encrypted != null) {
                            // Base64.DEFAULT wraps lines at 76 characters and adds a trailing
                            // newline; decryptAes decodes with the same flag.
                            reStr = Base64.encodeToString(encrypted, Base64.DEFAULT);
                        }
                    } catch (IllegalBlockSizeException e) {
                        LoggerFactory.getTraceLogger().debug("safebox", "aes e:" + e);
                    } catch (BadPaddingException e) {
                        LoggerFactory.getTraceLogger().debug("safebox", "aes e:" + e);
                    } catch (UnsupportedEncodingException e) {
                        LoggerFactory.getTraceLogger().debug("safebox", "aes e:" + e);
                    }
                }
            }
        }
        return reStr;
    }

    /**
     * AES解密
     *
     * @param str
     *            需要解密的内容
     * @return 经过解密的内容
     */
    public static String decryptAes(String str) {
        String reStr = null;
        if (aesKey != null) {
            byte[] key = aesKey.getBytes();
            Cipher cipher = createAesCipher(key, Cipher.DECRYPT_MODE);
            if (cipher != null) {
                if (str != null) {
                    try {
                        // Reverses encryptAes: Base64 text becomes ciphertext bytes, then AES
                        // gives the plaintext. If the input is not valid Base64, Base64.decode
                        // throws IllegalArgumentException, which propagates to the caller.
                        byte[] encrypted = cipher.doFinal(Base64.decode(str.getBytes("UTF-8"), Base64.DEFAULT));
                        if (encrypted != null) {
                            reStr = new String(encrypted, "UTF-8");
                        }
                    } catch (IllegalBlockSizeException e) {
                        LoggerFactory.getTraceLogger().debug("safebox", "aes e:" + e);
                    } catch (BadPaddingException e) {
                        // A wrong key or altered ciphertext usually fails the PKCS5 padding check
                        // here, leaving reStr null.
                        LoggerFactory.getTraceLogger().debug("safebox", "aes e:" + e);
                    } catch (UnsupportedEncodingException e) {
                        LoggerFactory.getTraceLogger().debug("safebox", "aes e:" + e);
                    }
                }

            }
        }
        return reStr;
    }

    /**
     * RSA加密
     *
     * @param str
     *            需要加密的内容
     * @return 经过加密的内容
     */
    public static String encryptRsa(String str) {
        String reStr = null;
        try {

            String keyBase64;
            // Only debuggable builds pick a key by environment; release builds always take the key
            // in the final else branch, and an empty URL also gets that same key.
            if(AppInfo.getInstance().isDebuggable()){
                String url = ReadSettingServerUrl.getInstance().getGWFURL(LauncherApplicationAgent.getInstance().getApplicationContext());
                LoggerFactory.getTraceLogger().debug("safebox", "gwfurl:" + url);
                if(TextUtils.isEmpty(url)){
                    // 没有获取到默认关联官方的线上key
                    keyBase64 = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAsOG0GJfRvM5PqCdn0D2fXESWkwSEAy83/DCAiC8xZIs0I1i+MSH5djRHeX7IXC3Ch06sqZ9PuVEh7jFfZmagsgu3r/76qY9ffglcZ4yeDEQdslAIGBa4LulS/eThcvqmtjoZaI+J4olCLAOnU8QL2LqA6vHpAeYEEAssppzrEDCLn6cbLkrtbJDv1Jdz/V/GS9Cs9/NuJhw5QtQCAe0e6uHldIGI914IkwVz/a0XW0XLl4FunbxzyyiDlSrWTg1v8Wh9pXS7usduc5Kg13XPvlVB/tchmZLCdNfkQ/YwJwIUSKhh66JUGRfVhFN7rROmKrXzsFoJaHXhe67b+adkJQIDAQAB";
                } else {
                    // The checks run in order: the online host marker first, then any URL
                    // containing "test", and every other URL falls to the dev key. A URL matching
                    // both is treated as online.
                    if(url.contains("gateway.example")){
                        LoggerFactory.getTraceLogger().debug("safebox", "gwfurl online");
                        keyBase64 = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAsOG0GJfRvM5PqCdn0D2fXESWkwSEAy83/DCAiC8xZIs0I1i+MSH5djRHeX7IXC3Ch06sqZ9PuVEh7jFfZmagsgu3r/76qY9ffglcZ4yeDEQdslAIGBa4LulS/eThcvqmtjoZaI+J4olCLAOnU8QL2LqA6vHpAeYEEAssppzrEDCLn6cbLkrtbJDv1Jdz/V/GS9Cs9/NuJhw5QtQCAe0e6uHldIGI914IkwVz/a0XW0XLl4FunbxzyyiDlSrWTg1v8Wh9pXS7usduc5Kg13XPvlVB/tchmZLCdNfkQ/YwJwIUSKhh66JUGRfVhFN7rROmKrXzsFoJaHXhe67b+adkJQIDAQAB";
                    } else if(url.contains("test")){
                        LoggerFactory.getTraceLogger().debug("safebox", "gwfurl test");
                        keyBase64 = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAq/YkKkcWD2LDtIOCEXGXCRUC3WnONLv0nOHZ54p0lgzBai8vCFx7adBHW1m5GyOtvjVxJf95ymuJkEfug5Rnq1yL6gRTR+APDw5CQlvxDbqqQMlo7ahSRoElCsHoYE25omVc8yiZzySkCLryDFm2jFcyw3s9g8o/zzDhgqLtLhu4AfSuJPG59PfxRtW/xi4l+pkM7Y6K9+uPSD1ip35yFLEWFad2jKoqA9JC4WZ6UAGxFrcyYYKKCk5MnEiXYNk9wsUxJmM6cM6LQIphA4uvG3byLaGnWJNHVgUh8g/m4BeFWALVw4C9DYHgGvAmE1kYxQnTz/TG8mxAKsjp8MRYwQIDAQAB";
                    } else {
                        LoggerFactory.getTraceLogger().debug("safebox", "gwfurl dev");
                        keyBase64 = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAyU+1S71nP2ursuSM+HO400B6/HdkECknr3S9eNTby4DdYqfz+ljumT4R9YUU00g9QyQBrujQZkx4bDL4PQ4tO1Y+SC/JiiEDzgrGd7dEVIcRrTXbLZZo4UI6oVCKm54301yFVLXnEQ3d7/W1s1EFDMr5U3xZdGK6v9P7Ekc6zjywZ5jSczSvJxYRZ8+Xx8VSqDp5gYe9PhVmtSO+OffWheCuKgcKWvwgislpX+xU4pKpzYWuQiQNPwWpp4ZpHheEHzuvFHJnFV3LAS5/CMwgeUPZ2mXm8ARf8MPZeTA/gV1JR8PmwAO35PF0vu7FGrsAMGpvdASU1sWKicRTxCST4QIDAQAB";
                    }
                }
            } else{
                keyBase64 = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAsOG0GJfRvM5PqCdn0D2fXESWkwSEAy83/DCAiC8xZIs0I1i+MSH5djRHeX7IXC3Ch06sqZ9PuVEh7jFfZmagsgu3r/76qY9ffglcZ4yeDEQdslAIGBa4LulS/eThcvqmtjoZaI+J4olCLAOnU8QL2LqA6vHpAeYEEAssppzrEDCLn6cbLkrtbJDv1Jdz/V/GS9Cs9/NuJhw5QtQCAe0e6uHldIGI914IkwVz/a0XW0XLl4FunbxzyyiDlSrWTg1v8Wh9pXS7usduc5Kg13XPvlVB/tchmZLCdNfkQ/YwJwIUSKhh66JUGRfVhFN7rROmKrXzsFoJaHXhe67b+adkJQIDAQAB";
            }
            // The decoded bytes are a DER SubjectPublicKeyInfo, the format X509EncodedKeySpec
            // expects.
            byte[] keyBytes = Base64.decode(keyBase64, Base64.DEFAULT);
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            PublicKey key = keyFactory.generatePublic(keySpec);
            // PKCS#1 v1.5 padding limits one block to the modulus length minus 11 bytes. With a
            // 256-byte modulus that is 245 bytes of UTF-8 plaintext, and longer input throws,
            // which is caught below.
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            // A null str throws NullPointerException here, and the broad catch turns it into a
            // null result like any other failure.
            byte[] pt = cipher.doFinal(str.getBytes("UTF-8"));
            reStr = Base64.encodeToString(pt, Base64.DEFAULT);
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().debug("safebox", "rsa e:" + e);
        }
        return reStr;
    }

    /**
     * Builds an AES/CBC/PKCS5Padding cipher in the given mode from Base64-encoded key bytes, and
     * returns null if setup fails.
     */
    private static Cipher createAesCipher(byte[] aesKey, int type) {
        Cipher cipher = null;
        try {
            if (aesKey == null) {
                throw new InvalidKeyException("key empty");
            }
            // The parameter holds Base64 characters, not key bytes; this step decodes them to the
            // raw key.
            byte[] keyBytes = Base64.decode(aesKey, Base64.DEFAULT);
            // The key is copied into 32 bytes, so the cipher always runs AES-256. For example, 16
            // decoded bytes fill positions 0..15 and 16..31 stay 0. A decoded key longer than 32
            // bytes makes arraycopy throw ArrayIndexOutOfBoundsException, which is caught below.
            byte[] newKeyBytes = new byte[32];
            System.arraycopy(keyBytes, 0, newKeyBytes, 0, keyBytes.length);
            SecretKeySpec skeySpec = new SecretKeySpec(newKeyBytes, "AES");
            cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // The IV is block-size zero bytes (16 for AES) in both modes, so decryption needs no
            // IV stored with the ciphertext.
            cipher.init(type, skeySpec, new IvParameterSpec(new byte[cipher.getBlockSize()]));
        } catch (NoSuchAlgorithmException e) {
            LoggerFactory.getTraceLogger().debug("safebox", "init aes e:" + e);
        } catch (NoSuchPaddingException e) {
            LoggerFactory.getTraceLogger().debug("safebox", "init aes e:" + e);
        } catch (InvalidKeyException e) {
            LoggerFactory.getTraceLogger().debug("safebox", "init aes e:" + e);
        } catch (InvalidAlgorithmParameterException e) {
            LoggerFactory.getTraceLogger().debug("safebox", "init aes e:" + e);
        } catch (ArrayIndexOutOfBoundsException e) {
            LoggerFactory.getTraceLogger().debug("safebox", "init aes e:" + e);
        }
        return cipher;
    }

    /**
     * Returns 32 random bytes from a 256-bit AES KeyGenerator, or null if AES is unavailable. The
     * bytes are raw, so they need Base64 encoding before use as aesKey, because createAesCipher
     * decodes that field.
     */
    public static byte[] generateAesKey() {
        byte[] aesKey = null;
        try {
            KeyGenerator kgen = KeyGenerator.getInstance("AES");
            kgen.init(256, new SecureRandom());
            SecretKey secretKey = kgen.generateKey();
            aesKey = secretKey.getEncoded();
        } catch (NoSuchAlgorithmException e) {
            LoggerFactory.getTraceLogger().debug("safebox", "gen key e:" + e);
        }
        return aesKey;
    }
}
