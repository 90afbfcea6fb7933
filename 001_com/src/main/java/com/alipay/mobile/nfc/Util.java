package com.alipay.mobile.nfc;

/**
 * Byte helpers of the NFC module.
 */
public final class Util {

    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    private Util() {
    }

    /** The bytes as upper-case hex, two digits a byte; "" for null. */
    public static String toHexString(byte... data) {
        if (data == null) {
            return "";
        }
        return toHexString(data, 0, data.length);
    }

    public static String toHexString(byte[] data, int offset, int length) {
        char[] out = new char[length * 2];
        for (int i = 0; i < length; i++) {
            int b = data[offset + i] & 0xFF;
            out[i * 2] = HEX[b >>> 4];
            out[i * 2 + 1] = HEX[b & 0x0F];
        }
        return new String(out);
    }

    /** The bytes as an unsigned big-endian number. */
    public static int toInt(byte[] data, int offset, int length) {
        int value = 0;
        for (int i = 0; i < length; i++) {
            value = (value << 8) | (data[offset + i] & 0xFF);
        }
        return value;
    }
}
