package com.alipay.apmobilesecuritysdk.sensors.config;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

/**
 * Keeps the sensor config pushed by the server (see SensorCollectManager.updateSensorConfig) in
 * shared preferences. Its JSON content: "switch" (0 off, else on), "logSwitch" (bit 1 feature
 * logs, bit 2 sensor logs), "duration" (default run, ms) and "cashierDuration" (cashier run, ms).
 * Until a config arrives, collection is off.
 */
public class SensorConfigStorage {
    private static final String PREFS = "apsecurity_sensor_config";
    private static final String KEY_CONTENT = "content";
    public static final long DEFAULT_DURATION = 3000;

    private static SensorConfigStorage instance;

    private final Context context;

    private SensorConfigStorage(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized SensorConfigStorage getInstance(Context context) {
        if (instance == null) {
            instance = new SensorConfigStorage(context);
        }
        return instance;
    }

    private JSONObject content() {
        try {
            SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            String s = sp.getString(KEY_CONTENT, null);
            if (s != null) {
                return new JSONObject(s);
            }
        } catch (Exception e) {
            // a bad stored value counts as no config
        }
        return new JSONObject();
    }

    public int getSensorSwitch() {
        return content().optInt("switch", 0);
    }

    public int getLogSwitch() {
        return content().optInt("logSwitch", 0);
    }

    public static void updateConfig(Context context, JSONObject content) {
        if (context == null || content == null) {
            return;
        }
        SharedPreferences sp = getInstance(context).context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        sp.edit().putString(KEY_CONTENT, content.toString()).apply();
    }

    public static boolean isSensorEnabled(Context context) {
        return context != null && getInstance(context).getSensorSwitch() != 0;
    }

    public static boolean isSensorCollectEnabled(Context context) {
        return isSensorEnabled(context);
    }

    /** flag 1: feature logs, flag 2: sensor logs. */
    public static boolean isLogSwitchEnabled(Context context, int flag) {
        return context != null && (getInstance(context).getLogSwitch() & flag) != 0;
    }

    public static SensorConfigBase getDefaultConfig(Context context) {
        return new SensorConfigBase(getInstance(context).content().optLong("duration", DEFAULT_DURATION));
    }

    public static SensorConfigBase getCashierConfig(Context context) {
        JSONObject c = getInstance(context).content();
        return new SensorConfigBase(c.optLong("cashierDuration", c.optLong("duration", DEFAULT_DURATION)));
    }
}
