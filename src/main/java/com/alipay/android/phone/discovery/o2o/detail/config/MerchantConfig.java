/*
 * Base for the detail-page config readers: subclasses pass a key to getConfigByKey, which fetches
 * the string from the platform ConfigService and logs the key with its value.
 */
package com.alipay.android.phone.discovery.o2o.detail.config;

import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.mobile.base.config.ConfigService;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

/**
 * 商户配置管理
 *
 */
public abstract class MerchantConfig {
    public String TAG = "MERCHANTFLOW-CONFIG";

    protected String getConfigByKey(String configKey) {
        ConfigService configService = AlipayUtils.getExtServiceByInterface(ConfigService.class);
        String value;
        // When the service can't be obtained the method returns null without logging, so callers
        // must handle null.
        if (configService == null) {
            value = null;
        } else {
            value = configService.getConfig(configKey);
            O2OLog.getInstance().debug(TAG, "GET config: " + configKey + " :@: " + value);
        }
        return value;
    }
}
