/*
 * Checked exception built from either a message string or a wrapped cause.
 */
package com.alipay.android.phone.wear.ble.ex;

public class BLEProtocolException extends Exception {

    public BLEProtocolException(String message) {
        super(message);
    }

    public BLEProtocolException(Throwable e) {
        super(e);
    }
}
