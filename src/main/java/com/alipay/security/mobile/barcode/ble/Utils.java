package com.alipay.security.mobile.barcode.ble;

/** Byte helpers of the barcode BLE link. */
final class Utils {
    private Utils() {
    }

    /** A copy of the bytes, so a queued write keeps its own payload; null stays null. */
    static byte[] clonebytes(byte[] bytes) {
        return bytes == null ? null : bytes.clone();
    }
}
