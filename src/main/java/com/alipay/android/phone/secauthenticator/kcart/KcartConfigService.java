package com.alipay.android.phone.secauthenticator.kcart;

import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;

import java.util.Collections;
import java.util.List;

/**
 * The risk sensing module's online config: reads a key from the framework's config service, and
 * applies a changed edge config as it arrives.
 */
public class KcartConfigService {

    private static final String TAG = "KcartConfigService";

    private static ConfigService configService() {
        LauncherApplicationAgent agent = LauncherApplicationAgent.getInstance();
        if (agent == null || agent.getMicroApplicationContext() == null) {
            return null;
        }
        return agent.getMicroApplicationContext().findServiceByInterface(ConfigService.class.getName());
    }

    /** The key's online value, or null without one (or without the config service). */
    public static String getOnlineConfig(String key) {
        ConfigService configService = configService();
        return configService == null ? null : configService.getConfig(key);
    }

    /** Listens for changes of the edge config. */
    public static void registerConfigService() {
        ConfigService configService = configService();
        if (configService == null) {
            LoggerFactory.getTraceLogger().warn(TAG, "no config service");
            return;
        }
        configService.addConfigChangeListener(new ConfigService.ConfigChangeListener() {
            @Override
            public List<String> getKeys() {
                return Collections.singletonList(Constants.EDGE_CONFIG);
            }

            @Override
            public void onConfigChange(String key, String value) {
                if (Constants.EDGE_CONFIG.equals(key) && value != null) {
                    Constants.updateEdgeConfig(value);
                }
            }
        });
    }
}
