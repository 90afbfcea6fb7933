package com.alipay.mobile.security.bio.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/** Digests of the bio records' ids and tokens, as lower-case hex; null for a null text. */
public class SignHelper {

    public static String SHA1(String text) {
        return digest("SHA-1", text);
    }

    public static String MD5(String text) {
        return digest("MD5", text);
    }

    private static String digest(String algorithm, String text) {
        if (text == null) {
            return null;
        }
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
            }
            return hex.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
