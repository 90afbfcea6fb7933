/*
 * Rewrites the helper's home app ids in place, swapping each app in oldApps for the app at the
 * same index in newApps. It then saves the list through AppManageService with flag 1.
 */
package com.alipay.android.phone.home.market.util;

import com.alipay.android.phone.home.util.MarketLoggerUtils;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.service.ext.openplatform.app.App;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReplaceAppsInHomeRunnable implements Runnable  {
    final MarketAppDataHelper helper;
    final List oldApps;
    final List newApps;
    public ReplaceAppsInHomeRunnable(MarketAppDataHelper helper, List oldApps, List newApps) {
        this.helper = helper;
        this.oldApps = oldApps;
        this.newApps = newApps;
    }

    @Override
    public void run() {
        if (helper.homeAppIds == null || helper.homeAppIds.isEmpty()) return;

        MarketLoggerUtils.info("replaceAppsInHome", "replaceAppsInHome to appcenter, homeGroupAppIds.size = " + helper.homeAppIds.toString());

        Map<String,String> replaceApps = new HashMap<>();
        // Pairs stop at the shorter list: old [a, b, c] with new [x, y] maps a to x and b to y and
        // leaves c.
        for (int i = 0; i < oldApps.size(); i++) {
            if (i < newApps.size()) {
                replaceApps.put(((App)oldApps.get(i)).getAppId(), ((App)newApps.get(i)).getAppId());
            }
        }
        for (int i = 0; i < helper.homeAppIds.size(); i++) {
            if (replaceApps.containsKey(helper.homeAppIds.get(i))) {
                // Only homeAppIds changes; helper.homeApps keeps the old App objects.
                helper.homeAppIds.set(i, replaceApps.get(helper.homeAppIds.get(i)));
            }
        }
        LoggerFactory.getTraceLogger().info("replaceAppsInHome", "replaceAppsInHome to appcenter, homeApp.size = " + helper.homeAppIds.toString());
        helper.appManageService.saveMineApps(helper.homeAppIds,null,1);
    }
}
