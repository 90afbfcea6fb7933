package com.alipay.mobile.citycard.nfc.apdu.base;

import java.util.Arrays;

/**
 * A card's answer to an APDU: the data followed by the two status bytes (SW1 SW2, 90 00 on
 * success). A null or too short answer is a failure with no data.
 */
public class ApduResponse {
    private final byte[] bytes;

    public ApduResponse(byte[] bytes) {
        this.bytes = bytes == null ? new byte[0] : bytes;
    }

    public byte[] getBytes() {
        return bytes;
    }

    public int getSw() {
        if (bytes.length < 2) {
            return -1;
        }
        return ((bytes[bytes.length - 2] & 0xff) << 8) | (bytes[bytes.length - 1] & 0xff);
    }

    public boolean isSuccess() {
        return getSw() == 0x9000;
    }

    public byte[] getData() {
        return bytes.length < 2 ? new byte[0] : Arrays.copyOf(bytes, bytes.length - 2);
    }
}
