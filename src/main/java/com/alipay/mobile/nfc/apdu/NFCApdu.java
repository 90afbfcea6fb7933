package com.alipay.mobile.nfc.apdu;

import android.os.Bundle;

import com.alipay.mobile.nfc.apdu.util.BytesUtils;
import com.alipay.mobile.nfc.apdu.util.CommandAPDU;

/**
 * Reads the product an APDU is meant for.
 */
public final class NFCApdu {

    private NFCApdu() {
    }

    /**
     * The aid a SELECT-form command names: its command data as hex text (the key
     * NFCApduProcessorManager registers processors under). A command that does not parse names
     * none (null).
     */
    public static String selectAid(byte[] commandApdu, Bundle extras) {
        try {
            return BytesUtils.bytesToHex(new CommandAPDU(commandApdu).getData());
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
