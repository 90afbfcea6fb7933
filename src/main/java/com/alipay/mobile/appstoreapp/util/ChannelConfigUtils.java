package com.alipay.mobile.appstoreapp.util;

import android.text.TextUtils;

import com.alipay.mobile.base.config.ChannelConfig;
import com.alipay.mobile.framework.LauncherApplicationAgent;

import java.util.HashSet;
import java.util.Set;

/**
 * What the install channel's config says about the apps: the apps that this channel's build does
 * not show (the channel config's "hiddenApps", app ids separated by commas).
 */
public class ChannelConfigUtils {

    public static boolean isHiddenApp(String appId) {
        return hiddenApps().contains(appId);
    }

    /** The channel's hidden app ids (none when the config has none). */
    public static Set<String> hiddenApps() {
        Set<String> ids = new HashSet<String>();
        ChannelConfig channelConfig = LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(ChannelConfig.class.getName());
        String hiddenApps = channelConfig == null ? null : channelConfig.getConfig("hiddenApps");
        if (!TextUtils.isEmpty(hiddenApps)) {
            for (String hidden : hiddenApps.split(",")) {
                if (!TextUtils.isEmpty(hidden.trim())) {
                    ids.add(hidden.trim());
                }
            }
        }
        return ids;
    }
}
