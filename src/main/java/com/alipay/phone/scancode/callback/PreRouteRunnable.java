/*
 * Runs the route list that CacheLookupRunnable builds on a cache hit. It acts only while the
 * router's activity exists and is not finishing. It logs the all-phases full-link stub, then calls
 * doRouting with the lookup task's appId and retry flag.
 */
package com.alipay.phone.scancode.callback;

import android.app.Activity;

import com.alipay.android.phone.fulllinktracker.api.FullLinkSdk;
import com.alipay.mobile.bqcscanservice.Logger;

import java.util.List;

/**
 * 缓存命中时，在消息队列的最前端触发打开
 */
public final class PreRouteRunnable implements Runnable {
    final CacheLookupRunnable lookupTask;
    final List routes;

    PreRouteRunnable(CacheLookupRunnable cacheLookupRunnable, List routes) {
        this.lookupTask = cacheLookupRunnable;
        this.routes = routes;
    }

    @Override
    public final void run() {
        Activity scanningActivity = lookupTask.router.getActivity();
        // A missing or closing page is skipped without routing or logging.
        if (scanningActivity != null && !scanningActivity.isFinishing()) {
            // 标识FullLink所有和扫码相关的流程全部完成
            Logger.d("CodeRouter", "Cache3 cache is hitted, and do Routing pre");
            FullLinkSdk.getApi().logStub("PHASE_SCAN_CODE_IND_ALL", null, lookupTask.router.scanSource);
            //success without rpc, 处理跳转路由结果
            lookupTask.router.doRouting(routes, lookupTask.appId, lookupTask.isRetry);
        }
    }
}
