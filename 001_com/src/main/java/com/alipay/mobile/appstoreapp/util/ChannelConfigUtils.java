package com.alipay.mobile.appstoreapp.util;

import android.text.TextUtils;

import com.alipay.mobile.base.config.ChannelConfig;
import com.alipay.mobile.framework.LauncherApplicationAgent;

/**
 * What the install channel's config says about the apps: the apps that this channel's build does
 * not show (the channel config's "hiddenApps", app ids separated by commas).
 */
public class ChannelConfigUtils {

    public static boolean isHiddenApp(String appId) {
        if (TextUtils.isEmpty(appId)) {
            return false;
        }
        ChannelConfig channelConfig = LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(ChannelConfig.class.getName());
        String hiddenApps = channelConfig == null ? null : channelConfig.getConfig("hiddenApps");
        if (TextUtils.isEmpty(hiddenApps)) {
            return false;
        }
        for (String hidden : hiddenApps.split(",")) {
            if (TextUtils.equals(hidden.trim(), appId)) {
                return true;
            }
        }
        return false;
    }
}
