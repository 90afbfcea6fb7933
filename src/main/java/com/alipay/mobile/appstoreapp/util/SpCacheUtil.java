/*
 * Keeps, per user, a JSON list of RecentSmallProModel entries in one preferences file and turns it
 * back into a map keyed by itemId, or by appId when itemId is empty. A single lazily built
 * instance owns the preferences handle. Callers read with getSmallAppDisplay, change the map, and
 * write it back through the map overload of saveSmallAppDisplay, which flattens the map to a list
 * and reuses the list overload.
 */
package com.alipay.mobile.appstoreapp.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.mobilesdk.storage.sp.APSharedPreferences;
import com.alipay.android.phone.mobilesdk.storage.sp.SharedPreferencesManager;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.framework.AlipayApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 保存一些用户信息到sp中
 */
public class SpCacheUtil {
    private static SpCacheUtil instance = null;
    private APSharedPreferences preferences;

    private SpCacheUtil() {
        // All users share this one preferences file; their entries are kept apart only by the
        // userId prefix on the key.
        APSharedPreferences aPSharedPreferences = SharedPreferencesManager.getInstance(AlipayApplication.getInstance().getMicroApplicationContext().getApplicationContext(), "com.alipay.mobile.appstoreapp.spcache.util");
        this.preferences = aPSharedPreferences;
    }

    public static SpCacheUtil getInstance() {
        if (instance == null) {
            instance = new SpCacheUtil();
        }
        return instance;
    }

    public final Map<String, RecentSmallProModel> getSmallAppDisplay(String userId) {
        Map<String, RecentSmallProModel> display = new HashMap<>();
        APSharedPreferences aPSharedPreferences = this.preferences;
        if (aPSharedPreferences != null) {
            // The key is the userId followed by "_key_smallapp_display"; a missing value comes
            // back as the null default and yields an empty map.
            String json = aPSharedPreferences.getString(userId + "_key_smallapp_display", null);
            if (!TextUtils.isEmpty(json)) {
                List<RecentSmallProModel> models = new ArrayList<>();
                try {
                    // On a parse failure the exception is logged and models stays the empty list,
                    // so the result is an empty map.
                    models = JSONObject.parseArray(json, RecentSmallProModel.class);
                } catch (Exception e) {
                    LogCatLog.d("SpCacheUtil", "getSmallAppDisplay: " + e.toString());
                }
                if (models != null && !models.isEmpty()) {
                    for (RecentSmallProModel recentSmallProModel : models) {
                        // When two entries share a key, the later one in the stored list wins,
                        // because put overwrites.
                        if (TextUtils.isEmpty(recentSmallProModel.itemId)) {
                            display.put(recentSmallProModel.appId, recentSmallProModel);
                        } else {
                            display.put(recentSmallProModel.itemId, recentSmallProModel);
                        }
                    }
                }
            }
        }
        return display;
    }

    public final void saveSmallAppDisplay(String userId, List<RecentSmallProModel> list) {
        // An empty list writes nothing, so the last saved value stays in place.
        if (!list.isEmpty()) {
            String json = JSONObject.toJSONString(list);
            APSharedPreferences aPSharedPreferences = this.preferences;
            if (aPSharedPreferences != null) {
                aPSharedPreferences.putString(userId + "_key_smallapp_display", json);
                this.preferences.commit();
            }
        }
    }

    public final void saveSmallAppDisplay(String userId, Map<String, RecentSmallProModel> map) {
        if (map != null && !map.isEmpty()) {
            List<RecentSmallProModel> models = new ArrayList<>();
            // The saved order is the map's own iteration order.
            for (String key : map.keySet()) {
                models.add(map.get(key));
            }
            saveSmallAppDisplay(userId, models);
        }
    }
}
