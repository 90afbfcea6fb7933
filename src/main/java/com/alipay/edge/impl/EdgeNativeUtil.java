/*
 * Pushes on-device model switches to native code. pushEdgeNNConfig asks Constants for the
 * deepModel switch map, and doPushConfig turns each entry on or off through the native
 * memGuardSwitchOn and memGuardSwitchOff calls. A switch is turned on only when its value equals
 * Constants.SWITCH_ON and ifDeepSensorMdapOn allows it; for the two sw.dlm keys, that depends on
 * the sensor settings in SensorConfigStorage. The other native methods, which read switch state
 * and a string key-value store, are not called here.
 */
package com.alipay.edge.impl;

import android.content.Context;

import com.alipay.apmobilesecuritysdk.commonbiz.config.Constants;
import com.alipay.apmobilesecuritysdk.sensors.config.SensorConfigStorage;
import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.util.Map;

public class EdgeNativeUtil {
    private static final String TAG = "t0dbg";

	public static native int isMemGuardSwitchOn(String key);

	public static native int memGuardSwitchOn(String key);

	public static native int memGuardSwitchOff(String key);

	public static native int putStringMemKV(String key, String value);

	public static native String getStringMemKV(String key);

	public static native String getAllErrString();

	/**
     * 从 Constants 中获取端上 NN 所需的 switch 并通过 memguard 下推下去
     */
    private static void doPushConfig(String param, Context context) {
        Map<String, Integer> switchMap = Constants.getEdgeNNDetailSwitch2(param);

        if (switchMap.isEmpty()) {
            LoggerFactory.getTraceLogger().info(TAG, "pushEdgeNNDeepSennsorConfig() no switch! no push!");
        } else {
            for (Map.Entry<String, Integer> entry : switchMap.entrySet()) {
                LoggerFactory.getTraceLogger().info(TAG, "pushEdgeNNDeepSennsorConfig() " + entry.getKey() + " = " + entry.getValue());
                String key = "";
                int value = 0;
                // A null Integer fails to unbox here. Since the key was already assigned, the
                // catch sets the value to 0 and that key is switched off.
                try {
                    key = entry.getKey();
                    value = entry.getValue();
                } catch (Throwable e) {
                    value = 0;
                }
                // Entries without a key are skipped and push nothing.
                if (key == null || key.isEmpty()) {
                    continue;
                }

                if (value == Constants.SWITCH_ON) {
                    if (ifDeepSensorMdapOn(context, key)) {
                        memGuardSwitchOn(key);
                    } else {
                        memGuardSwitchOff(key);
                    }
                } else {
                    memGuardSwitchOff(key);
                }
            }
        }
    }

    /**
     * Returns true for any key other than the two sw.dlm keys. For those it needs sensor
     * collection enabled, plus log switch 1 for sw.dlm.feature or log switch 2 for sw.dlm.sensor.
     */
    public static boolean ifDeepSensorMdapOn(Context context, String switchKey) {
        boolean result = true;
        if ("sw.dlm.sensor".equals(switchKey)
                || "sw.dlm.feature".equals(switchKey)) {
            if (!SensorConfigStorage.isSensorCollectEnabled(context)) {
                LoggerFactory.getTraceLogger().info(TAG, "pushEdgeNNDeepSennsorConfig,  sensor collect switch if off");
                result = false;
            } else {
                if ("sw.dlm.feature".equals(switchKey)) {
                    if (!SensorConfigStorage.isLogSwitchEnabled(context, 1)) {
                        LoggerFactory.getTraceLogger().info(TAG, "pushEdgeNNDeepSennsorConfig,  feature log switch if off");
                        result = false;
                    }
                } else if ("sw.dlm.sensor".equals(switchKey)) {
                    if (!SensorConfigStorage.isLogSwitchEnabled(context, 2)) {
                        LoggerFactory.getTraceLogger().info(TAG, "pushEdgeNNDeepSennsorConfig,  sensor log switch if off");
                        result = false;
                    }
                } else {
                    LoggerFactory.getTraceLogger().info(TAG, "pushEdgeNNDeepSennsorConfig,  switchKey is else: " + switchKey);
                }
            }
        }

        return result;
    }

    /**
     * push Edge NN Deepmodel config.
     */
    public static void pushEdgeNNConfig(Context context) {
        // The name deepModel selects which switch map Constants returns.
        doPushConfig("deepModel", context);
    }

}
