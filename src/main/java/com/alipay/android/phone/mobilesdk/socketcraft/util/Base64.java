package com.alipay.android.phone.mobilesdk.socketcraft.util;

/**
 * Base64 of the socket library (standard alphabet, padded, no line breaks).
 */
public class Base64 {

    private Base64() {
    }

    public static String encodeBytes(byte[] source) {
        return java.util.Base64.getEncoder().encodeToString(source);
    }
}
