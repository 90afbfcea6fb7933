package com.alipay.mobile.ar.config;

/**
 * One device-level config as DeviceConfigUtils chose it for this device: the chosen entry's
 * content (its level is the first character), and the fallback value of level 0. A parsed config
 * is reused until it is marked stale or is 30 minutes old.
 */
public class DeviceConfig {
    private static final long MAX_AGE = 30 * 60 * 1000L;

    public final String key;
    public String content;
    public String level;
    public String defaultVal;
    private long updateTime;
    private boolean needUpdate;

    public DeviceConfig(String key) {
        this.key = key;
    }

    public void updateTime() {
        updateTime = System.currentTimeMillis();
        needUpdate = false;
    }

    public void setNeedUpdate() {
        needUpdate = true;
    }

    public boolean needUpdate() {
        return needUpdate || Math.abs(System.currentTimeMillis() - updateTime) > MAX_AGE;
    }
}
