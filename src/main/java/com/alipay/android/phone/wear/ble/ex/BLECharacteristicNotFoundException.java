/*
 * Checked exception carrying no message or cause, built only without arguments.
 */
package com.alipay.android.phone.wear.ble.ex;

/**
 * 特征值找不到
 */
public class BLECharacteristicNotFoundException extends Exception{

    public BLECharacteristicNotFoundException() {
        super();
    }
}
