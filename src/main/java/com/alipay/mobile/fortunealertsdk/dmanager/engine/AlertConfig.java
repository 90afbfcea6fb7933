package com.alipay.mobile.fortunealertsdk.dmanager.engine;

import java.util.HashMap;
import java.util.Map;

/**
 * The engine's settings: the host's switches (through its callback) and the refresh type of each
 * finish scene.
 */
public class AlertConfig {
    private AlertConfigCallback callback;
    private final RefreshConfig refreshConfig = new RefreshConfig();

    /**
     * JSON patch sync messages are applied unless the host turns them off.
     */
    public boolean isJsonPatchEnable() {
        return callback == null || callback.isJsonPatchEnable();
    }

    public RefreshConfig getRefreshConfig() {
        return refreshConfig;
    }

    /**
     * The host's switches.
     */
    public interface AlertConfigCallback {
        boolean isJsonPatchEnable();
    }

    /**
     * The refresh type ("data", "rule" ...) to finish a scene with; a scene without one finishes
     * with the engine's default.
     */
    public static class RefreshConfig {
        private final Map<Integer, String> refreshTypes = new HashMap<Integer, String>();

        public String getRefreshTypeByScene(int scene) {
            return refreshTypes.get(scene);
        }

        public void setRefreshTypeByScene(int scene, String refreshType) {
            refreshTypes.put(scene, refreshType);
        }
    }

    public static class Builder {
        private final AlertConfig config = new AlertConfig();

        public Builder setAlertConfigCallback(AlertConfigCallback callback) {
            config.callback = callback;
            return this;
        }

        public AlertConfig create() {
            return config;
        }
    }
}
