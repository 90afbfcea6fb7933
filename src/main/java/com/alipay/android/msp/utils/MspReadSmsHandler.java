package com.alipay.android.msp.utils;

/**
 * Reads a verify code that a cashier page waits for from incoming SMS. The pages that read SMS
 * register with it; the settings page drops what it holds when it closes. No page of the wallet
 * registers a reader, so it holds nothing.
 */
public class MspReadSmsHandler {

    /** Drops the reader the pages registered (none is). */
    public static void dispose() {
    }
}
