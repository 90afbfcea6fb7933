/*
 * Reads the mock server's host and port from a properties file at a fixed external-storage path.
 * The file is loaded once on first use and the result is cached in a static field. Both accessors
 * go through the synchronized loader and turn any failure into a default instead of throwing, so
 * callers must check for null or 0.
 */
package com.alipay.mobile.citycard.mock.nfcchannel;

import android.annotation.SuppressLint;

import com.alipay.mobile.common.logging.LogCatLog;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * @Title: ConfigUtil2
 * @Package com.alipay.mobile.citycard.mock.nfcchannel
 */
public final class ConfigUtil2 {
    /**
     * Null until the first getProperties call, and non-null after it, even when loading failed.
     */
    private static Properties properties;

    public static int getPort() {
        int port = 0;
        try {
            Properties prop = getProperties();
            String pp = prop.getProperty("port");
            // A missing key gives null, which parseInt rejects. That and any non-numeric value end
            // in the catch, so the method returns 0.
            port = Integer.parseInt(pp);
        } catch (Exception e) {
            LogCatLog.e("CityCard/ConfigUtil", "exception:" + e.getMessage(), null);
        }
        return port;
    }

    public static String getIp() {
        String ip = null;
        try {
            Properties prop = getProperties();
            ip = prop.getProperty("ip");
        } catch (Exception e) {
            LogCatLog.e("CityCard/ConfigUtil", "exception:" + e.getMessage(), null);
        }
        return ip;
    }

    @SuppressLint("SdCardPath")
    private synchronized static Properties getProperties() {
        // A failed load leaves an empty Properties cached, so the file is not read again in this
        // process and both getters keep returning their defaults.
        if (properties == null) {
            properties = new Properties();
            FileInputStream fis = null;
            try {
                fis = new FileInputStream("/mnt/sdcard/citycard.cfg");
                properties.load(fis);
            } catch (IOException e) {
                LogCatLog.e("CityCard/ConfigUtil", "IOException:" + e.getMessage(), null);
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        LogCatLog.e("CityCard/ConfigUtil", "IOException:" + e.getMessage(), null);
                    }
                }
            }
        }
        return properties;
    }
}
