package com.alipay.mobile.framework;

/**
 * What the framework asks of the program around it: its config values, through the adapter that
 * the Application sets at start (until then there is none, and no value).
 */
public class FrameworkAdapterManager {

    public interface ConfigAdapter {
        String getConfig(String key);
    }

    private static final FrameworkAdapterManager sInstance = new FrameworkAdapterManager();

    private volatile ConfigAdapter mConfigAdapter;

    public static FrameworkAdapterManager getInstance() {
        return sInstance;
    }

    public void setConfigAdapter(ConfigAdapter adapter) {
        mConfigAdapter = adapter;
    }

    public ConfigAdapter getConfigAdapter() {
        return mConfigAdapter;
    }

    /** The config value, or null when no adapter is set. */
    public String getConfig(String key) {
        ConfigAdapter adapter = mConfigAdapter;
        return adapter == null ? null : adapter.getConfig(key);
    }
}
