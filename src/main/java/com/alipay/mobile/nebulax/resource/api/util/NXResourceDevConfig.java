/*
 * Reads developer-only settings. devConfigOpen is true only in a debuggable build whose tag has
 * DEBUG logging enabled. getBoolean and getString query a content provider at the URL from
 * getSettingUrl with the key appended, and log any failure, returning false or null. Each method
 * first passes its arguments to PatchProxy.proxy and returns that result when isSupported is set.
 */
package com.alipay.mobile.nebulax.resource.api.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.nebulax.common.NXProxy;
import com.alipay.mobile.nebulax.common.utils.NXLogger;
import com.alipay.mobile.nebulax.common.utils.UrlUtils;
import com.alipay.mobile.nebulax.resource.api.NXResourceBizProxy;

/**
 * 研发配置
 */
public class NXResourceDevConfig {

    /** 内容供应器url */
    private static final String DEFAULT_CONTENT_URL = "content://com.alipay.setting/";
    /**
     * Log.isLoggable throws for tags longer than 23 characters on older Android releases, so
     * longer tags are cut to this length first.
     */
    private static final int MAX_TAG_LENGTH = 23;
    public static ChangeQuickRedirect changeQuickRedirect;

    public static boolean devConfigOpen(String TAG) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{TAG}, null, changeQuickRedirect, true, "devConfigOpen(java.lang.String)", new Class[]{String.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }

        // Release builds never report a dev config as open, whatever the log level.
        if (!NXResourceUtils.isDebug()) {
            return false;
        }

        // TAG must not be null. Only the last 23 characters are kept: a 30-character tag becomes
        // substring(7, 30).
        int length = TAG.length();
        if (length > MAX_TAG_LENGTH) {
            TAG = TAG.substring(length - MAX_TAG_LENGTH, length);
        }

        // True only when the tag's log level is DEBUG or more verbose, for example after raising
        // it through a system log property.
        return Log.isLoggable(TAG, Log.DEBUG);
    }

    public static boolean getBoolean(Context context, String key) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, key}, null, changeQuickRedirect, true, "getBoolean(android.content.Context,java.lang.String)", new Class[]{Context.class, String.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }

        boolean result = false;

        try {
            // The key is appended to the base URL as it is, with no separator or escaping. A key
            // of "foo" and a base ending in '/' give ".../foo".
            Uri deviceURI = UrlUtils.parseUrl(getSettingUrl() + key);
            // The projection, selection, arguments and sort order are passed empty, so the
            // provider decides what comes back. Only column 0 is read below.
            Cursor cursor = context.getContentResolver().query(deviceURI, new String[]{""}, "", new String[0], "");
            if (cursor != null) {
                // Only the first row counts. An int of exactly 1 gives true, while any other
                // value, no row or a null cursor leaves false.
                if (cursor.moveToNext()) {
                    int keyValue = cursor.getInt(0);
                    if (keyValue == 1) {
                        result = true;
                    }
                }
                cursor.close();
            }
        } catch (Exception e) {
            NXLogger.e("getBoolean exception", e);
        }
        return result;
    }

    private static String getSettingUrl() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, null, changeQuickRedirect, true, "getSettingUrl()", new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }


        // A URL supplied by the host's NXResourceBizProxy wins. A missing proxy, or a null or
        // empty URL from it, falls back to DEFAULT_CONTENT_URL.
        NXResourceBizProxy proxy = NXProxy.get(NXResourceBizProxy.class);
        String settingUrl = (proxy != null ? proxy.getSettingUrl() : null);
        if (TextUtils.isEmpty(settingUrl)) {
            settingUrl = DEFAULT_CONTENT_URL;
        }

        return settingUrl;
    }

    public static String getString(Context context, String key) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, key}, null, changeQuickRedirect, true, "getString(android.content.Context,java.lang.String)", new Class[]{Context.class, String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }

        String result = null;


        try {
            Uri deviceURI = UrlUtils.parseUrl(getSettingUrl() + key);
            Cursor cursor = context.getContentResolver().query(deviceURI, new String[]{""}, "", new String[0], "");
            if (cursor != null) {
                // Every row overwrites result, so the last row's column 0 is returned. With no
                // rows the result stays null.
                while (cursor.moveToNext()) {
                    String keyValue = cursor.getString(0);
                    result = keyValue;
                }
                cursor.close();
            }
        } catch (Exception e) {
            NXLogger.e("getString exception", e);
        }
        return result;
    }

}
