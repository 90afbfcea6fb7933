package com.ant.phone.xmedia.config;

import android.text.TextUtils;

import com.ant.phone.xmedia.log.MLog;

/**
 * The cloud's NEON incompatibility config (key XMEDIA_NEON_INCOMPATIBLE) for this device, read
 * like the OCR white and black configs: the flag is the second "|" field of the chosen entry.
 * A flag of 1 says the device's NEON code is incompatible; a missing flag keeps it allowed.
 */
public class XMediaNeonConfig {

    /** -1 not configured, 1 incompatible, other values compatible. */
    int incompatible = -1;

    public static void a(XMediaNeonConfig neonConfig, DeviceConfig deviceConfig) {
        if (neonConfig == null || deviceConfig == null || TextUtils.isEmpty(deviceConfig.e)
                || !deviceConfig.e.contains("|")) {
            return;
        }
        String[] fields = deviceConfig.e.split("\\|");
        try {
            if (fields.length > 1) {
                neonConfig.incompatible = Integer.parseInt(fields[1]);
            }
        } catch (Throwable t) {
            MLog.e("XMediaNeonConfig", "parse neon config exp:", t);
        }
    }

    /** Whether the cloud config lets this device run NEON code. */
    public boolean a() {
        return incompatible != 1;
    }

    @Override
    public String toString() {
        return "XMediaNeonConfig{incompatible=" + incompatible + '}';
    }
}
