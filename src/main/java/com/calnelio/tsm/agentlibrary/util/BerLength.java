/*
 * Computes and writes BER length fields: values below 128 take one byte, and larger ones take a
 * 0x8N prefix followed by N big-endian length bytes.
 */
package com.calnelio.tsm.agentlibrary.util;

/**
 * The Class BerLength.
 */
public final class BerLength {

	public static int lengthSize(final int length) {

		if (length < 128)
			return 1;
		if ((~0xffffff & length) != 0)
			return 5;
		if ((0xff0000 & length) != 0)
			return 4;
		if ((0xff00 & length) != 0)
			return 3;
		if ((0xff & length) != 0)
			return 2;

		return 1;
	}

	public static byte[] encodeLength(final int length) {
		final int lengthSize = lengthSize(length);
		final byte[] result = new byte[lengthSize];
		if (lengthSize == 1) {
			result[0] = (byte) length;
		} else {
			// For example, 200 gives size 2, so the bytes are 0x81 then 0xC8, and 256 gives 0x82
			// 0x01 0x00.
			result[0] = (byte) (0x80 + (lengthSize - 1));
			for (int i = 0; i < lengthSize - 1; i++) {
				result[lengthSize - 1 - i] = (byte) ((length
						& (0xff << i * Byte.SIZE)) >> i * Byte.SIZE);
			}
		}
		return result;
	}
}
