package com.alipay.mobile.nfc.apdu.util;

import java.util.Arrays;

/**
 * Helpers of the card emulation service: hex text of a command, joining a response's parts, and
 * the success status word.
 */
public final class NFCUtils {

    /** Status word 9000: the command succeeded. */
    public static final byte[] SELECT_OK_SW = {(byte) 0x90, (byte) 0x00};

    private NFCUtils() {
    }

    public static String ByteArrayToHexString(byte[] bytes) {
        return BytesUtils.bytesToHex(bytes);
    }

    /** The arrays one after the other. */
    public static byte[] ConcatArrays(byte[] first, byte[]... rest) {
        int totalLength = first.length;
        for (byte[] array : rest) {
            totalLength += array.length;
        }
        byte[] result = Arrays.copyOf(first, totalLength);
        int offset = first.length;
        for (byte[] array : rest) {
            System.arraycopy(array, 0, result, offset, array.length);
            offset += array.length;
        }
        return result;
    }
}
