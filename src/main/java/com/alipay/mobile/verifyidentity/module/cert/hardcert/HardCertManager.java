package com.alipay.mobile.verifyidentity.module.cert.hardcert;

import android.content.Context;

import com.alipay.mobile.verifyidentity.log.VerifyLogCat;
import com.alipay.security.mobile.cert.ICert;

/** Gives the certificate store of the phone's secure hardware, when the hardware has one. */
public class HardCertManager {

    private static final String TAG = "HardCertManager";

    /** The hardware certificate store, or null when the hardware's authenticator is not available. */
    public static ICert getHardCertInstance(Context context) {
        HardCert hardCert = new HardCert(context);
        if (!hardCert.isHardCertAvailable()) {
            VerifyLogCat.i(TAG, "hard cert not available");
            return null;
        }
        return hardCert;
    }
}
