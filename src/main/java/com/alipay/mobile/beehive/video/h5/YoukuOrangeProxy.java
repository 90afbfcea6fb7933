/*
 * Answers the Youku player's config lookups from the host app's ConfigService and falls back to
 * the caller's default.
 */
package com.alipay.mobile.beehive.video.h5;

import android.text.TextUtils;

import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.beehive.video.utils.LogUtils;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.youku.player.util.OrangeConfigProxy;

public class YoukuOrangeProxy implements OrangeConfigProxy.OrangeConfigProxyGetter {
    @Override
    public final String fetch(String key, String defaultValue) {
        String ret = defaultValue;

        // The service is looked up on every call; if none is registered, defaultValue is returned.
        ConfigService configService = (ConfigService) LauncherApplicationAgent.getInstance()
                .getMicroApplicationContext().findServiceByInterface(ConfigService.class.getName());
        if (configService != null) {
            String tempVal = configService.getConfig(key);
            // An empty or null config value counts as unset, so a key set to "" still yields
            // defaultValue.
            if (!TextUtils.isEmpty(tempVal)) {
                ret = tempVal;
            }
        }

        LogUtils.debug("[Youku]OrangeProxy", "getConfig, key=" + key + ", ret=" + ret);
        return ret;
    }
}
