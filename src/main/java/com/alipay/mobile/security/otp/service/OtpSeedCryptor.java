package com.alipay.mobile.security.otp.service;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.security.Des;
import com.alipay.mobile.security.otp.service.utils.HexUtil;

/**
 * Encrypts the OTP seed for the local store. The server sends the seed as hex text; it is stored
 * only encrypted, under a key the caller gives (the decimal string of the tid's hash, or the IMEI
 * for what an older version stored), with the tree's text cipher. Decrypting gives the seed's
 * bytes, or null when the stored value does not decrypt to hex under that key.
 */
public class OtpSeedCryptor {

    private static final String HEX = "0123456789abcdef";

    public static String encryptOtpSeed(String hexSeed, String key) {
        return Des.encrypt(hexSeed, key);
    }

    public static byte[] decryptOtpSeed(String encryptedSeed, String key) {
        String hexSeed = Des.decrypt(encryptedSeed, key);
        if (hexSeed == null || hexSeed.length() == 0 || hexSeed.length() % 2 != 0) {
            return null;
        }
        for (int i = 0; i < hexSeed.length(); i++) {
            if (getIndexOfChar(Character.toLowerCase(hexSeed.charAt(i)), HEX) < 0) {
                LoggerFactory.getTraceLogger().info("AppOtp", "decryptOtpSeed: not a hex seed");
                return null;
            }
        }
        return HexUtil.hexStrToByteArray(hexSeed);
    }

    /** The position of the character in the alphabet, or -1 when the alphabet lacks it. */
    public static int getIndexOfChar(char c, String alphabet) {
        return alphabet.indexOf(c);
    }
}
