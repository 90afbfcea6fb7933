package com.alipay.mobile.citycard.repository.wallet;

import com.alipay.mobile.citycard.nfc.integration.snowball.ElteRixWalletService;
import com.alipay.mobile.citycard.repository.config.ConfigRepository;

/**
 * The phone's wallet service as the pages see it: its links and whether it must be updated.
 */
public final class WalletServiceRepository {
    private WalletServiceRepository() {
    }

    /** Binds the wallet service again when it is there but not linked. */
    public static void refreshWalletService() {
        ElteRixWalletService service = ElteRixWalletService.getInstance();
        if (service != null && !service.isConnected()) {
            ElteRixWalletService.bindServices();
        }
    }

    /** The address to update the wallet service from; blank when no update is needed. */
    public static String getUpgradeInfo() {
        return ConfigRepository.getWalletServiceUpgradeUrl();
    }
}
