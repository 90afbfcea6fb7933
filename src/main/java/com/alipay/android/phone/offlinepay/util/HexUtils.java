/*
 * Converts between byte arrays, ints and uppercase hexadecimal strings. It also reads a big-endian
 * int or short from a byte array. Every string the formatters return is uppercased by format.
 */
package com.alipay.android.phone.offlinepay.util;

import java.nio.ByteBuffer;
import java.util.Arrays;

public class HexUtils {
    public static final String HEX_CHARS = "0123456789ABCDEF";

    private static String format(final String s) {
        String value = s.toUpperCase();
        return value;
    }

    /**
     * Each byte is masked to 0..255 and padded to two digits, so {0x0A, (byte) 0xFF} gives "0AFF".
     * An empty array gives "".
     */
    public static String toHexString(final byte[] bytes) {
        String str = "";

        for (int i = 0; i < bytes.length; i++) {
            String hexNum = Integer.toHexString((int) bytes[i] & 0xFF);

            if (hexNum.length() == 1) {
                hexNum = '0' + hexNum;
            }

            str += hexNum;
        }
        return format(str);
    }

    /**
     * Pads to an even digit count, so 0xABC gives "0ABC". Negative values use all eight
     * two's-complement digits, so -1 gives "FFFFFFFF".
     */
    public static String toHexString(final int i) {
        int n = i;

        String s = Integer.toHexString(n);
        return format((s.length() & 1) == 1 ? "0" + s : s);
    }

    /**
     * Left-pads with zeros up to len, so (255, 4) gives "00FF". Longer strings are returned
     * unpadded.
     */
    public static String toHexString(final int i, int len) {
        String s = Integer.toHexString(i);
        if (s.length() < len) {
            char[] zeros = new char[len - s.length()];
            Arrays.fill(zeros, '0');
            return format(new String(zeros) + s);
        } else {
            return format(s);
        }
    }

    public static byte[] parse(final String s) {
        return parse(s, true);
    }

    /**
     * Each pair of hex digits becomes one byte, so "0aff" gives {0x0A, (byte) 0xFF}. With
     * odd-length input the last character is dropped, because sz = n / 2.
     */
    public static byte[] parse(final String s, boolean ignoreCase) {
        int n = s.length();
        int sz = n / 2;

        char[] cs = (ignoreCase ? s.toUpperCase() : s).toCharArray();
        byte[] bs = new byte[sz];

        for (int i = 0; i < sz; ++i) {
            bs[i] = (byte) ((charToByte(cs[(2 * i)]) << 4) | charToByte(cs[(2 * i + 1)]));
        }
        return bs;
    }

    /**
     * With four or more bytes it reads the first four as a big-endian int. With two or three bytes
     * it reads the first two as a sign-extended short. Fewer than two bytes throw
     * BufferUnderflowException.
     */
    public static int bytes2Int(byte[] data) {
        ByteBuffer buffer = ByteBuffer.wrap(data);

        return data.length >= 4 ? buffer.getInt() : buffer.getShort();
    }

    private static byte charToByte(char c) {
        return (byte) HEX_CHARS.indexOf(c);
    }
}
