/*
 * Checked exception carrying no message or cause, built only without arguments.
 */
package com.alipay.android.phone.wear.ble.ex;

/**
 * Service找不到
 */
public class BLEServiceNotFoundException extends Exception {

    public BLEServiceNotFoundException() {
        super();
    }
}
