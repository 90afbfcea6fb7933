package com.alipay.offlinepay.usersslwrapper;

/**
 * Hex text and bytes of the offline codes: a code travels as hex text ("0A1B..." or with spaces
 * between the bytes) and is handed on as its bytes.
 */
public final class BytesUtils {
    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    private BytesUtils() {
    }

    /**
     * The bytes the hex text spells (white space ignored, either case); null for null text, and an
     * IllegalArgumentException for text that is no hex or of odd length.
     */
    public static byte[] fromString(String hex) {
        if (hex == null) {
            return null;
        }
        String digits = hex.replaceAll("\\s", "");
        if (digits.length() % 2 != 0) {
            throw new IllegalArgumentException("odd hex length: " + digits.length());
        }
        byte[] bytes = new byte[digits.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            int high = Character.digit(digits.charAt(2 * i), 16);
            int low = Character.digit(digits.charAt(2 * i + 1), 16);
            if (high < 0 || low < 0) {
                throw new IllegalArgumentException("not hex: " + digits.substring(2 * i, 2 * i + 2));
            }
            bytes[i] = (byte) ((high << 4) | low);
        }
        return bytes;
    }

    /** The bytes as upper-case hex text without spaces; "" for null. */
    public static String bytesToStringNoSpace(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            builder.append(HEX[(b >> 4) & 0x0F]).append(HEX[b & 0x0F]);
        }
        return builder.toString();
    }
}
