/*
 * Turns a remote route answer into local cache settings. The constructor parses the JSON in
 * extInfo and the first entry of routeInfos, and keeps cacheEnabled at 1 only when every required
 * field is present and valid. supportCache reports that flag, and updateItem copies the parsed
 * values onto a cache item, keeping some of the item's own values where the answer has none. Any
 * exception while parsing turns caching off and sets cacheSize to -1.
 */
package com.alipay.phone.scancode.cache;

import android.text.TextUtils;

import com.alipay.android.phone.scan.bizcache.cache.CacheType;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.mobile.bqcscanservice.Logger;
import com.alipay.mobilecodec.service.pai.res.RouteRes;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 本地的路由信息，如路由信息中有cache字段
 */
public class CacheRouteRes {
    public static ChangeQuickRedirect redirect;

    /**
     * 远程接口返回的路由结果
     */
    public RouteRes        routeRes;

    /**
     * 是否开启缓存
     */
    public int             cacheEnabled;

    /**
     * 目标句柄
     */
    public String          cacheDest;

    /**
     * 缓存行为
     */
    public String          cacheAction;

    /**
     * 缓存条数上限
     */
    public int             cacheSize;

    /**
     * 对象类别
     */
    public String          code;

    /**
     * 对象类型
     */
    public String          bizType;

    /**
     * 方法
     */
    public String          method;

    /**
     * 过期时间
     */
    public long            expireTime;

    /**
     * 优先级
     */
    public int             priority;

    /**
     * 路由方法
     */
    public String          routeMethod;

    /**
     * 路由地址
     */
    public String          routeUri;

    /**
     * 匹配规则
     */
    public String          matchRule = "null";

    /**
     * Checks run in order: isCache sets cacheEnabled first, and each later check can only lower it
     * to 0, so one bad field turns caching off even when isCache was "true". cacheSize defaults to
     * 30 when absent. A size of 0 or below turns caching off and skips every remaining field,
     * leaving code, bizType, method and the route null and matchRule at its "null" text.
     */
    public CacheRouteRes(RouteRes routeRes) {
        this.routeRes = routeRes;
        try {
            JSONObject jRouteRes = new JSONObject(routeRes.extInfo);

            /* 是否开启缓存 */
            if ("true".equalsIgnoreCase(jRouteRes.optString("isCache", null))) {
                this.cacheEnabled = 1;
            } else {
                this.cacheEnabled = 0;
            }

            /* 缓存句柄 */
            String cacheDest = jRouteRes.optString("cacheDest", null);
            if (!TextUtils.isEmpty(cacheDest)) {
                this.cacheDest = cacheDest;
                Logger.d("LocalRouteRes", "Cache3 RPC callback cacheDest: " + cacheDest);
            }

            // cacheAction is read only when isCache was not "true" (compared ignoring case),
            // before any other check has run. Values other than cleanBizType or cleanAll leave it
            // null.
            if (cacheEnabled == 0) {
                /* 缓存行为 */
                String cacheAction = jRouteRes.optString("cacheAction", null);
                if ("cleanBizType".equalsIgnoreCase(cacheAction)) {
                    this.cacheAction = "cleanBizType";
                } else if ("cleanAll".equalsIgnoreCase(cacheAction)) {
                    this.cacheAction = "cleanAll";
                }
            }

            /* 缓存上限 */
            this.cacheSize = Integer.parseInt(jRouteRes.optString("cacheSize", "30"));
            // A non-numeric cacheSize makes parseInt throw, and the catch below sets cacheSize to
            // -1. That keeps a parse failure apart from a configured size of 0 or less, which this
            // branch stores as 0.
            if (this.cacheSize <= 0) {
                this.cacheEnabled = 0;
                this.cacheSize = 0;
            } else {
                /* code */
                this.code = jRouteRes.optString("code", null);
                if (TextUtils.isEmpty(this.code)) {
                    this.cacheEnabled = 0;
                }

                /* bizType */
                this.bizType = jRouteRes.optString("bizType", null);
                if (TextUtils.isEmpty(this.bizType)) {
                    this.cacheEnabled = 0;
                }

                /* method */
                this.method = jRouteRes.optString("method", null);
                // method must equal one of the four CacheType types, ignoring case. A missing or
                // different value turns caching off but is still kept in this.method, and
                // updateItem copies it as is.
                if (TextUtils.isEmpty(this.method)
                    || (!CacheType.REPLACE.getType().equalsIgnoreCase(this.method)
                        && !CacheType.HOST.getType().equalsIgnoreCase(this.method)
                        && !CacheType.MATCHREPLACE.getType().equalsIgnoreCase(this.method)
                        && !CacheType.DIRECT.getType().equalsIgnoreCase(this.method))) {
                    this.cacheEnabled = 0;
                }

                /* Expire time */
                this.expireTime = Long.parseLong(jRouteRes.optString("expireTime", "-1"));
                // A missing expireTime falls back to -1 and so turns caching off; 0 passes this
                // check.
                if (this.expireTime < 0) {
                    this.cacheEnabled = 0;
                }

                /* priority */
                this.priority = Integer.parseInt(jRouteRes.optString("priority", "0"));

                /* 路由之后的请求地址,请求方法*/
                JSONArray jRouteInfo = new JSONArray(routeRes.routeInfos);
                // Only the first routeInfos entry is used. An empty array leaves routeMethod and
                // routeUri null, and optString("uri") gives an empty string for a missing key, so
                // both cases fail the check below.
                if (jRouteInfo.length() > 0) {
                    JSONObject jRouteInfoContent = jRouteInfo.getJSONObject(0);
                    this.routeMethod = jRouteInfoContent.optString("method", null);
                    this.routeUri = jRouteInfoContent.optString("uri");
                }
                if (TextUtils.isEmpty(this.routeMethod) || TextUtils.isEmpty(this.routeUri)) {
                    this.cacheEnabled = 0;
                }

                /* match rule */
                this.matchRule = jRouteRes.optString("matchRule");
                if (CacheType.MATCHREPLACE.getType().equalsIgnoreCase(this.method)
                    && TextUtils.isEmpty(this.matchRule)) {
                    this.cacheEnabled = 0;
                }
            }
        } catch (Exception e) {
            Logger.e("LocalRouteRes", "LocalRouteRes(" + routeRes + ")", e);
            this.cacheEnabled = 0;
            this.cacheSize = -1;
        }
    }

    /** Whether this answer may be routed from the cache: caching is on for it. */
    public boolean supportCache() {
        // Is 1 only when isCache was "true" and no later check or exception reset it to 0.
        return cacheEnabled == 1;
    }

    /**
     * The cache item this answer describes: the given item (a cached one that was made up by the
     * request) or a new one, with the answer's code, type, method, route, expiry and rule.
     */
    public com.alipay.android.phone.scan.bizcache.db.CacheItem updateItem(com.alipay.android.phone.scan.bizcache.db.CacheItem item) {
        // code is kept from the item when the answer has none. objectUrl takes cacheDest first,
        // then the item's existing objectUrl, then routeUri. Every other field is overwritten and
        // timestamp is set to now on each call. scanTime is set only when it is 0 or below, so the
        // first scan time survives later updates.
        com.alipay.android.phone.scan.bizcache.db.CacheItem result = item != null ? item : new com.alipay.android.phone.scan.bizcache.db.CacheItem();
        long now = System.currentTimeMillis();
        if (!TextUtils.isEmpty(code)) {
            result.code = code;
        }
        result.bizType = bizType;
        result.method = method;
        result.handleMethod = routeMethod;
        result.destUrl = routeUri;
        if (!TextUtils.isEmpty(cacheDest)) {
            result.objectUrl = cacheDest;
        } else if (TextUtils.isEmpty(result.objectUrl)) {
            result.objectUrl = routeUri;
        }
        result.expireTime = expireTime;
        result.priority = priority;
        result.matchRule = matchRule;
        result.timestamp = now;
        if (result.scanTime <= 0) {
            result.scanTime = now;
        }
        return result;
    }
}
