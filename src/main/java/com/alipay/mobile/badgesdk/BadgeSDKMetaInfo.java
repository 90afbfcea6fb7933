package com.alipay.mobile.badgesdk;

import com.alipay.mobile.badgesdk.trigger.BadgeSDKH5Plugin;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.nebula.config.H5PluginConfig;

/**
 * Joins the badge SDK's H5 plugin with the container (a metainfo row of the framework's table):
 * pages query badges and report their clicks and shows.
 */
public class BadgeSDKMetaInfo {

    static final String BUNDLE_NAME = "android-phone-mobilesdk-badgesdk";

    public BadgeSDKMetaInfo() {
        LauncherApplicationAgent agent = LauncherApplicationAgent.getInstance();
        MicroApplicationContext context = agent == null ? null : agent.getMicroApplicationContext();
        H5Service h5Service = context == null ? null
                : context.<H5Service>findServiceByInterface(H5Service.class.getName());
        if (h5Service == null) {
            return;
        }
        h5Service.addPluginConfig(new H5PluginConfig(BUNDLE_NAME, BadgeSDKH5Plugin.class.getName(), "page",
                "queryBadgeInfo|reportBadgeAction|reportBadgeShow"));
    }
}
