package com.alipay.mobile.nfc;

import com.alipay.mobile.nfc.apdu.util.BytesUtils;

/**
 * Byte helpers of the NFC module.
 */
public final class Util {

    private Util() {
    }

    /** The bytes as upper-case hex, two digits a byte; "" for null. */
    public static String toHexString(byte... data) {
        return BytesUtils.bytesToHex(data);
    }
}
