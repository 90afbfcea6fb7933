/*
 * Decides whether a scanned code can be routed from the business cache before the router's
 * classify RPC. If the host is missing, caching is off, or there is no cache manager or config, it
 * calls handleNoCacheRpc. Otherwise it stamps the config with the current time and looks up
 * cacheKey; a miss calls routeCodeByRpc with no cache item. A hit marks perfData, posts a
 * PreRouteRunnable to the front of the main handler queue, and still calls routeCodeByRpc with the
 * item. Every branch except caching off is also recorded through CacheRecorder with its own status
 * value.
 */
package com.alipay.phone.scancode.callback;

import com.alipay.android.phone.fulllinktracker.api.FullLinkSdk;
import com.alipay.android.phone.scan.bizcache.BizCacheConfig;
import com.alipay.android.phone.scan.bizcache.BizCacheManager;
import com.alipay.android.phone.scan.bizcache.db.CacheItem;
import com.alipay.mobile.bqcscanservice.Logger;
import com.alipay.mobile.framework.service.common.TimeService;
import com.alipay.mobile.scan.biz.RouteInfo;
import com.alipay.phone.scancode.logging.CacheRecorder;
import com.alipay.phone.scancode.support.ServicePool;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class CacheLookupRunnable implements Runnable {
    /**
     * The fields hold every argument of the routing request, so run() can replay it with the same
     * inputs whichever branch it takes.
     */
    final CodeRouter router;
    final String code;
    final Map params;
    final String source;
    final int sceneType;
    final String appId;
    final boolean isRetry;
    final String cacheKey;
    
    CacheLookupRunnable(CodeRouter router, String code, Map params, String source, int sceneType, String appId, boolean isRetry, String cacheKey) {
        this.router = router;
        this.code = code;
        this.params = params;
        this.source = source;
        this.sceneType = sceneType;
        this.appId = appId;
        this.isRetry = isRetry;
        this.cacheKey = cacheKey;
    }

    @Override
    public final void run() {
        // The null check on scanHost comes first, so isCacheEnabled is never called on a missing
        // host. Both cases go straight to the RPC.
        if(router.scanHost == null || !router.scanHost.isCacheEnabled()) {
            //缓存关闭，直接Rpc走分类
            Logger.d("CodeRouter", "routeCode(): Cache is closed");
            router.handleNoCacheRpc(code, params, source, sceneType, appId, isRetry);
        } else {
            BizCacheManager cacheManager = router.scanHost.getCacheManager();
            if(cacheManager == null) {
                //缓存异常，直接Rpc走分类
                Logger.d("CodeRouter", "routeCode(): Cache is invalid");
                router.handleNoCacheRpc(code, params, source, sceneType, appId, isRetry);
                // Status -2 is recorded for a missing manager, with none in the slot the hit case
                // fills with bizType, and the current time in the slot it fills with scanTime.
                CacheRecorder.recordCacheOperation2("hit_cache", "none", System.currentTimeMillis(), cacheKey, false, -2, "Exception", 0L);
            } else {
                BizCacheConfig cacheConfig = cacheManager.getCacheConfig();
                if (cacheConfig == null) {
                    //缓存异常，直接Rpc走分类
                    Logger.d("CodeRouter", "routeCode(): Cache is invalid");
                    router.handleNoCacheRpc(code, params, source, sceneType, appId, isRetry);
                    // Status -3 is recorded for a missing config.
                    CacheRecorder.recordCacheOperation2("hit_cache", "none", System.currentTimeMillis(), cacheKey, false, -3, "Error", 0L);
                } else {
                    //refresh the latest value
                    TimeService timeService = (TimeService) ServicePool.getInstance().findService(TimeService.class.getName());
                    // TimeService may be absent from the ServicePool, in which case the device
                    // clock is used instead. The updated config goes back through refreshConfig
                    // before getCache, so the lookup runs after the time is set.
                    if (timeService != null) {
                        cacheConfig.currentSeconds = timeService.getServerTime();
                    } else {
                        cacheConfig.currentSeconds = System.currentTimeMillis();
                    }
                    cacheManager.refreshConfig(cacheConfig);
                    
                    //查询内存缓存
                    CacheItem cacheItem = cacheManager.getCache(cacheKey);
                    if(cacheItem == null) {
                        //缓存未命中，走分类
                        Logger.d("CodeRouter", "routeCode(): Cache is not hitted");
                        // A miss passes null as the cache item, and status -4 is recorded after
                        // routeCodeByRpc returns.
                        router.routeCodeByRpc(code, params, source, sceneType, appId, isRetry, null, true);
                        CacheRecorder.recordCacheOperation2("hit_cache", "none", System.currentTimeMillis(), cacheKey, false, -4, "Fail", 0L);
                    } else {
                        //缓存命中
                        Logger.d("CodeRouter", "routeCode(): Cache is hitted, " + cacheItem.toString());
                        // A hit records status 0 together with the item's bizType and scanTime.
                        CacheRecorder.recordCacheOperation2("hit_cache", cacheItem.bizType, cacheItem.scanTime, cacheKey, true, 0, "", 0L);
                        
                        // The cached objectUrl and handleMethod become a one-entry route list for
                        // the early open.
                        List<RouteInfo> routeInfoList = new ArrayList<RouteInfo>();
                        RouteInfo route = new RouteInfo();
                        route.setUri(cacheItem.objectUrl);
                        route.setMethod(cacheItem.handleMethod);
                        routeInfoList.add(route);
                        
                        // 添加缓存扫码命中信息到perf全局变量
                        if (router.perfData != null) {
                            // perfData may be null; the hit is then still routed but not timed.
                            router.perfData.cacheHit = true;
                            router.perfData.cacheHitTime = System.currentTimeMillis();
                        }
                        // After this log, the pre-open is queued ahead of pending main-thread
                        // messages. routeCodeByRpc is then still called, this time with the cache
                        // item, so a hit does not skip the RPC path.
                        FullLinkSdk.getApi().logEnvInfo("PHASE_SCAN_CODE_IND_CACHE_HIT", "1", null, router.scanSource);
                        
                        // 在消息队列最前端执行前置打开
                        router.mainHandler.postAtFrontOfQueue(new PreRouteRunnable(this, routeInfoList));
                        
                        //success without rpc, 处理跳转路由结果
                        router.routeCodeByRpc(code, params, source, sceneType, appId, isRetry, cacheItem, true);
                    }
                }
            }
        }
    }
}
