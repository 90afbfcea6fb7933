/*
 * Computes the current barcode string: a moving factor is derived from the clock in whole seconds,
 * the stored time difference and the interval, then passed with the OTP seed and index to
 * BarcodePay.
 */
package com.alipay.android.phone.barcode.security;

import com.alipay.android.phone.barcode.OtpInfo;
import com.alipay.security.wear.barcode.BarcodePay;

public class BarcodeGenerator {
    public static String nativeGenerateBarcode(OtpInfo otpInfo) {
        long nowInSeconds = System.currentTimeMillis() / 1000;

        // The interval is cast to int, so any fractional or out-of-range part is lost before the
        // factor is computed.
        long movingFactor = BarcodePay.computeMovingFactor(otpInfo.getTimestampDiff(), (int) otpInfo.getInterval(), nowInSeconds);
        return BarcodePay.computeBarcodeString(otpInfo.getOtpSeed(), movingFactor, otpInfo.getIndex());
    }
}
