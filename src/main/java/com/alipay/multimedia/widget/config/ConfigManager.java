package com.alipay.multimedia.widget.config;

/**
 * The media widgets' settings. Nothing is fetched from a config server here, so every value is
 * its default.
 */
public class ConfigManager {
    private static final ConfigManager INSTANCE = new ConfigManager();
    private final GifConf gifConf = new GifConf();

    public static ConfigManager get() {
        return INSTANCE;
    }

    public GifConf getGifConfig() {
        return gifConf;
    }
}
