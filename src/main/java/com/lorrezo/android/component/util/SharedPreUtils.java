/*
 * Static helpers over one private SharedPreferences file, fetched from the application context on
 * every call. Reads return 0 or "" when the key is missing or the read throws. Writes and removals
 * go through apply, and any exception is only logged.
 */
package com.lorrezo.android.component.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

public class SharedPreUtils {

    private static String logTag = "SharedPreUtils";

    /**
     * 本地数据的缓存
     */
    public static SharedPreferences getSharedPreferences() {
        Context context = LauncherApplicationAgent.getInstance()
                .getApplicationContext();
        return context.getSharedPreferences("lorrezo_sf_multimedia",
                Context.MODE_PRIVATE);
    }


    /**
     * 获取数据
     */
    public static final long getLongData(String key) {
        // A missing key and a failed read both give 0, so a stored 0 cannot be told from absence.
        // For example, reading a key that holds a String throws ClassCastException, which is
        // logged, and 0 is returned.
        long sValue = 0l;
        try {
            sValue = getSharedPreferences().getLong(key, 0l);
        } catch (Exception e) {
            O2OLog.getInstance().error(logTag, e);
        }
        return sValue;
    }

    /**
     * 获取数据
     */
    public static final String getStringData(String key) {
        // As with the long getter, "" stands for a missing key, a failed read, or a stored empty
        // string alike.
        String sValue = "";
        try {
            sValue = getSharedPreferences().getString(key, "");
        } catch (Exception e) {
            O2OLog.getInstance().error(logTag, e);
        }
        return sValue;
    }

    /**
     * 设置缓存
     */
    public static final void putData(String key, long value) {
        try {
            // apply updates the in-memory map at once and writes to disk in the background, so a
            // following read sees the value even before it is on disk.
            getSharedPreferences().edit().putLong(key, value)
                    .apply();
        } catch (Exception e) {
            O2OLog.getInstance().error(logTag, e);
        }
    }

    public static final void putData(String key, String value) {
        try {
            getSharedPreferences().edit().putString(key, value)
                    .apply();
        } catch (Exception e) {
            O2OLog.getInstance().error(logTag, e);
        }
    }

    /**
     * 删除缓存数据
     */
    public static final void removeData(String key) {
        try {
            // Removing a key that is not present changes nothing.
            getSharedPreferences().edit().remove(key).apply();
        } catch (Exception e) {
            O2OLog.getInstance().error(logTag, "removeData", e);
        }
    }



}
