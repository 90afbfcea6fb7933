package com.alipay.android.phone.mobilecommon.multimediabiz.biz.config;

/**
 * The media services' switches. Nothing is fetched from a config server here, so every value is
 * its default: logging stays at the caller's default level and local smart crop is off.
 */
public class ConfigManager {
    private static final ConfigManager INSTANCE = new ConfigManager();
    private volatile int logLevel = -1;

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    public static ConfigManager get() {
        return INSTANCE;
    }

    /** The log level (0 verbose ... 4 error), or the default when none was set. */
    public int getLogLevel(int defaultLevel) {
        return this.logLevel < 0 ? defaultLevel : this.logLevel;
    }

    /** Sets the log level; a negative value restores the callers' defaults. */
    public void setLogLevel(int level) {
        this.logLevel = level;
    }

    public boolean supportLocalSmartCrop() {
        return false;
    }
}
