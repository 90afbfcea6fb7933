/*
 * Persists the helper's current homeAppIds through saveMineApps with flag 0; the log reports the
 * size of homeApps, not of the ids saved.
 */
package com.alipay.android.phone.home.market.util;

import com.alipay.android.phone.home.util.MarketLoggerUtils;

/**
 * 保存首页应用列表
 */
public class SaveHomeAppsRunnable implements Runnable {
    final MarketAppDataHelper helper;

    public SaveHomeAppsRunnable(MarketAppDataHelper helper) {
        this.helper = helper;
    }

    @Override
    public void run() {
        MarketLoggerUtils.info("MarketAppDataHelper", "saveApplist to appcenter, homeApp.size = " + helper.homeApps.size());
        helper.appManageService.saveMineApps(helper.homeAppIds, null, 0);
    }
}
