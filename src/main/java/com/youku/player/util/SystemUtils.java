package com.youku.player.util;

import java.lang.reflect.Method;

/**
 * The player's reads of system properties (debug switches such as "debug.youkuplayer.nativeload"
 * that Profile checks). android.os.SystemProperties is reached by reflection, as the app's other
 * property readers do.
 */
public class SystemUtils {

    /**
     * Returns the property's value as an int, or 0 when it is not set, is no number, or cannot be
     * read.
     */
    public static int getSystemPropertyInt(String key) {
        try {
            Class<?> clsSystemProperties = Class.forName("android.os.SystemProperties");
            Method getMethod = clsSystemProperties.getMethod("get", String.class, String.class);
            String value = (String) getMethod.invoke(null, key, "");
            return value == null || value.length() == 0 ? 0 : Integer.parseInt(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }
}
