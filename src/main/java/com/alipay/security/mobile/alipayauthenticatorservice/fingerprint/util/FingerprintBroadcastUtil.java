package com.alipay.security.mobile.alipayauthenticatorservice.fingerprint.util;

import android.content.IntentFilter;

/** The broadcasts of the fingerprint authenticator service. */
public class FingerprintBroadcastUtil {

    /** The action of the sensor's status (the value under FINGERPRINTSENSOR_STATUS_VALUE; 100: finger lifted). */
    public static final String ACTION_SENSOR_STATUS =
            "com.alipay.security.mobile.alipayauthenticatorservice.broadcast.FINGERPRINTSENSOR_STATUS";

    /** The filter of the sensor status broadcast. */
    public static IntentFilter getIdentifyChangeBroadcastFilter() {
        return new IntentFilter(ACTION_SENSOR_STATUS);
    }
}
