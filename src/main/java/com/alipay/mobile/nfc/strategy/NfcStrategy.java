package com.alipay.mobile.nfc.strategy;

/**
 * What the NFC reader may do in the client it runs in. Business jumps (the bus card's recharge
 * action, BusinessJumper, the unknown card's upload dialog) need the wallet's business pages; the
 * reader runs inside the wallet here, so they are on.
 */
public final class NfcStrategy {

    private NfcStrategy() {
    }

    public static boolean businessJumpEnable() {
        return true;
    }
}
