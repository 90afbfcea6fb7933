package com.alipay.android.phone.discovery.o2ohome.dynamic.blocksystem.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alipay.android.phone.discovery.o2ohome.util.SharedCacheHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * The home page's style the user chose per city (travel or standard, with the page-style switch),
 * kept on the device: the home page asks for that style again and sends the chosen ones along.
 */
public class PageNameCacheHelper {
    /** The page styles, travel first, then standard. */
    public static final String[] pageTypeArray = {"travel", "normal"};

    private static final String KEY_HISTORY = "pageNameHistory";
    private static PageNameCacheHelper instance;

    private final SharedCacheHelper cache = new SharedCacheHelper("PageNameCacheHelper");
    private Map<String, String> history;

    public static synchronized PageNameCacheHelper getInstance() {
        if (instance == null) {
            instance = new PageNameCacheHelper();
        }
        return instance;
    }

    /** The chosen styles by city id. */
    public synchronized Map<String, String> getHistory() {
        return new HashMap<String, String>(loadHistory());
    }

    /** The kept history, read from the cache the first time. */
    private synchronized Map<String, String> loadHistory() {
        if (history == null) {
            history = new HashMap<String, String>();
            String stored = cache.getString(KEY_HISTORY, null);
            if (!TextUtils.isEmpty(stored)) {
                try {
                    Map<String, String> map = JSON.parseObject(stored, new TypeReference<Map<String, String>>() {
                    });
                    if (map != null) {
                        history.putAll(map);
                    }
                } catch (Exception ignored) {
                    // An unreadable history counts as none.
                }
            }
        }
        return history;
    }

    /** The style chosen for the city, or null. */
    public synchronized String getRequestPageName(String cityId) {
        return TextUtils.isEmpty(cityId) ? null : loadHistory().get(cityId);
    }

    public synchronized void updateCache(String cityId, String pageType) {
        if (TextUtils.isEmpty(cityId)) {
            return;
        }
        loadHistory().put(cityId, pageType);
        cache.setString(KEY_HISTORY, JSON.toJSONString(history));
    }
}
