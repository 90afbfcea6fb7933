package com.alipay.mobile.nfc.apdu.util;

/**
 * Hex text of bytes and back, upper case, no separators.
 */
public final class BytesUtils {

    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    private BytesUtils() {
    }

    /** "9000" gives {0x90, 0x00}; an odd last digit is dropped. */
    public static byte[] hexToBytes(String hex) {
        int len = hex.length() / 2;
        byte[] bytes = new byte[len];
        for (int i = 0; i < len; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return bytes;
    }

    public static String byteToHex(byte b) {
        return new String(new char[]{HEX[(b >> 4) & 0x0F], HEX[b & 0x0F]});
    }

    /** The bytes as hex text; null gives "". */
    public static String bytesToHex(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(HEX[(b >> 4) & 0x0F]).append(HEX[b & 0x0F]);
        }
        return sb.toString();
    }
}
