package com.alipay.security.wear.barcode;

import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * The watch pay code's one-time password: a time-based code (the moving factor counts whole
 * intervals of the server's time, the local time corrected by the stored difference) computed as an
 * HMAC one-time password over the stored seed, after the seed's index on the server, which tells the
 * server which seed made the code.
 */
public class BarcodePay {
    private static final int DIGITS = 6;

    /** Whole intervals since the epoch of the server's time (the local time plus the difference). */
    public static long computeMovingFactor(long timestampDiff, int interval, long nowInSeconds) {
        if (interval <= 0) {
            return -1;
        }
        return (nowInSeconds + timestampDiff) / interval;
    }

    /** The pay code: the seed's index, then the HMAC one-time password of the moving factor; null without a seed. */
    public static String computeBarcodeString(String otpSeed, long movingFactor, String index) {
        if (otpSeed == null || movingFactor < 0) {
            return null;
        }
        byte[] counter = new byte[8];
        for (int i = 7; i >= 0; i--) {
            counter[i] = (byte) (movingFactor & 0xff);
            movingFactor >>= 8;
        }
        byte[] hash;
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(otpSeed.getBytes(StandardCharsets.UTF_8), "RAW"));
            hash = mac.doFinal(counter);
        } catch (Exception e) {
            return null;
        }
        int offset = hash[hash.length - 1] & 0x0f;
        int binary = ((hash[offset] & 0x7f) << 24) | ((hash[offset + 1] & 0xff) << 16)
                | ((hash[offset + 2] & 0xff) << 8) | (hash[offset + 3] & 0xff);
        String otp = Integer.toString(binary % 1000000);
        while (otp.length() < DIGITS) {
            otp = "0" + otp;
        }
        return (index == null ? "" : index) + otp;
    }
}
