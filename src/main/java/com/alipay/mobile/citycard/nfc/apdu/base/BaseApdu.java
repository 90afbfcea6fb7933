package com.alipay.mobile.citycard.nfc.apdu.base;

/**
 * A PBOC card command: what it sends to the card.
 */
public abstract class BaseApdu {
    public abstract CommandApdu getCommand();
}
