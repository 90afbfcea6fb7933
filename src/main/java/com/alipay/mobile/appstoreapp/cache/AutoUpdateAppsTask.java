/*
 * Idle task that copies each cached app that is not downloading into the supplied map and passes
 * that map to AutoUpdateUtil.autoUpgradeApps.
 */
package com.alipay.mobile.appstoreapp.cache;

import com.alipay.mobile.appstoreapp.util.AutoUpdateUtil;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.framework.service.ext.openplatform.app.App;
import com.alipay.mobile.framework.service.ext.openplatform.util.TaskRunnable;

import java.util.Map;

public final class AutoUpdateAppsTask extends TaskRunnable {
    final AppCache cache;

    final Map autoUpdateMap;

    public AutoUpdateAppsTask(AppCache cache1, String s1, Map map) {
        super(s1);
        cache = cache1;
        autoUpdateMap = map;
    }


    @Override
    public final void doWork() {
        LogCatLog.d("autoUpdateApps", "addIdleTask comming!");
        // Walks the live ConcurrentHashMap key set, so apps added or removed meanwhile do not
        // break the loop.
        for (String id : cache.apps.keySet()) {
            if (cache.apps.get(id) != null && !((App) cache.apps.get(id)).isDownloading()) {
                autoUpdateMap.put(id, cache.apps.get(id));
            }
        }

        AutoUpdateUtil.autoUpgradeApps(autoUpdateMap);
    }
}
