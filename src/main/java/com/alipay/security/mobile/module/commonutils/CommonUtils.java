package com.alipay.security.mobile.module.commonutils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Map;

/**
 * Helpers of the device security modules. The one-letter names are the short forms the
 * modules call: a is isBlank, b is isEqual, c is isNotBlank.
 */
public class CommonUtils {

    public static boolean isBlank(String str) {
        if (str == null) {
            return true;
        }
        for (int i = 0; i < str.length(); i++) {
            if (!Character.isWhitespace(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static boolean isNotBlank(String str) {
        return !isBlank(str);
    }

    public static boolean isEqual(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    public static boolean a(String str) {
        return isBlank(str);
    }

    public static boolean b(String a, String b) {
        return isEqual(a, b);
    }

    public static boolean c(String str) {
        return isNotBlank(str);
    }

    /** The map's value for the key as a string, or the default when it has none. */
    public static String getString(Map<String, ?> map, String key, String defaultValue) {
        if (map == null) {
            return defaultValue;
        }
        Object value = map.get(key);
        return value == null ? defaultValue : String.valueOf(value);
    }

    public static String getStackTraceString(Throwable t) {
        if (t == null) {
            return "";
        }
        StringWriter writer = new StringWriter();
        t.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }

    /** Whether the app is a debuggable build. */
    public static boolean isDebugMode(Context context) {
        if (context == null) {
            return false;
        }
        ApplicationInfo info = context.getApplicationInfo();
        return info != null && (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /** Whether the device has the motion sensor (accelerometer) whose data is collected. */
    public static boolean canCollectSensor(Context context) {
        if (context == null) {
            return false;
        }
        SensorManager manager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        return manager != null && manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) != null;
    }
}
