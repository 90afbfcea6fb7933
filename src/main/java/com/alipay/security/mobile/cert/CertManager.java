package com.alipay.security.mobile.cert;

import android.content.Context;

/**
 * The user certificates installed in the device's secure store. The store is the device's secure
 * hardware, which this program does not reach: a plain stand-in that finds no certificate.
 */
public class CertManager {

    /** The code of a lookup that found no certificate of the user. */
    public static final int NO_CERT = 106;

    /** The code of the last failed getCertInstance. */
    private static int err;

    /** The certificate store, or null when it cannot be had (getErr tells why). */
    public static ICert getCertInstance(Context context) {
        err = NO_CERT;
        return null;
    }

    /** The code of the last getCertInstance that gave no store. */
    public static int getErr() {
        return err;
    }

    /**
     * Appends the ids of the user's installed certificates to certIds and returns the lookup's
     * code (0 found, 106 none).
     */
    public static int getInstalledCertFast(Context context, String userId, StringBuilder certIds) {
        return NO_CERT;
    }
}
