/*
 * Turns a cached route decision into navigation. It pairs the route method from CacheRouteRes with
 * the cached objectUrl and hands the one-entry list to the router's doRouting. If either piece is
 * missing, it destroys the scan application instead, so a partial route is never attempted.
 */
package com.alipay.phone.scancode.callback;

import android.text.TextUtils;

import com.alipay.android.phone.scan.bizcache.db.CacheItem;
import com.alipay.mobile.scan.biz.RouteInfo;
import com.alipay.phone.scancode.cache.CacheRouteRes;

import java.util.ArrayList;
import java.util.List;

public final class CacheRouteRunnable implements Runnable {
    final CodeRouter router;
    final CacheRouteRes codeResult;
    final CacheItem cacheItem;
    final String source;
    final boolean isRetry;

    CacheRouteRunnable(CodeRouter router, CacheRouteRes codeResult, CacheItem cacheItem, String source, boolean isRetry) {
        this.router = router;
        this.codeResult = codeResult;
        this.cacheItem = cacheItem;
        this.source = source;
        this.isRetry = isRetry;
    }

    @Override
    public final void run() {
        // Any null object or empty method or URL counts as failure; TextUtils.isEmpty treats null
        // and empty strings alike.
        if(codeResult == null || TextUtils.isEmpty(codeResult.routeMethod) || cacheItem == null || TextUtils.isEmpty(cacheItem.objectUrl)) {
            //异常或超时情况下，销毁本流程
            router.getActivityApplication2().destroy(null);
        } else {
            List<RouteInfo> routeInfoList = new ArrayList<RouteInfo>();
            RouteInfo route = new RouteInfo();
            route.setUri(cacheItem.objectUrl);
            route.setMethod(codeResult.routeMethod);
            routeInfoList.add(route);
           //处理跳转路由结果
            router.doRouting(routeInfoList, source, isRetry);
        }
    }
}
