/*
 * Holds per-device AR switches for 3D animation, recording and continuous focus. Each is an int
 * where only 1 means enabled, and all default to 1. The static parse methods read a DeviceConfig
 * whose content is a "|"-separated string and apply its second field as the new value.
 * parseSlamDeviceConfig writes that value to the SLAM ConfigManager white-list flag instead of to
 * this object. isNeedUpdate reads the timestamp that updateLastTime stores, so it reports true
 * again only after half an hour.
 */
package com.alipay.mobile.scan.arplatform.config;

import android.os.Build;
import android.text.TextUtils;

import com.alipay.android.phone.slam.ConfigManager;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.scan.arplatform.Logger;

public class ARScanConfig {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "ARScanConfig";
    /**
     * Any value other than 1, such as 0 or 2, turns the feature off.
     */
    private int enable3DAnimation = 1;
    private int enableRecording = 1;
    private int useContinuousFocus = 1;
    /**
     * Zero means no update has been recorded, so isNeedUpdate returns true.
     */
    private long lastUpdateTime = 0;

    //是否支持3D效果
    public boolean is3DAnimationSupported() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "is3DAnimationSupported()", new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }

        // Logging only. The result depends solely on the flag.
        Logger.d(TAG, "current model is " + Build.MODEL + ", manufacture is " + Build.MANUFACTURER);

        if (enable3DAnimation == 1){
            return true;
        }
        return false;
    }

    //在调用前判断是否需要更新
    public boolean isNeedUpdate(){
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "isNeedUpdate()", new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }

        //第一次更新
        if (lastUpdateTime <= 0){
            return true;
        }

        //每隔半小时更新一次
        long currentTime = System.currentTimeMillis();
        // The limit is 30*60*1000 = 1,800,000 ms. Example: last 1,000,000 and now 2,900,000 gives
        // 1,900,000, so true. abs also triggers when the clock moves back by more than that.
        if (Math.abs(currentTime - lastUpdateTime) > (30 * 60 * 1000)){
            return true;
        }

        return false;
    }

    /**
     * check if current 3d renderer is use recording
     */
    public boolean isRecordingSupported() {
        if (enableRecording == 1) {
            return true;
        }
        return false;
    }

    public void set3DRenderingSwitch(int enable) {
        this.enable3DAnimation = enable;
    }

    public void setRecordingSwitch(int enable) {
        this.enableRecording = enable;
    }

    public void setUseContinuousFocus(int flag) {
        this.useContinuousFocus = flag;
    }

    @Override
    public String toString(){
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "toString()", new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }

        // Lists all four fields, lastUpdateTime included, for logging.
        StringBuilder s = new StringBuilder();
        s.append("ARScanConfig");
        s.append("{");

        s.append("enable3DAnimation=").append(enable3DAnimation);
        s.append(", enableRecording=").append(enableRecording);
        s.append(", useContinuousFocus=").append(useContinuousFocus);
        s.append(", lastUpdateTime=").append(lastUpdateTime);

        s.append("}");
        return s.toString();
    }

    /**
     * 更新上次更新时间
     */
    public void updateLastTime(){
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "updateLastTime()", new Class[0], Void.TYPE).isSupported) {
            // Wall-clock milliseconds, the same clock isNeedUpdate compares against.
            lastUpdateTime = System.currentTimeMillis();
        }
    }

    public boolean useContinuousFocus() {
        // Only exactly 1 enables it, so a parsed 2 yields false.
        return useContinuousFocus == 1;
    }

    public static void parse3DRenderingDeviceConfig(ARScanConfig config, DeviceConfig deviceConfig) {
        if (!PatchProxy.proxy(new Object[]{config, deviceConfig}, null, changeQuickRedirect, true, "parse3DRenderingDeviceConfig(com.alipay.mobile.scan.arplatform.config.ARScanConfig,com.alipay.mobile.scan.arplatform.config.DeviceConfig)", new Class[]{ARScanConfig.class, DeviceConfig.class}, Void.TYPE).isSupported) {
            // Content without "|" leaves the config unchanged.
            if (config != null && deviceConfig != null && !TextUtils.isEmpty(deviceConfig.content) && deviceConfig.content.contains("|")) {
                // The pipe is escaped because split takes a regex. Example: "x|0" gives ["x","0"],
                // so the 3D switch becomes 0.
                String[] values = deviceConfig.content.split("\\|");
                try {
                    // "x|" splits into one element because trailing empty strings are dropped, so
                    // nothing is set.
                    if (values.length > 1) {
                        config.set3DRenderingSwitch(Integer.parseInt(values[1]));
                    }
                } catch (Throwable throwable) {
                    Logger.e(TAG, "parse3DRenderingDeviceConfig exp", throwable);
                }
            }
        }
    }

    public static void parseRecordingDeviceConfig(ARScanConfig config, DeviceConfig deviceConfig) {
        if (!PatchProxy.proxy(new Object[]{config, deviceConfig}, null, changeQuickRedirect, true, "parseRecordingDeviceConfig(com.alipay.mobile.scan.arplatform.config.ARScanConfig,com.alipay.mobile.scan.arplatform.config.DeviceConfig)", new Class[]{ARScanConfig.class, DeviceConfig.class}, Void.TYPE).isSupported) {
            if (config != null && deviceConfig != null && !TextUtils.isEmpty(deviceConfig.content) && deviceConfig.content.contains("|")) {
                String[] values = deviceConfig.content.split("\\|");
                try {
                    if (values.length > 1) {
                        // Same format as the 3D parser. Only the second field is used, e.g. "a|1"
                        // enables recording.
                        config.setRecordingSwitch(Integer.parseInt(values[1]));
                    }
                } catch (Throwable throwable) {
                    Logger.e(TAG, "parseRecordingDeviceConfig exp", throwable);
                }
            }
        }
    }

    public static void parseSlamDeviceConfig(ARScanConfig config, DeviceConfig deviceConfig) {
        if (!PatchProxy.proxy(new Object[]{config, deviceConfig}, null, changeQuickRedirect, true, "parseSlamDeviceConfig(com.alipay.mobile.scan.arplatform.config.ARScanConfig,com.alipay.mobile.scan.arplatform.config.DeviceConfig)", new Class[]{ARScanConfig.class, DeviceConfig.class}, Void.TYPE).isSupported) {
            if (config != null && deviceConfig != null && !TextUtils.isEmpty(deviceConfig.content) && deviceConfig.content.contains("|")) {
                String[] values = deviceConfig.content.split("\\|");
                try {
                    if (values.length > 1) {
                        // config is only null-checked here. A second field of 1 sets the
                        // white-list flag true, and any other number sets it false.
                        ConfigManager.getInstance().setInWhiteList(Integer.parseInt(values[1]) == 1);
                    }
                } catch (Throwable throwable) {
                    Logger.e(TAG, "parseSlamDeviceConfig exp", throwable);
                }
            }
        }
    }

    public static void parseFocusModeConfig(ARScanConfig config, DeviceConfig deviceConfig) {
        if (!PatchProxy.proxy(new Object[]{config, deviceConfig}, null, changeQuickRedirect, true, "parseFocusModeConfig(com.alipay.mobile.scan.arplatform.config.ARScanConfig,com.alipay.mobile.scan.arplatform.config.DeviceConfig)", new Class[]{ARScanConfig.class, DeviceConfig.class}, Void.TYPE).isSupported) {
            if (config != null && deviceConfig != null && !TextUtils.isEmpty(deviceConfig.content) && deviceConfig.content.contains("|")) {
                String[] values = deviceConfig.content.split("\\|");
                try {
                    if (values.length > 1) {
                        // Sets the raw number, and useContinuousFocus later treats only 1 as on.
                        config.setUseContinuousFocus(Integer.parseInt(values[1]));
                    }
                } catch (Throwable throwable) {
                    Logger.e(TAG, "parseFocusModeConfig exp", throwable);
                }
            }
        }
    }
}
