package com.alipay.mobile.about.service;

import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.common.info.AppInfo;
import com.alipay.mobile.framework.LauncherApplicationAgent;

/**
 * The silent upgrade's channel rule: channels in the "SilentBlackChannel" config (comma separated)
 * get no silent download and no install dialog for a silently downloaded package.
 */
class UpgradeSilentDriveEventController {

    static boolean isInBlackChannel() {
        ConfigService configService = LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(ConfigService.class.getName());
        String blackChannels = configService == null ? null : configService.getConfig("SilentBlackChannel");
        return UpdateServicesImpl.isHaveCurrentChannelId(AppInfo.getInstance().getmChannels(), blackChannels, ",");
    }
}
