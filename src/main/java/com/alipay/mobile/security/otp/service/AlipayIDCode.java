package com.alipay.mobile.security.otp.service;

/**
 * The sound wave pay code: the algorithm type, then the user's index and the OTP, both as
 * lowercase hex, joined in that order.
 */
public class AlipayIDCode {

    public static String formTidUidIndexAndOtp(String algorithm, String indexHex, String otpHex) {
        return algorithm + indexHex + otpHex;
    }
}
