package com.alipay.mobile.nebula.util;

import android.text.TextUtils;

import java.security.MessageDigest;

/** Digests and checks of paths that pages hand to native code. */
public class H5SecurityUtil {

    private static final String TAG = "H5SecurityUtil";

    /** The lower-case hex MD5 of the text's UTF-8 bytes, or null. */
    public static String getMD5(String text) {
        if (text == null) {
            return null;
        }
        try {
            return toHex(MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8")));
        } catch (Exception e) {
            H5Log.e(TAG, "getMD5", e);
            return null;
        }
    }

    public static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }

    /** The path climbs out of no folder ("../") and is no empty text. */
    public static boolean pathSecurityCheck(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        String normalized = path.replace('\\', '/');
        return !normalized.contains("../") && !normalized.contains("/..") && !normalized.equals("..");
    }
}
