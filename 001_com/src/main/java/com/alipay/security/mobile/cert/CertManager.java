package com.alipay.security.mobile.cert;

import android.content.Context;

/**
 * The user certificates installed in the device's secure store. The store is the device's secure
 * hardware, which this program does not reach: a plain stand-in that finds no certificate.
 */
public class CertManager {

    /** The code of a lookup that found no certificate of the user. */
    public static final int NO_CERT = 106;

    /**
     * Appends the ids of the user's installed certificates to certIds and returns the lookup's
     * code (0 found, 106 none).
     */
    public static int getInstalledCertFast(Context context, String userId, StringBuilder certIds) {
        return NO_CERT;
    }
}
