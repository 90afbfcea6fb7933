package com.alipay.mobile.security.otp.service.utils;

import android.content.Context;

import com.alipay.mobile.security.senative.APSE;

/**
 * Holds the native security engine that computes the OTP digits. It is created on first use;
 * where the engine's library is not on the device creating it throws, and the next call tries
 * again.
 */
public class GenerateOtpHelper {

    private static volatile APSE apse;

    public static APSE getAPSE(Context context) {
        if (apse == null) {
            synchronized (GenerateOtpHelper.class) {
                if (apse == null) {
                    apse = new APSE(1);
                }
            }
        }
        return apse;
    }
}
