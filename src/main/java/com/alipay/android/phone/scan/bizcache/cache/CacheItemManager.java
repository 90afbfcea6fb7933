/*
 * Resolves a scanned code to a cached routing item in three ways: an exact map lookup, a host
 * lookup that turns a network URL into a new item from a host-type entry's host:target list, and a
 * prefix search over matchReplace-type entries that hands each candidate to
 * CacheMatchReplacer.codeMatch. The exact and prefix lookups return nothing unless the config's
 * sha1Key is non-empty, while the host lookup starts from an item the caller already has and
 * ignores the config. Each method first asks the static changeQuickRedirect proxy and returns its
 * result when the proxy reports the call as supported, running its own body only otherwise.
 */
package com.alipay.android.phone.scan.bizcache.cache;

import android.text.TextUtils;
import android.webkit.URLUtil;

import com.alipay.android.phone.scan.bizcache.BizCacheConfig;
import com.alipay.android.phone.scan.bizcache.db.CacheItem;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.bqcscanservice.Logger;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Map;

public class CacheItemManager {
    public static final String TAG = "CacheItemManager";
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 根据code查找缓存并返回缓存对象
     *
     * @param bizCacheConfig 所有扫码配置
     * @param mConfigMap 所有扫码缓存的map
     * @param code 待处理的code
     * @return 缓存的对象item
     */
    public static CacheItem getCacheItemByCode(BizCacheConfig bizCacheConfig, Map<String, CacheItem> mConfigMap, String code) {
        CacheItem item = null;

        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{bizCacheConfig, mConfigMap, code}, null, changeQuickRedirect, true, "getCacheItemByCode(com.alipay.android.phone.scan.bizcache.BizCacheConfig,java.util.Map,java.lang.String)", new Class[]{BizCacheConfig.class, Map.class, String.class}, CacheItem.class);
        if (proxyResult.isSupported) {
            return (CacheItem) proxyResult.result;
        }
        // Only an exact-key match is found; a missing key yields null, and a hit is also dropped
        // when sha1Key is empty, so an empty key turns this lookup off.
        item = mConfigMap.get(code);
        if (item != null && !TextUtils.isEmpty(bizCacheConfig.sha1Key)) {
            return item;
        }
        return null;
    }

    /**
     * 根据缓存对象查找相应的跳转对象
     *
     * @param cacheItem 缓存对象
     * @param code 原始的code
     * @return 实际的跳转的缓存对象
     */
    public static CacheItem getHostCacheItem(CacheItem cacheItem, String code) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{cacheItem, code}, null, changeQuickRedirect, true, "getHostCacheItem(com.alipay.android.phone.scan.bizcache.db.CacheItem,java.lang.String)", new Class[]{CacheItem.class, String.class}, CacheItem.class);
        if (proxyResult.isSupported) {
            return (CacheItem) proxyResult.result;
        } else if (cacheItem == null || TextUtils.isEmpty(code) || !URLUtil.isNetworkUrl(code) || !TextUtils.equals(cacheItem.method, CacheType.HOST.getType()) || TextUtils.isEmpty(cacheItem.destUrl)) {
            return null;
        } else {
            String host = null;
            try {
                // A code that fails URI parsing is logged and then treated like a URI with no
                // host, so the method returns null.
                host = new URI(code).getHost();
            } catch (URISyntaxException e) {
                Logger.e(TAG, "Parse uri: " + code, e);
            }
            if (host == null) {
                return null;
            }
            // destUrl holds comma-separated "host:target" pairs
            String[] strs = cacheItem.destUrl.split(",");
            String[] hosts = null;
            int i = 0;
            while (true) {
                if (strs == null || i >= strs.length) {
                    hosts = null;
                    break;
                }
                hosts = strs[i].split(":");
                if (hosts != null && hosts.length == 2 && TextUtils.equals(host, hosts[0])) {
                    break;
                }
                i++;
            }
            if (hosts != null) {
                // The result is a new item, not the stored one: it keeps the original code, gets
                // priority 0 and bizType OUT_LINK, copies the source item's timing and
                // handleMethod, and takes the matched target as destUrl.
                CacheItem hostCacheItem = new CacheItem();
                hostCacheItem.code = code;
                hostCacheItem.priority = 0;
                hostCacheItem.bizType = "OUT_LINK";
                hostCacheItem.method = CacheType.HOST.getType();
                hostCacheItem.timestamp = cacheItem.timestamp;
                hostCacheItem.expireTime = cacheItem.expireTime;
                hostCacheItem.destUrl = hosts[1];
                hostCacheItem.handleMethod = cacheItem.handleMethod;
                return hostCacheItem;
            }
            return null;
        }
    }

    /**
     * 用name与matchReplace类型缓存的匹配规则做前缀匹配，查找匹配成功的cacheItem
     *
     * @param bizCacheConfig 扫码相关缓存配置
     * @param mConfigMap 缓存map
     * @param code 原始的code
     * @param name 与缓存匹配规则进行前缀匹配的字符串
     *
     * @return 匹配成功的缓存对象
     */
    public static CacheItem getMatchReplaceCacheItem(BizCacheConfig bizCacheConfig, Map<String, CacheItem> mConfigMap, String code, String name) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{bizCacheConfig, mConfigMap, code, name}, null, changeQuickRedirect, true, "getMatchReplaceCacheItem(com.alipay.android.phone.scan.bizcache.BizCacheConfig,java.util.Map,java.lang.String,java.lang.String)", new Class[]{BizCacheConfig.class, Map.class, String.class, String.class}, CacheItem.class);
        if (proxyResult.isSupported) {
            return (CacheItem) proxyResult.result;
        } else if (!TextUtils.isEmpty(bizCacheConfig.sha1Key)) {
            // Returns the first matchReplace entry (method compared ignoring case) whose rules
            // prefix-match name; when several entries match, which one wins depends on the map's
            // iteration order.
            for (Map.Entry<String, CacheItem> next : mConfigMap.entrySet()) {
                CacheItem cacheItem = mConfigMap.get(next.getKey());
                if (cacheItem != null && CacheType.MATCHREPLACE.getType().equalsIgnoreCase(cacheItem.method)) {
                    CacheItem matchedItem = CacheMatchReplacer.codeMatch(name, cacheItem);
                    if (matchedItem != null) {
                        return matchedItem;
                    }
                }
            }
            return null;
        } else {
            return null;
        }
    }
}
