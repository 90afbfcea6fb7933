/*
 * Caches data-access objects per user so that each class is built once per account (or once per
 * account pair) instead of on every lookup. The two-argument and three-argument overloads without
 * a user id fill in the current user from BaseHelperUtil and delegate to the explicit-user
 * versions. Single-account objects live in objectCache. Pair objects live in mapCache as small
 * insertion-ordered maps keyed by the other account. initCacheForCurrentUser swaps both maps for
 * empty ones, so every later lookup constructs fresh instances. Each method first asks PatchProxy
 * and returns its result when the proxy reports the call as supported.
 */
package com.alipay.mobile.socialcommonsdk.bizdata;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.personalbase.util.ErrorReporter;
import com.alipay.mobile.socialcommonsdk.api.util.BaseHelperUtil;

import java.lang.reflect.Constructor;
import java.util.LinkedHashMap;
import java.util.concurrent.ConcurrentHashMap;

public class UserIndependentCache {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Maps the class simple name plus user id to one instance that passed checkIsGood.
     */
    private static ConcurrentHashMap<String, Object> objectCache = new ConcurrentHashMap<>();
    /**
     * For each class-and-user key, holds a map from the other account id to its instance, in
     * insertion order, with at most 20 entries.
     */
    private static ConcurrentHashMap<String, LinkedHashMap<String,Object>> mapCache = new ConcurrentHashMap<>();
    /**
     * LinkedHashMap is not thread-safe, so every read and write of the inner maps goes through
     * this one monitor.
     */
    private static final Object lock = new Object();
    /**
     * Joins the two parts with no separator, e.g. "Link2CardDaoOp" and "2088" give
     * "Link2CardDaoOp2088".
     */
    private static String composeUserId2(String aUserId, String anotherUserId) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{aUserId, anotherUserId}, null, changeQuickRedirect, true, "composeUserId(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        return aUserId + anotherUserId;
    }

    public static <T extends DaoOpBase> T getCacheObj(Class<T> clazz) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{clazz}, null, changeQuickRedirect, true, "getCacheObj(java.lang.Class)", new Class[]{Class.class}, DaoOpBase.class);
        if (proxy.isSupported) {
            return (T) proxy.result;
        }
        return getCacheObj(BaseHelperUtil.obtainUserId(), clazz);
    }

    public static <T extends DaoOpBase> T getCacheObj(Class<T> clazz, String otherAccount) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{clazz, otherAccount}, null, changeQuickRedirect, true, "getCacheObj(java.lang.Class,java.lang.String)", new Class[]{Class.class, String.class}, DaoOpBase.class);
        if (proxy.isSupported) {
            return (T) proxy.result;
        }
        return getCacheObj(BaseHelperUtil.obtainUserId(), clazz, otherAccount);
    }

    /**
     * Returns a cached instance of the class for the user, creating it with the
     * (String) constructor, or the no-arg one as a fallback.
     */
    public static <T extends DaoOpBase> T getCacheObj(String userId, Class<T> clazz) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{userId, clazz}, null, changeQuickRedirect, true, "getCacheObj(java.lang.String,java.lang.Class)", new Class[]{String.class, Class.class}, DaoOpBase.class);
        if (proxy.isSupported) {
            return (T) proxy.result;
        }
        T obj = null;
        String key = composeUserId2(clazz.getSimpleName(), userId);
        Object t = objectCache.get(key);
        if (t != null) {
            obj = (T) t;
        } else {
            try {
                Constructor<T> c;
                try {
                    // Prefers a (String) constructor and passes it the user id; a class without
                    // one raises NoSuchMethodException and is built with its no-argument
                    // constructor instead.
                    c = clazz.getDeclaredConstructor(String.class);
                    obj = c.newInstance(userId);
                } catch (NoSuchMethodException nsme) {
                    SocialLogger.info("cm", "UserIndependentCache:" + key + " 使用无参构造函数");
                    c = clazz.getDeclaredConstructor();
                    obj = c.newInstance();
                }
                // Only instances reporting checkIsGood are cached; a failing instance is still
                // returned, so the next call builds it again.
                if (obj.checkIsGood()) {
                    objectCache.put(key, obj);
                }
            } catch (Exception e) {
                SocialLogger.error("cm", "UserIndependentCache:" + key + " 构造出错" + e);
                ErrorReporter.logErrorNoRepeat("BIZ_ssdk", "daoGetFail", e);
                obj = null;
            }
        }

        return obj;
    }

    /**
     * Returns a cached instance of the class for the user and the other account,
     * created with the (String, String) constructor.
     */
    public static <T extends DaoOpBase> T getCacheObj(String userId, Class<T> clazz, String anotherUserId) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{userId, clazz, anotherUserId}, null, changeQuickRedirect, true, "getCacheObj(java.lang.String,java.lang.Class,java.lang.String)", new Class[]{String.class, Class.class, String.class}, DaoOpBase.class);
        if (proxy.isSupported) {
            return (T) proxy.result;
        }

        T obj = null;
        String key = composeUserId2(clazz.getSimpleName(), userId);
        // Fast path: a cached instance for this other account is returned without building
        // anything.
        LinkedHashMap<String, Object> map = mapCache.get(key);
        if (map != null) {
            Object t = null;
            synchronized (lock) {
                t = map.get(anotherUserId);
            }
            if (t != null) {
                obj = (T) t;
                return obj;
            }
        } else {
            // A new map is not published yet; it enters mapCache only after a good instance is
            // stored under the lock.
            map = new LinkedHashMap<>();
        }

        try {
            Constructor<T> c = clazz.getDeclaredConstructor(String.class, String.class);
            obj = c.newInstance(userId, anotherUserId);
            if (obj.checkIsGood()) {
                synchronized (lock) {
                    // Re-reading under the lock reuses a map another thread published after the
                    // first lookup, so its entries are not overwritten by this local map.
                    LinkedHashMap<String, Object> existing = mapCache.get(key);
                    if (existing != null) {
                        map = existing;
                    }
                    map.put(anotherUserId, obj);
                    // Insertion order makes the first key the oldest put; each put adds at most
                    // one entry, so removing one keeps the size at 20, e.g. the 21st account
                    // evicts the first.
                    if (map.size() > 20) {//取前面的key，删除最早放入的对象，此处最多有20个对象
                        String firstKey = map.keySet().iterator().next();
                        map.remove(firstKey);
                        SocialLogger.info("cm", "UserIndependentCache:" + key + " 超过限制, 删掉旧的");
                    }
                    mapCache.put(key, map);
                }
            }
        } catch (Exception e) {
            SocialLogger.error("cm", "UserIndependentCache:" + key + " 构造出错" + e);
            ErrorReporter.logErrorNoRepeat("BIZ_ssdk", "daoGetFail", e);
            obj = null;
        }

        return obj;
    }

    public static synchronized void initCacheForCurrentUser() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "initCacheForCurrentUser()", new Class[0], Void.TYPE);
        if (proxy.isSupported) {
            return;
        }
        // Replacing the maps rather than clearing them leaves instances already handed out
        // untouched while new lookups start empty.
        objectCache = new ConcurrentHashMap<>();
        mapCache = new ConcurrentHashMap<>();
        SocialLogger.info("cm", "UserIndependentCache:刷新缓存");
    }
}
