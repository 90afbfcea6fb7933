/*
 * Static helpers for the scan feature that build an environment map, copy text to the clipboard,
 * open pages or schemes through the framework's SchemeService, start another app, and turn a flat
 * JSON object string into a string map. Each public method first asks PatchProxy whether a patch
 * handles the call; if one does, the method returns the patch's result or does nothing further.
 * The class keeps no state beyond the log tag and the patch hook, so its methods can be called in
 * any order.
 */
package com.alipay.phone.scancode.support;

import android.content.Context;
import android.net.Uri;
import android.text.ClipboardManager;
import android.text.TextUtils;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.bqcscanservice.Logger;
import com.alipay.mobile.common.info.AppInfo;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.app.AppLoadException;
import com.alipay.mobile.framework.service.common.SchemeService;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 所有其他业务上使用的杂七杂八的东西都放到这里
 */
public final class AppUtils2 {
    // Hot-patch redirect hook consulted by PatchProxy.
    public static ChangeQuickRedirect redirector;
    private static String TAG = "Utilz";

    /**
     * A new HashMap is built on every call, so a caller may change the result without affecting
     * later calls.
     */
    public static Map<String, String> getAppEnv() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, redirector, true, "getAppEnv()", new Class[0], Map.class);
        if (proxy.isSupported) {
            return (Map) proxy.result;
        }
        HashMap hashMap = new HashMap();
        hashMap.put("version", AppInfo.getInstance().getmProductVersion());
        hashMap.put("appid", "alipay");
        hashMap.put("system", "android");
        return hashMap;
    }

    public static void copySimpleText(Context context, String str) {
        // Does nothing when context is null or the text is null or empty. Otherwise it replaces
        // the clipboard contents with str through the older android.text.ClipboardManager.
        if (!PatchProxy.proxy(new Object[]{context, str}, null, redirector, true, "copySimpleText(android.content.Context,java.lang.String)", new Class[]{Context.class, String.class}, Void.TYPE).isSupported && context != null && !TextUtils.isEmpty(str)) {
            ((ClipboardManager) context.getSystemService("clipboard")).setText(str);
        }
    }

    public static void goUrl(String str) {
        if (!PatchProxy.proxy(new Object[]{str}, null, redirector, true, "goUrl(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
            // Delegates to the three-argument overload, passing showTitleBar true and showToolBar
            // false.
            goUrl(str, true, false);
        }
    }

    private static void goUrl(String str, boolean showTitleBar, boolean showToolBar) {
        // str is percent-encoded with Uri.encode and appended as the url query value of a fixed
        // alipays scheme, so characters such as & or ? in str stay inside that one parameter. An
        // empty str is ignored.
        if (!PatchProxy.proxy(new Object[]{str, new Byte(showTitleBar ? (byte) 1 : 0), new Byte(showToolBar ? (byte) 1 : 0)}, null, redirector, true, "goUrl(java.lang.String,boolean,boolean)", new Class[]{String.class, Boolean.TYPE, Boolean.TYPE}, Void.TYPE).isSupported && !TextUtils.isEmpty(str)) {
            ((SchemeService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(SchemeService.class.getName())).process(Uri.parse("alipays://platformapi/startapp?appId=20000067&showTitleBar=YES&showToolBar=NO&url=" + Uri.encode(str)));
        }
    }

    public static void goBill() {
        if (!PatchProxy.proxy(new Object[0], null, redirector, true, "goBill()", new Class[0], Void.TYPE).isSupported) {
            try {
                // If startApp throws AppLoadException, only its message is logged and the method
                // returns normally.
                AlipayApplication.getInstance().getMicroApplicationContext().startApp("20000053", "20000003", null);
            } catch (AppLoadException e) {
                Logger.e(TAG, "goBill(): " + e.getMessage());
            }
        }
    }

    public static void goScheme(String str) {
        // Any non-empty string is passed to SchemeService as a URI without encoding, so str must
        // already be a complete scheme URI.
        if (!PatchProxy.proxy(new Object[]{str}, null, redirector, true, "goScheme(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported && !TextUtils.isEmpty(str)) {
            ((SchemeService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(SchemeService.class.getName())).process(Uri.parse(str));
        }
    }

    public static void goReportException(String str) {
        if (!PatchProxy.proxy(new Object[]{str}, null, redirector, true, "goReportException(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
            // This method does not check str for empty. The service lookup is null-checked, and
            // when no service is found the call does nothing.
            SchemeService schemeService = (SchemeService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(SchemeService.class.getName());
            if (schemeService != null) {
                schemeService.process(Uri.parse(str));
            }
        }
    }

    /**
     * Keeps only top-level keys that are non-empty and whose optString value is non-empty; numbers
     * come through as text. For example, {"a":"1","n":5,"b":"","":"x"} yields {a=1, n=5}. Null or
     * empty input returns an empty map. Malformed input fails in the JSONObject constructor before
     * any entry is added, so it also returns an empty map after the error is logged.
     */
    public static final Map<String, String> jsonStringToMap(String str) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str}, null, redirector, true, "jsonStringToMap(java.lang.String)", new Class[]{String.class}, Map.class);
        if (proxy.isSupported) {
            return (Map) proxy.result;
        }
        HashMap hashMap = new HashMap();
        if (!TextUtils.isEmpty(str)) {
            try {
                JSONObject jSONObject = new JSONObject(str);
                Iterator<String> keys = jSONObject.keys();
                while (keys.hasNext()) {
                    String next = keys.next();
                    if (!TextUtils.isEmpty(next)) {
                        String optString = jSONObject.optString(next, null);
                        if (!TextUtils.isEmpty(optString)) {
                            hashMap.put(next, optString);
                        }
                    }
                }
            } catch (JSONException e) {
                Logger.e(TAG, e.getMessage());
            }
        }
        return hashMap;
    }
}
