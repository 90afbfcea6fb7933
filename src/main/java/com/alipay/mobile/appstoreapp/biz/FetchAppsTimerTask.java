/*
 * A TimerTask that, when run, passes the stage list given at construction to the static
 * AppCache.fetchAppsFromServer.
 */
package com.alipay.mobile.appstoreapp.biz;

import com.alipay.mobile.appstoreapp.cache.AppCache;

import java.util.List;
import java.util.TimerTask;

public final class FetchAppsTimerTask extends TimerTask {
    final AppUpdater updater;
    final AppCache cache;
    /**
     * A raw List, passed on unchanged to the fetch.
     */
    final List stageList;

    public FetchAppsTimerTask(AppUpdater updater, AppCache cache, List list) {
        super();
        this.updater = updater;
        this.cache = cache;
        this.stageList = list;
    }

    @Override
    public final void run() {
        AppCache.fetchAppsFromServer(stageList);
    }
}
