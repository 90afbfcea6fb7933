/*
 * Holds an OCR white flag and sets it from the integer in the second "|"-separated field of
 * deviceConfig.e. If either argument is null, e is empty or lacks "|", or that field is not an
 * integer, the flag keeps its value.
 */
package com.ant.phone.xmedia.config;

import android.text.TextUtils;

import com.ant.phone.xmedia.log.MLog;

public class XMediaOCRWhiteConfig {

    /**
     * Starts at -1 and changes only when parseOCRWhiteDeviceConfig parses an integer.
     */
    int white = -1;

    public static void parseOCRWhiteDeviceConfig(XMediaOCRWhiteConfig ocrWhiteConfig, DeviceConfig deviceConfig) {
        if (ocrWhiteConfig == null || deviceConfig == null || TextUtils.isEmpty(deviceConfig.e) ||
                !deviceConfig.e.contains("|")) {
            return;
        }
        // The white flag is the second "|"-separated field of the device config value.
        String[] strings = deviceConfig.e.split("\\|");
        try {
            // For "a|1" the split gives ["a","1"] and white becomes 1. For "a|" split drops the
            // trailing empty string, leaving ["a"], so white is not set.
            if (strings.length > 1) {

                ocrWhiteConfig.white = Integer.parseInt(strings[1]);
            }
        } catch (Throwable t) {
            // A non-integer field such as "a|x" is caught and logged, and white keeps its value.
            MLog.e("XMediaOCRWhiteConfig", "parseOCRWhiteDeviceConfig exp:", t);
        }
    }

    @Override
    public String toString() {
        return "XMediaOCRWhiteConfig{" +
                "white=" + white +
                '}';
    }
}
