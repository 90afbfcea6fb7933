package com.belrovia.wealth.qengine.core.utils;

import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;

/**
 * The quotation engine's switches from the config service.
 */
public class QEngineConfigUtil {

    /** Config key of the sync switch, beside the sync log switch "kAFwealthStockSyncLogKey". */
    public static final String SYNC_SWITCH_KEY = "kAFwealthStockSyncSwitchKey";

    /**
     * Whether managers take pushed data from the sync channel: only when the config says "true"
     * (any case); without the config service or the key, data comes by timed requests.
     */
    public static boolean isSyncSwitchOpen() {
        try {
            ConfigService configService = (ConfigService) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                    .getExtServiceByInterface(ConfigService.class.getName());
            return configService != null && "true".equalsIgnoreCase(configService.getConfig(SYNC_SWITCH_KEY));
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().warn("QEngineConfigUtil", e);
            return false;
        }
    }
}
