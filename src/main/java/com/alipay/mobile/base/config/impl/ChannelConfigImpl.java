package com.alipay.mobile.base.config.impl;

import android.os.Bundle;

import com.alipay.mobile.base.config.ChannelConfig;
import com.alipay.mobile.quinox.utils.TraceLogger;

import java.io.InputStream;
import java.util.Properties;

/**
 * Reads the channel's settings from the package's asset "channel.config" (a properties file),
 * once, when the service is created. Without that asset the channel sets nothing.
 */
public class ChannelConfigImpl extends ChannelConfig {

    public static final String ASSET = "channel.config";

    private final Properties mProperties = new Properties();

    @Override
    protected void onCreate(Bundle params) {
        InputStream in = null;
        try {
            in = getMicroApplicationContext().getApplicationContext().getAssets().open(ASSET);
            mProperties.load(in);
        } catch (Exception e) {
            TraceLogger.i("ChannelConfig", "no " + ASSET + ": " + e);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignore) {
                    // nothing to do
                }
            }
        }
    }

    @Override
    protected void onDestroy(Bundle params) {
    }

    @Override
    public String getConfig(String key) {
        return key == null ? null : mProperties.getProperty(key);
    }
}
