package com.alipay.android.phone.discovery.o2o.util;

import android.text.TextUtils;

import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.mobile.base.config.ConfigService;

/**
 * Which page a commodity voucher (target commodity with shop and item id) opens in: 0 the old
 * voucher page inside app 60000147, any other value the render page.
 */
public class AlipassUrlConfig {

    public static final String CONFIG_KEY = "O2O_ALIPASS_URL_CONFIG";

    /** The render page, taken when the config is missing or not a number. */
    public static final int DEFAULT_CONFIG = 1;

    public static int getConfig() {
        ConfigService configService = AlipayUtils.getExtServiceByInterface(ConfigService.class);
        String value = configService == null ? null : configService.getConfig(CONFIG_KEY);
        if (TextUtils.isEmpty(value)) {
            return DEFAULT_CONFIG;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return DEFAULT_CONFIG;
        }
    }
}
