/*
 * Lazily creates one process-wide holder that exposes CardBinRepository's instance through the
 * CardBinLookup type.
 */
package com.alipay.ccrapp.rpc;

import com.alipay.ccrapp.data.CardBinLookup;
import com.alipay.ccrapp.data.CardBinRepository;

public final class SettingsHolder {
    private static SettingsHolder instance;

    public final CardBinLookup dataSource;

    private SettingsHolder() {
        //资源
        this.dataSource = CardBinRepository.getInstance();
    }

    public static synchronized SettingsHolder getInstance() {
        if (instance == null) {
            instance = new SettingsHolder();
        }

        return instance;
    }
}
