package com.alipay.mobile.nfc.apdu.processor;

import android.os.Bundle;

/**
 * Answers the payment commands a reader sends for one product aid. Registered with
 * NFCApduProcessorManager under that aid; the card emulation service hands it the command and tells
 * it when the reader link ends.
 */
public interface NFCApduProcessor {

    /** The response APDU (data and status word) for the command. */
    byte[] processCommandApdu(byte[] commandApdu, Bundle extras);

    /** The link to the reader ended, for the reason the system gives. */
    void onDeactivated(int reason);
}
