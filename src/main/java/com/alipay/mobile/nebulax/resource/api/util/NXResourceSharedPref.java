/*
 * Stores and reads typed values for the resource layer, mostly in one private preferences file
 * named SP_NAME, plus the app's default preferences for getStringFromDefault. Getters and setters
 * fetch the application context from NXResourceUtils.getAppContext on each call. When it is null,
 * getters return the caller's default and setters and remove do nothing. Writes use apply, which
 * queues the change asynchronously instead of committing it before returning. Each method first
 * passes its arguments to PatchProxy.proxy and returns its result when isSupported is set.
 */
package com.alipay.mobile.nebulax.resource.api.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;

/**
 * Handy class for accessing SharedPreferences.
 */
public class NXResourceSharedPref {
    private static final String SP_NAME = "nebulax_resource_storage";
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Created on the first get call and then shared by every later caller of this class.
     */
    private static SharedPreferences spInstance = null;

    public static SharedPreferences get(Context context) {

        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, "get(android.content.Context)", new Class[]{Context.class}, SharedPreferences.class);
        if (proxyResult.isSupported) {
            return (SharedPreferences) proxyResult.result;
        }

        // Only the first context passed decides the instance. Later calls ignore their context
        // argument and return the cached one.
        if (spInstance == null) {
            spInstance = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        }
        return spInstance;
    }

    public static boolean getBoolean(String key, boolean defaultValue) {

        // The boolean goes into the proxy argument array as a Byte, 1 for true and 0 for false,
        // while the declared parameter type stays Boolean.TYPE.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{key, new Byte(defaultValue ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "getBoolean(java.lang.String,boolean)", new Class[]{String.class, Boolean.TYPE}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }

        // defaultValue is returned both when no context is available and when the key is absent
        // from the file.
        boolean result = defaultValue;
        Context applicationContext = NXResourceUtils.getAppContext();
        if (applicationContext != null) {
            result = get(applicationContext).getBoolean(key, defaultValue);
        }
        return result;
    }

    /**
     * Opens the app's default preferences, a different file from SP_NAME. Keys written by
     * setString are not visible here.
     */
    private static SharedPreferences getDefault(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, "getDefault(android.content.Context)", new Class[]{Context.class}, SharedPreferences.class);
        if (proxyResult.isSupported) {
            return (SharedPreferences) proxyResult.result;
        }


        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static long getLong(String key, long defaultValue) {

        // The long is autoboxed to a Long for the proxy argument array.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{key, defaultValue}, null, changeQuickRedirect, true, "getLong(java.lang.String,long)", new Class[]{String.class, Long.TYPE}, Long.TYPE);
        if (proxyResult.isSupported) {
            return (Long) proxyResult.result;
        }

        // As with getBoolean, a missing context or a missing key yields defaultValue. A key stored
        // with another type would make SharedPreferences throw ClassCastException.
        long result = defaultValue;
        Context applicationContext = NXResourceUtils.getAppContext();
        if (applicationContext != null) {
            result = get(applicationContext).getLong(key, defaultValue);
        }
        return result;
    }

    public static String getString(String key, String defaultValue) {

        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{key, defaultValue}, null, changeQuickRedirect, true, "getString(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }


        // A stored null and an absent key cannot be told apart, because both return defaultValue.
        String result = defaultValue;
        Context applicationContext = NXResourceUtils.getAppContext();
        if (applicationContext != null) {
            result = get(applicationContext).getString(key, defaultValue);
        }
        return result;
    }

    public static String getStringFromDefault(String key, String defaultValue) {

        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{key, defaultValue}, null, changeQuickRedirect, true, "getStringFromDefault(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }


        // Reads from the default preferences, not from SP_NAME, so only values written there by
        // other code are found.
        String result = defaultValue;
        Context applicationContext = NXResourceUtils.getAppContext();
        if (applicationContext != null) {
            result = getDefault(applicationContext).getString(key, defaultValue);
        }
        return result;
    }


    public static void remove(String key) {

        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{key}, null, changeQuickRedirect, true, "remove(java.lang.String)", new Class[]{String.class}, Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }


        // Removing a key that is not present has no effect. The removal is applied asynchronously.
        Context applicationContext = NXResourceUtils.getAppContext();
        if (applicationContext != null) {
            get(applicationContext).edit().remove(key).apply();
        }
    }

    public static void setBoolean(String key, boolean value) {

        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{key, new Byte(value ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "setBoolean(java.lang.String,boolean)", new Class[]{String.class, Boolean.TYPE}, Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }


        // apply returns before the value reaches disk, but later reads through the same instance
        // already see it.
        Context applicationContext = NXResourceUtils.getAppContext();
        if (applicationContext != null) {
            get(applicationContext).edit().putBoolean(key, value).apply();
        }
    }

    public static void setLong(String key, long value) {

        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{key, value}, null, changeQuickRedirect, true, "setLong(java.lang.String,long)", new Class[]{String.class, Long.TYPE}, Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }


        // Same write path as setBoolean, storing a long under the key.
        Context applicationContext = NXResourceUtils.getAppContext();
        if (applicationContext != null) {
            get(applicationContext).edit().putLong(key, value).apply();
        }
    }

    public static void setString(String key, String value) {

        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{key, value}, null, changeQuickRedirect, true, "setString(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }

        // Passing a null value removes the key, as SharedPreferences.Editor.putString does.
        Context applicationContext = NXResourceUtils.getAppContext();
        if (applicationContext != null) {
            get(applicationContext).edit().putString(key, value).apply();
        }
    }

}
