package com.alipay.mobile.citycard.util.digest;

import java.util.Locale;

/**
 * Bytes to hex text and back, for APDUs, card data and digests.
 */
public final class HexUtil2 {
    private HexUtil2() {
    }

    /** Each byte in the given format ("%02x", "%02x " ...); null gives null. */
    public static String toHexString(byte[] data, String format) {
        if (data == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(data.length * 2);
        for (byte b : data) {
            sb.append(String.format(Locale.US, format, b & 0xff));
        }
        return sb.toString();
    }

    public static String toHexString(byte[] data) {
        return toHexString(data, "%02X");
    }

    public static String toHexString(byte[] data, int offset, int length) {
        if (data == null) {
            return null;
        }
        byte[] part = new byte[Math.max(0, Math.min(length, data.length - offset))];
        System.arraycopy(data, offset, part, 0, part.length);
        return toHexString(part, "%02X");
    }

    public static String toHex(byte[] data) {
        return toHexString(data, "%02x");
    }

    public static String toHex(byte[] data, String format) {
        return toHexString(data, format);
    }

    /** Hex text (spaces allowed) to bytes; null gives null. */
    public static byte[] fromHexString(String hex) {
        if (hex == null) {
            return null;
        }
        String s = hex.replace(" ", "");
        byte[] out = new byte[s.length() / 2];
        for (int i = 0; i < out.length; i++) {
            out[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        }
        return out;
    }

    public static byte[] fromHex(String hex) {
        return fromHexString(hex);
    }

    public static byte[] hexToBytes(String hex) {
        return fromHexString(hex);
    }
}
