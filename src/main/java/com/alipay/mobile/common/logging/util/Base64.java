package com.alipay.mobile.common.logging.util;

/** Base64 (no line breaks) of bytes, and back. */
public class Base64 {

    public static String encode(byte[] data) {
        return data == null ? null : android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
    }

    /** The bytes of the Base64 text; null for null or text that is no Base64. */
    public static byte[] decode(String text) {
        if (text == null) {
            return null;
        }
        try {
            return android.util.Base64.decode(text, android.util.Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
