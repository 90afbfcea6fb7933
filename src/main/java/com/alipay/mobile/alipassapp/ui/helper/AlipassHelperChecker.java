package com.alipay.mobile.alipassapp.ui.helper;

import com.alipay.mobile.base.config.ChannelConfig;
import com.alipay.mobile.framework.LauncherApplicationAgent;

/**
 * Whether this build is the one sold through Google Play (channel id "5136", the container's
 * check of the same channel). That build may not lead the user to install or open other apps, so
 * a pass's app fields then point to Google Play and its app operations are not shown.
 */
public final class AlipassHelperChecker {

    private static final String GOOGLE_PLAY_CHANNEL_ID = "5136";

    private AlipassHelperChecker() {
    }

    public static boolean isGooglePlayChannel() {
        ChannelConfig channelConfig = (ChannelConfig) LauncherApplicationAgent.getInstance()
                .getMicroApplicationContext().findServiceByInterface(ChannelConfig.class.getName());
        return channelConfig != null && GOOGLE_PLAY_CHANNEL_ID.equals(channelConfig.getConfig("channel_id"));
    }

    /** The checker is on in the Google Play build: app operations are then left out of a pass. */
    public static boolean isEnabled() {
        return isGooglePlayChannel();
    }
}
