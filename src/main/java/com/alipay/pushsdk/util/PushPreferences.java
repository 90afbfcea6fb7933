/*
 * Keeps a process-wide singleton over the private shared-preferences file "push_pref" and offers
 * string and long reads and writes on it. Every access takes the instance lock and catches any
 * exception, logging it and falling back to null, zero, the caller's default or false.
 */
package com.alipay.pushsdk.util;

import android.content.Context;

import com.alipay.pushsdk.util.log.LogUtil;

public class PushPreferences {
    
    private static PushPreferences sInstance = null;
    
    private Context context;
    private Object lock;
    
    private String prefName;
    
    /**
     * Private, so instances come only from getInstance.
     */
    private PushPreferences(Context context) {
        this.lock = new Object();
        this.prefName = "push_pref";
        
        this.context = context;
    }
    
    /**
     * The first caller's application context is kept; contexts passed on later calls are ignored.
     */
    public static synchronized PushPreferences getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PushPreferences(context.getApplicationContext());
        }
        return sInstance;
    }
    
    public final String getString(String key) {
        String value = null;
        try {
            synchronized (lock) {
                value = context.getSharedPreferences(prefName, 0).getString(key, null);
            }
        } catch (Exception e) {
            LogUtil.printErr(e);
        }
        return value;
    }
    
    /**
     * Returns true once commit() has run without throwing; the boolean that commit() itself
     * returns is not checked.
     */
    public final boolean putLong(String key, long value) {
        boolean isSucc = false;
        try {
            synchronized (lock) {
                context.getSharedPreferences(prefName, 0).edit().putLong(key, value).commit();
                isSucc = true;
            }
        } catch (Exception e) {
            LogUtil.printErr(e);
        }
        return isSucc;
    }
    
    public final boolean putString(String key, String value) {
        boolean isSucc = false;
        try {
            synchronized (lock) {
                context.getSharedPreferences(prefName, 0).edit().putString(key, value).commit();
                isSucc = true;
            }
        } catch (Exception e) {
            LogUtil.printErr(e);
        }
        return isSucc;
    }
    
    /**
     * A missing key and a failed read both yield 0, so callers cannot tell them from a stored 0;
     * getLongWithDefault lets them choose another sentinel, such as -1.
     */
    public final long getLong(String key) {
        long value = 0L;
        try {
            synchronized (lock) {
                value = context.getSharedPreferences(prefName, 0).getLong(key, 0L);
            }
        } catch (Exception e) {
            LogUtil.printErr(e);
        }
        return value;
    }

    public final long getLongWithDefault(String key, long defValue) {
        long value = defValue;
        try {
            synchronized (lock) {
                value = context.getSharedPreferences(prefName, 0).getLong(key, defValue);
            }
        } catch (Exception e) {
            LogUtil.printErr(e);
        }
        return value;
    }
}
