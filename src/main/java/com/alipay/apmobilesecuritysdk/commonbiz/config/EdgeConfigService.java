/*
 * Connects the app's ConfigService to Constants. It looks up the service once when the class
 * loads, offers plain key lookups, and registers a listener that routes pushed values for the edge
 * keys to the matching Constants parser or setter. register must be called before pushes arrive,
 * while refreshNnConfig and refreshNnDetailConfig pull the current NN config strings on demand and
 * re-parse them. When the service is not found, lookups return null and registration does nothing.
 */
package com.alipay.apmobilesecuritysdk.commonbiz.config;

import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;

import java.util.ArrayList;
import java.util.List;

public class EdgeConfigService {
    /**
     * Resolved once during static initialization, so if it is null then, it stays null for the
     * life of the process.
     */
    private static ConfigService configService = (ConfigService) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
            .findServiceByInterface(ConfigService.class.getName());

    public static String getConfigValue(String key) {
        if (configService != null) {
            return configService.getConfig(key);
        }

        return null;
    }

    public static void register() {
        LoggerFactory.getTraceLogger().info("EdgeConfigService", "call registerEdgeConfigService");

        if (configService != null) {
            configService.registerSyncReceiverListener(syncReceiverListener);
        }
    }

    private static ConfigService.SyncReceiverListener syncReceiverListener = new ConfigService.SyncReceiverListener() {
        @Override
        public List<String> getKeys() {
            // Lists the keys whose pushed values this listener receives; a new list is built on
            // each call.
            List<String> keys = new ArrayList<String>();
            keys.add("EdgeNNConfig");
            keys.add("EdgeNNDetailConfig");
            keys.add("EdgeKVStoreSwitch");
            keys.add("EdgeArBlessScanGreySwitch");
            keys.add("EdgeLocalStoreSwitch");
            keys.add("EdgeFGBGSwitch");
            keys.add("EdgeNearSwitch");
            keys.add("EdgeLightSwitch");
            keys.add("EdgeCashierSwitch");

            return keys;
        }

        @Override
        public void onSyncReceiver(String key, String value) {
            LoggerFactory.getTraceLogger().info("EdgeConfigService", "key: " + key + ", value: " + value);

            // Dispatch uses exact string matches, and unmatched keys are only logged. The integer
            // setters throw NumberFormatException on non-numeric text, and nothing here catches
            // it, so it propagates out of onSyncReceiver.
            if ("EdgeNNConfig".equals(key)) {
                Constants.parseNnConfig(value);
            } else if ("EdgeNNDetailConfig".equals(key)) {
                Constants.parseDetailConfig(value);
            } else if ("EdgeKVStoreSwitch".equals(key)) {
                Constants.setEdgeKVStoreSwitch(value);
            } else if ("EdgeLocalStoreSwitch".equals(key)) {
                Constants.setEdgeLocalStoreSwitch(value);
            } else if ("EdgeFGBGSwitch".equals(key)) {
                Constants.setEdgeFGBGSwitch(value);
            } else if ("EdgeNearSwitch".equals(key)) {
                Constants.setEdgeNearSwitch(value);
            } else if ("EdgeLightSwitch".equals(key)) {
                Constants.setEdgeLightSwitch(value);
            } else if ("EdgeCashierSwitch".equals(key)) {
                Constants.setEdgeCashierSwitch(value);
            }
        }
    };

    public static void refreshNnConfig() {
        String nnVersionConfig = EdgeConfigService.getConfigValue("EdgeNNConfig");
        LoggerFactory.getTraceLogger().info("EdgeConfigService", "get Model Version " + nnVersionConfig);

        // A null or empty result from getConfigValue is skipped by parseNnConfig's empty check, so
        // the map keeps its earlier entries.
        Constants.parseNnConfig(nnVersionConfig);
    }

    public static void refreshNnDetailConfig() {
        String nnDetailConfig = EdgeConfigService.getConfigValue("EdgeNNDetailConfig");
        LoggerFactory.getTraceLogger().info("EdgeConfigService", "get EdgeNN detail Switch Config " + nnDetailConfig);

        // Same as refreshNnConfig, for EdgeNNDetailConfig and nnDetailMap.
        Constants.parseDetailConfig(nnDetailConfig);
    }
}
