package com.alipay.android.msp.pay;

/**
 * The cashier's global settings. DEBUG turns on the cashier's debug logs; rsaPublicKey is the
 * server's current public key for password input, set when the server sends one (none until then).
 */
public class GlobalConstant {
    public static boolean DEBUG = false;
    public static String rsaPublicKey;
}
