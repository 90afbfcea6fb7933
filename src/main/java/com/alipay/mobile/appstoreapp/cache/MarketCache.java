/*
 * Caches the market app ids from the app manage service as an id-to-id map, reloading only on
 * request or when the map is empty.
 */
package com.alipay.mobile.appstoreapp.cache;

import com.alipay.mobile.framework.service.ext.openplatform.ServiceHelper;
import com.alipay.mobile.framework.service.ext.openplatform.app.App;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 应用市场结果缓存
 */
public class MarketCache {

    public final ConcurrentHashMap<String, String> marketApps = new ConcurrentHashMap<String, String>();

    public final Map<String, List<App>> recentApps = new HashMap<String, List<App>>();



    /**
     * 获取应用市场apps
     *
     * @param needRefresh reload from the service even if cached
     */
    public final ConcurrentHashMap<String, String> getMarketAppMap(boolean needRefresh) {

        // If the service returns no ids the map stays empty, so the next call reloads again even
        // without needRefresh.
        if (!needRefresh && !marketApps.isEmpty()) {
            return marketApps;
        }
        this.marketApps.clear();
        Set<String> appSet = ServiceHelper.appManageService().getMarketApps();
        if (appSet != null && !appSet.isEmpty()) {
            for (String appId : appSet) {
                this.marketApps.put(appId, appId);
            }
        }
        return this.marketApps;
    }


}
