package com.alipay.security.mobile.api;

import android.content.Context;

/**
 * The vendor's biometric manager (the IFAA interface of the ROM). This program does not reach a
 * vendor's manager: a plain stand-in that supports no biometric type (bit 1 fingerprint), asks for
 * no ROM upgrade, and has no fingerprint settings page to open.
 */
public class IFAAManagerAdaptor {

    public static int getSupportBioTypes(Context context) {
        return 0;
    }

    public static boolean isNeedRomUpgrade() {
        return false;
    }

    public static void startFingerprintManager(Context context) {
    }
}
