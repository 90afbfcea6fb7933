/*
 * String constants for NFC extras and events; as compile-time constants they are copied into every
 * class that reads them, so changing a value here needs those classes rebuilt.
 */
package com.alipay.mobile.nfc.info;

import com.alipay.android.hackbyte.ClassVerifier;

public class NfcConstant {

    public static final String EXTRA_NFC_TYPE          = "nfc_type";
    public static final String EXTRA_NFC_PARAM         = "nfcparam";
    public static final String EXTRA_CARDINFO          = "cardinfo";
    public static final String APDU_EVENT              = "com.alipay.mobile.nfc.APDU_EVENT";
    public static final String NEW_TAG                 = "com.alipay.mobile.nfc.NEW_TAG";

    public NfcConstant() {
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

}
