package com.alipay.mobile.nebulax.resource.api.prepare;

import android.os.Bundle;

import com.alibaba.fastjson.JSONArray;
import com.alipay.mobile.nebulax.app.model.EntryInfo;
import com.alipay.mobile.nebulax.common.NXProxy;
import com.alipay.mobile.nebulax.common.utils.BundleUtils;
import com.alipay.mobile.nebulax.common.utils.JSONUtils;
import com.alipay.mobile.nebulax.resource.api.NXResourceBizProxy;
import com.alipay.mobile.nebulax.resource.api.appinfo.AppInfo;
import com.alipay.mobile.nebulax.resource.api.appinfo.AppInfoKey;

import java.util.ArrayList;
import java.util.List;

/** What the prepare steps and interceptors of an app start share: its loading time-out, entry info, offline page and resource packages. */
public class PrepareUtils {

    /** How long the loading screen waits for the prepare (the tree names no other figure). */
    private static final long DEFAULT_LOADING_TIMEOUT_MS = 30 * 1000;

    public static long getLoadingTimeoutMS(PrepareContext context) {
        return DEFAULT_LOADING_TIMEOUT_MS;
    }

    /**
     * What the loading screen shows for the app: the business proxy's entry (the app center's name,
     * icon, slogan and offline flag); without that proxy, the app info's own name, icon and slogan.
     */
    public static EntryInfo getEntryInfo(PrepareContext context) {
        NXResourceBizProxy bizProxy = NXProxy.get(NXResourceBizProxy.class);
        if (bizProxy != null) {
            return bizProxy.getEntryInfo(context.appId);
        }
        EntryInfo entryInfo = new EntryInfo();
        AppInfo appInfo = context.appInfo;
        if (appInfo != null) {
            entryInfo.title = appInfo.getString(AppInfoKey.NAME);
            entryInfo.iconUrl = appInfo.getString(AppInfoKey.ICON_URL);
            entryInfo.slogan = appInfo.getString(AppInfoKey.SLOGAN);
        }
        return entryInfo;
    }

    /** Shows the app center's page for an app that is offline (the business proxy's fallback app). */
    public static void showOfflinePackage(String appId, Bundle startParams) {
        NXResourceBizProxy bizProxy = NXProxy.get(NXResourceBizProxy.class);
        if (bizProxy != null) {
            bizProxy.showOfflinePackage(appId, startParams);
        }
    }

    /** The resource package ids the start parameter "nbpkgres" (a json array) names; null without it. */
    public static List<String> getResourcePackageList(Bundle startParams) {
        JSONArray array = JSONUtils.parseArray(BundleUtils.getString(startParams, "nbpkgres"));
        if (array == null || array.isEmpty()) {
            return null;
        }
        List<String> list = new ArrayList<>();
        for (int i = 0; i < array.size(); i++) {
            String id = array.getString(i);
            if (id != null && !list.contains(id)) {
                list.add(id);
            }
        }
        return list;
    }
}
