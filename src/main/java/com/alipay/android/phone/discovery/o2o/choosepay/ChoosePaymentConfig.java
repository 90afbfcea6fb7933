package com.alipay.android.phone.discovery.o2o.choosepay;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.UrlCoderHelper;
import com.alipay.mobile.base.config.ConfigService;

/**
 * The client config of the choose-payment page (target pageChoosePay): when it names a mist page
 * url, O2oApp opens that page with the start's parameters instead of the native
 * ChoosePaymentActivity.
 */
public class ChoosePaymentConfig {

    public static final String CONFIG_KEY = "O2O_CHOOSE_PAYMENT_CONFIG";

    /**
     * The config's JSON text; null when there is no config service or no such config.
     */
    public static String getConfig() {
        ConfigService configService = AlipayUtils.getExtServiceByInterface(ConfigService.class);
        return configService == null ? null : configService.getConfig(CONFIG_KEY);
    }

    /**
     * The url of the mist page that takes the native page's place; null when the config has none.
     */
    public static String getMistPageUrl(JSONObject config) {
        return config == null ? null : config.getString("mistPageUrl");
    }

    /**
     * The url with the start's parameters added to its query (all but appId and target, which
     * name this start), keys and values encoded.
     */
    public static String mergeUrlAndExtras(String url, Bundle extras) {
        if (TextUtils.isEmpty(url) || extras == null) {
            return url;
        }
        StringBuilder merged = new StringBuilder(url);
        boolean hasQuery = url.indexOf('?') >= 0;
        for (String key : extras.keySet()) {
            if ("appId".equals(key) || "target".equals(key)) {
                continue;
            }
            Object value = extras.get(key);
            if (value == null) {
                continue;
            }
            merged.append(hasQuery ? '&' : '?');
            hasQuery = true;
            merged.append(UrlCoderHelper.encoderUtf8(key)).append('=')
                .append(UrlCoderHelper.encoderUtf8(String.valueOf(value)));
        }
        return merged.toString();
    }
}
