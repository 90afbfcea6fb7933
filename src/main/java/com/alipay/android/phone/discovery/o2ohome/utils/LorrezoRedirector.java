package com.alipay.android.phone.discovery.o2ohome.utils;

import android.content.Context;
import android.text.TextUtils;

import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.mobile.base.config.ConfigService;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

/**
 * Sends the user who switches back to the local-services tab on to the page the configuration
 * names for it (the config O2O_HOMEPAGE_REDIRECT_URL); with none configured the tab stays.
 */
public class LorrezoRedirector {
    static final String CONFIG_KEY = "O2O_HOMEPAGE_REDIRECT_URL";

    public static void jumpToLorrezoApp(Context context) {
        ConfigService configService = AlipayUtils.findServiceByInterface(ConfigService.class);
        String url = configService != null ? configService.getConfig(CONFIG_KEY) : null;
        if (TextUtils.isEmpty(url)) {
            return;
        }
        O2OLog.getInstance().debug("MIST-Home", "redirect the tab to " + url);
        AlipayUtils.goUrl(url);
    }
}
