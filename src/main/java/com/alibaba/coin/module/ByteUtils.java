package com.alibaba.coin.module;

import java.util.Arrays;

/**
 * Byte array helpers of the sound provisioning.
 */
final class ByteUtils {
    private ByteUtils() {
    }

    /** Splits data into pieces of size bytes; the last piece holds what is left. */
    static byte[][] splitBytes(byte[] data, int size) {
        int count = (data.length + size - 1) / size;
        byte[][] pieces = new byte[count][];
        for (int i = 0; i < count; i++) {
            pieces[i] = Arrays.copyOfRange(data, i * size, Math.min(data.length, (i + 1) * size));
        }
        return pieces;
    }
}
