package com.alipay.mobile.nebulax.integration.base.config;

import android.text.TextUtils;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.nebulax.common.NXProxy;
import com.alipay.mobile.nebulax.common.config.NXConfigService;

public final class ConfigChecker {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * check whether the appId is configured in the config of configKey
     * ("none" matches no app, "all" matches every app, otherwise the value is a list of app ids)
     */
    public static boolean valueInConfigList2(String configKey, String appId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{configKey, appId, new Byte((byte) 0)}, null,
                changeQuickRedirect, true, "valueInConfigList(java.lang.String,java.lang.String,boolean)",
                new Class[]{String.class, String.class, boolean.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }

        // A missing key falls back to "", which matches no app.
        String config = NXProxy.get(NXConfigService.class).getConfig(configKey, "");
        if (TextUtils.isEmpty(config)) {
            return false;
        }

        // Both keywords are compared ignoring case, so "ALL" or "None" behave like the lowercase
        // forms.
        if ("none".equalsIgnoreCase(config)) {
            return false;
        }

        if ("all".equalsIgnoreCase(config)) {
            return true;
        }

        // Any other value is read as a comma-separated list of app ids. For example, config "a1,b2"
        // with appId "b2" gives true.
        for (String item : config.split(",")) {
            if (item.trim().equals(appId)) {
                return true;
            }
        }
        return false;
    }
}
