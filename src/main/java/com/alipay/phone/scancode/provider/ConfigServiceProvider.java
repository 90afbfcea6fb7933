/*
 * Supplies a LowBlockingConfigService for reading config values.
 */
package com.alipay.phone.scancode.provider;

import com.alipay.android.phone.config.LowBlockingConfigService;

public interface ConfigServiceProvider {
    /** Get config service. */
    LowBlockingConfigService getConfigService();
}
