package com.alipay.mobile.citycard.util.wallet;

import com.alipay.mobile.citycard.nfc.integration.snowball.ElteRixWalletService;

/**
 * Whether the phone's wallet service (which holds the virtual cards) is there.
 */
public final class WalletServiceChecker {
    private WalletServiceChecker() {
    }

    public static boolean isWalletServiceAvailable() {
        return ElteRixWalletService.getInstance() != null;
    }
}
