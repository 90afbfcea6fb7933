package com.alipay.mobile.security.bio.utils;

import com.alipay.mobile.common.utils.MD5Util;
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
            return MD5Util.toHex(MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            return null;
        }
    }
}
