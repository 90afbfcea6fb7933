package com.alipay.android.msp.framework.hardwarepay.neo;

/** Hears how an open (or close) of a smart pay (fingerprint, wearable) on the cashier went. */
public interface ISmartPayCashierCallback {

    /** Whether the smart pay is open now, and the message to show (null for none). */
    void onResult(boolean open, String message);
}
