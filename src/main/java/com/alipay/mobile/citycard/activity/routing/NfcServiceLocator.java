package com.alipay.mobile.citycard.activity.routing;

/**
 * Holds the one NfcServiceHolder of the city card module, made on first use.
 */
public final class NfcServiceLocator {
    private static NfcServiceHolder holder;

    private NfcServiceLocator() {
    }

    public static synchronized NfcServiceHolder getInstance() {
        if (holder == null) {
            holder = new NfcServiceHolder((byte) 0);
        }
        return holder;
    }
}
