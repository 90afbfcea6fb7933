package com.alipay.mobile.common.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests as lower-case hex text.
 */
public class MD5Util {

    /** The MD5 of the text's UTF-8 bytes, in lower-case hex; null for null. */
    public static String encrypt(String text) {
        if (text == null) {
            return null;
        }
        try {
            return encrypt(text.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    public static String encrypt(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            return toHex(md.digest(bytes));
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }

    public static String getMD5String(String text) {
        return encrypt(text);
    }

    /** The MD5 of the file's bytes in lower-case hex, or null when it cannot be read. */
    public static String getFileMD5String(java.io.File file) {
        java.io.InputStream in = null;
        try {
            in = new java.io.FileInputStream(file);
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                md.update(buf, 0, n);
            }
            return toHex(md.digest());
        } catch (Exception e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (java.io.IOException ignore) {
                }
            }
        }
    }

    public static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return sb.toString();
    }
}
