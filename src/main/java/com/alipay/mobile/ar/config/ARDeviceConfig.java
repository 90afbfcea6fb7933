/*
 * Holds per-device AR feature switches for 3D rendering, recording and continuous focus, plus the
 * time they were last refreshed. The static parse methods each take a DeviceConfig whose content
 * is pipe-separated text, read the second field as an integer and store it in one switch; the SLAM
 * variant writes a white-list flag into the shared ConfigManager instead. A switch counts as on
 * only when it equals exactly 1. isNeedUpdate and updateLastTime together give callers a 30-minute
 * window in which the parsed values are reused instead of re-read.
 */
package com.alipay.mobile.ar.config;

import android.text.TextUtils;

import com.alipay.android.phone.slam.ConfigManager;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.ar.util.AlipayUtil;
import com.alipay.mobile.ar.util.Logger;

public class ARDeviceConfig {
    private static final String TAG = "ARDeviceConfig";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * All switches start at 1, so every feature is on until a parsed config sets another value.
     */
    private int continuousFocusSwitch = 1;

    private int rendering3DSwitch = 1;
    /**
     * Zero means never refreshed, which makes isNeedUpdate return true.
     */
    private long lastUpdateTime = 0;
    private int recordingSwitch = 1;

    public static void parse3DRenderingDeviceConfig(ARDeviceConfig config, DeviceConfig deviceConfig) {
        // Skips parsing when either argument is null, the content is empty, or it contains no
        // pipe, leaving the current switch value in place.
        if (!PatchProxy.proxy(new Object[]{config, deviceConfig}, null, changeQuickRedirect, true, "parse3DRenderingDeviceConfig(com.alipay.mobile.ar.config.ARDeviceConfig,com.alipay.mobile.ar.config.DeviceConfig)", new Class[]{ARDeviceConfig.class, DeviceConfig.class}, Void.TYPE).isSupported && config != null && deviceConfig != null && !TextUtils.isEmpty(deviceConfig.content) && deviceConfig.content.contains("|")) {
            // The pipe is escaped because split takes a regex; content "a|0" yields ["a", "0"] and
            // turns 3D rendering off.
            String[] values = deviceConfig.content.split("\\|");
            try {
                // Content such as "a|" also passes the pipe check, but split drops trailing empty
                // strings and returns one element, so nothing is set.
                if (values.length > 1) {
                    config.set3DRenderingSwitch(Integer.parseInt(values[1]));
                }
            } catch (Throwable e) {
                // A non-numeric second field such as "a|on" throws NumberFormatException, which is
                // caught and logged while the switch keeps its old value.
                Logger.e(TAG, "parse3DRenderingDeviceConfig exp", e);
            }
        }
    }

    public static void parseFocusModeConfig(ARDeviceConfig config, DeviceConfig focusDeviceConfig) {
        // Same format as the 3D rendering parser; the second field becomes the continuous-focus
        // switch.
        if (!PatchProxy.proxy(new Object[]{config, focusDeviceConfig}, null, changeQuickRedirect, true, "parseFocusModeConfig(com.alipay.mobile.ar.config.ARDeviceConfig,com.alipay.mobile.ar.config.DeviceConfig)", new Class[]{ARDeviceConfig.class, DeviceConfig.class}, Void.TYPE).isSupported && config != null && focusDeviceConfig != null && !TextUtils.isEmpty(focusDeviceConfig.content) && focusDeviceConfig.content.contains("|")) {
            String[] configValues = focusDeviceConfig.content.split("\\|");
            try {
                if (configValues.length > 1) {
                    config.setUseContinuousFocus(Integer.parseInt(configValues[1]));
                }
            } catch (Throwable e) {
                Logger.e(TAG, "parseFocusModeConfig exp", e);
            }
        }
    }

    public static void parseRecordingDeviceConfig(ARDeviceConfig config, DeviceConfig recordingDeviceConfig) {
        // Same format again; the second field becomes the recording switch.
        if (!PatchProxy.proxy(new Object[]{config, recordingDeviceConfig}, null, changeQuickRedirect, true, "parseRecordingDeviceConfig(com.alipay.mobile.ar.config.ARDeviceConfig,com.alipay.mobile.ar.config.DeviceConfig)", new Class[]{ARDeviceConfig.class, DeviceConfig.class}, Void.TYPE).isSupported && config != null && recordingDeviceConfig != null && !TextUtils.isEmpty(recordingDeviceConfig.content) && recordingDeviceConfig.content.contains("|")) {
            String[] configValues = recordingDeviceConfig.content.split("\\|");
            try {
                if (configValues.length > 1) {
                    config.setRecordingSwitch(Integer.parseInt(configValues[1]));
                }
            } catch (Throwable e) {
                Logger.e(TAG, "parseRecordingDeviceConfig exp", e);
            }
        }
    }

    public static void parseSlamDeviceConfig(ARDeviceConfig config, DeviceConfig deviceConfig) {
        // Unlike the other parsers this changes nothing on config and instead updates the shared
        // ConfigManager instance.
        if (!PatchProxy.proxy(new Object[]{config, deviceConfig}, null, changeQuickRedirect, true, "parseSlamDeviceConfig(com.alipay.mobile.ar.config.ARDeviceConfig,com.alipay.mobile.ar.config.DeviceConfig)", new Class[]{ARDeviceConfig.class, DeviceConfig.class}, Void.TYPE).isSupported && config != null && deviceConfig != null && !TextUtils.isEmpty(deviceConfig.content) && deviceConfig.content.contains("|")) {
            String[] values = deviceConfig.content.split("\\|");
            try {
                if (values.length > 1) {
                    ConfigManager configManager = ConfigManager.getInstance();
                    boolean z = true;
                    // Only exactly 1 enables the white list; "a|2" or "a|0" both set it to false.
                    if (Integer.parseInt(values[1]) != 1) {
                        z = false;
                    }
                    configManager.setInWhiteList(z);
                }
            } catch (Throwable e) {
                Logger.e(TAG, "parseSlamDeviceConfig exp", e);
            }
        }
    }

    public boolean is3DAnimationSupported() {
        return this.rendering3DSwitch == 1;
    }

    public boolean isNeedUpdate() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "isNeedUpdate()", new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        boolean b = true;
        // 1800000 ms is 30 minutes; a refresh 10 minutes ago gives false. Math.abs also forces an
        // update when the clock has moved back by more than 30 minutes.
        if (this.lastUpdateTime > 0 && Math.abs(System.currentTimeMillis() - this.lastUpdateTime) <= 1800000) {
            b = false;
        }
        return b;
    }

    public boolean isRecordingSupported() {
        return this.recordingSwitch == 1;
    }

    public boolean isSensorEnabled() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "isSensorEnabled()", new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // Read on every call rather than cached; only the text "false" in any case disables
        // sensors, so a missing or null value leaves them enabled.
        return !"false".equalsIgnoreCase(AlipayUtil.getConfig("AR_SENSOR_CONFIG"));
    }

    public void set3DRenderingSwitch(int renderingSwitch) {
        this.rendering3DSwitch = renderingSwitch;
    }

    public void setRecordingSwitch(int recordingSwitch) {
        this.recordingSwitch = recordingSwitch;
    }

    public void setUseContinuousFocus(int useContinuousFocus) {
        this.continuousFocusSwitch = useContinuousFocus;
    }

    @Override
    public String toString() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "toString()", new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // The continuous-focus switch is not included in this output.
        return "ARDeviceConfig{enable3DAnimation=" + this.rendering3DSwitch + ", enableRecording=" + this.recordingSwitch + ", lastUpdateTime=" + this.lastUpdateTime + '}';
    }

    public void updateLastTime() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "updateLastTime()", new Class[0], Void.TYPE).isSupported) {
            // Callers stamp this after parsing so the next 30 minutes reuse the parsed switches.
            this.lastUpdateTime = System.currentTimeMillis();
        }
    }

    public boolean useContinuousFocus() {
        return this.continuousFocusSwitch == 1;
    }
}
