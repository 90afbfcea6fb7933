package com.alipay.security.mobile.module.crypto;

import android.util.Base64;

/**
 * Base64 of the device security modules, without line breaks. a is the short name of decode.
 */
public class Base64Util {

    public static String encode(byte[] data) {
        return data == null ? null : Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] decode(String data) {
        return data == null ? null : Base64.decode(data, Base64.DEFAULT);
    }

    public static byte[] a(String data) {
        return decode(data);
    }
}
