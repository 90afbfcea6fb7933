/*
 * Reads how many blocks load synchronously from a config key, caching only a positive value.
 */
package com.alipay.android.phone.discovery.o2o.detail.config;

public class MerchantUEOLazyLoadConfig extends MerchantConfig {
    private String syncLoadNumKey = "o2o_android_merchant_ueo_load_block_num";
    private int           cachedSyncLoadNum = -1;

    public int getSyncLoadNum() {
        // Zero, negative, missing or unparseable values aren't cached, so each such call reads the
        // config again.
        if (cachedSyncLoadNum > 0) {
            return cachedSyncLoadNum;
        } else {
            String numStr = getConfigByKey(syncLoadNumKey);
            if (numStr == null) {
                cachedSyncLoadNum = -1;
            } else {
                try {
                    cachedSyncLoadNum = Integer.valueOf(numStr);
                } catch (Exception e) {
                    cachedSyncLoadNum = -1;
                }
            }

            if (cachedSyncLoadNum > 0) {
                return cachedSyncLoadNum;
            } else {
                // For example "0" or "abc" yields Integer.MAX_VALUE, while "3" yields 3 and is
                // cached for later calls.
                return Integer.MAX_VALUE;
            }
        }
    }
}
