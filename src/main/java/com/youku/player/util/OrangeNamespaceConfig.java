/*
 * Picks the remote-config namespace name for network retry settings, with a separate one for live
 * playback.
 */
package com.youku.player.util;

public class OrangeNamespaceConfig {
    /**
     * 获取orange namespace
     * @param isLive 是否直播
     */
    public static String getNamespace(boolean isLive) {
        return isLive ? "network_retry_config_live": "network_retry_config";
    }
}
