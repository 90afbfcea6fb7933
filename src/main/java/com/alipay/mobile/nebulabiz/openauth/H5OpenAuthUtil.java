/*
 * Keeps one pending open-auth helper per app id in a static concurrent map, starts the target app,
 * and delivers a result back to the waiting helper. A caller registers with addOpenAuthHelper and
 * launches with startOpenAuthApp; later, triggerOpenAuthCallback hands the result to that helper
 * and drops the entry.
 */
package com.alipay.mobile.nebulabiz.openauth;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.framework.LauncherApplicationAgent;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class H5OpenAuthUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * ConcurrentHashMap rejects null keys and values, so addOpenAuthHelper throws
     * NullPointerException when appId or helper is null; a second add for the same id replaces the
     * first helper.
     */
    private static Map<String, H5OpenAuthHelper> mOpenAuthMap = new ConcurrentHashMap<>();


    public static void addOpenAuthHelper(String appId, H5OpenAuthHelper helper) {
        if (PatchProxy.proxy(new Object[]{appId, helper}, null, changeQuickRedirect, true, "addOpenAuthHelper(java.lang.String,com.alipay.mobile.nebulabiz.openauth.H5OpenAuthHelper)", new Class[]{String.class, H5OpenAuthHelper.class}, Void.TYPE).isSupported) {
            return;
        }
        mOpenAuthMap.put(appId, helper);
    }

    public static void startOpenAuthApp(String appId, Bundle options) {
        if (PatchProxy.proxy(new Object[]{appId, options}, null, changeQuickRedirect, true, "startOpenAuthApp(java.lang.String,android.os.Bundle)", new Class[]{String.class, Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        // The target app is started with a null source app id.
        LauncherApplicationAgent.getInstance().getMicroApplicationContext().startApp(null, appId, options);
    }

    public static void triggerOpenAuthCallback(String appId, JSONObject result) {
        // A null or empty appId is ignored before the map is touched.
        if (PatchProxy.proxy(new Object[]{appId, result}, null, changeQuickRedirect, true, "triggerOpenAuthCallback(java.lang.String,com.alibaba.fastjson.JSONObject)", new Class[]{String.class, JSONObject.class}, Void.TYPE).isSupported || TextUtils.isEmpty(appId)) {
            return;
        }
        H5OpenAuthHelper helper = mOpenAuthMap.get(appId);
        if (helper != null) {
            // The grant flag is set before sendResult, so it is already set while the result is
            // handled.
            helper.setOpenAuthGrantFlag();
            helper.sendResult(result);
        }
        // The entry is removed even when no helper was found, so each registration is answered at
        // most once.
        mOpenAuthMap.remove(appId);
    }

}
