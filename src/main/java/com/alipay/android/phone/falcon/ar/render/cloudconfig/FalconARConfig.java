/*
 * Holds an AR on/off switch derived from a DeviceConfig, refreshed at most once per 30 minutes.
 * parseFalconDeviceConfig does nothing while the config is fresh. Otherwise it stamps the time,
 * then sets the switch from the second "|" field of the content, or from defaultVal when the
 * content is "0". isFalconAROn reports true only for switch value 1.
 */
package com.alipay.android.phone.falcon.ar.render.cloudconfig;

import android.os.Build;
import android.text.TextUtils;

import com.alipay.android.phone.falcon.util.log.LogUtil;

public class FalconARConfig {
    private static final String TAG = "FalconARConfig";
    private int enableAR = 0;
    private long lastUpdateTime = 0L;

    public static void parseFalconDeviceConfig(FalconARConfig config, DeviceConfig deviceConfig) {
        if (null != config && null != deviceConfig && config.isNeedUpdate()) {
            // The stamp comes before parsing, so content that yields no number still blocks
            // another attempt for 30 minutes.
            config.updateLastTime();
            int tempSwitch = 0;
            if (!TextUtils.isEmpty(deviceConfig.content) && deviceConfig.content.contains("|")) {
                String[] spliting = deviceConfig.content.split("\\|");

                try {
                    if (spliting.length > 1) {
                        // Content "x|1" sets the switch to 1; a non-numeric second field leaves it
                        // unchanged.
                        tempSwitch = Integer.parseInt(spliting[1]);
                        config.setFalconARSwitch(tempSwitch);
                    }
                } catch (Throwable e) {
                    LogUtil.logInfo(TAG, "parseFalconDeviceConfig exp");
                }
            }

            // Content "0" means the level 0 entry was chosen; its value is parsed as the switch,
            // and a non-numeric value leaves the switch as it was.
            if (!TextUtils.isEmpty(deviceConfig.content) && deviceConfig.content.equals("0")) {
                try {
                    tempSwitch = Integer.parseInt(deviceConfig.defaultVal);
                    config.setFalconARSwitch(tempSwitch);
                } catch (NumberFormatException e) {
                }
            }
        }

    }

    public void updateLastTime() {
        this.lastUpdateTime = System.currentTimeMillis();
    }

    public void setFalconARSwitch(int enableAR) {
        this.enableAR = enableAR;
    }

    public boolean isFalconAROn() {
        LogUtil.logInfo(TAG, "current md" + Build.MODEL + ",mf" + Build.MANUFACTURER);

        // Any value other than 1, such as 2 or the initial 0, means off.
        return enableAR == 1;
    }

    public boolean isNeedUpdate() {
        // 1800000 ms is 30 minutes. Because lastUpdateTime starts at 0, the first check is stale;
        // the absolute value also treats a clock moved back by over 30 minutes as stale.
        return Math.abs(System.currentTimeMillis() - lastUpdateTime) > 1800000L;
    }

    @Override
    public String toString() {
        return "FalconARConfig{falconSwitch=" + this.enableAR + "}";
    }
}
