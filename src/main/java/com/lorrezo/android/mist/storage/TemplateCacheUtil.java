/*
 * Two-tier in-memory store of templates keyed by id. A synchronized pinned map is always consulted
 * first and never evicts. An LRU cache, sized from the native heap and built on first use, holds
 * everything else. The versioned get only returns an entry whose version equals the requested one.
 */
package com.lorrezo.android.mist.storage;

import android.os.Debug;
import android.support.v4.util.ArrayMap;
import android.support.v4.util.LruCache;

import com.lorrezo.android.mist.api.Template;
import com.lorrezo.android.mist.util.KbdLog;

import java.util.Collections;
import java.util.Map;

public class TemplateCacheUtil {
    /**
     * The cache is built lazily by getMemoryCache, and resetCache sets it back to null.
     */
    private static LruCache<String, Template> memoryCache = null;

    //用户持有某些必须稳定存储的模板
    private static Map<String, Template> pinnedCache = Collections.synchronizedMap(new ArrayMap<String, Template>());

    private static synchronized LruCache<String, Template> getMemoryCache() {
        if (memoryCache == null) {
            // A 64 MB native heap gives 67108864 / 16 = 4194304 size units; the floor is 1024.
            int maxSize = (int) (Debug.getNativeHeapSize() / 16);
            maxSize = Math.max(maxSize, 1024);
            KbdLog.d("Template Cache Size:" + maxSize + ", heapSizeRate=16");
            memoryCache = new LruCache<String, Template>(maxSize) {
                @Override
                protected final int sizeOf(String key, Template value) {
                    if (value == null || value.data == null) {
                        return 0;
                    }
                    if (value.data instanceof String) {
                        // String data counts four units per char, so a 1000-char template costs
                        // 4000 units.
                        return ((String) (value.data)).length() * 4;
                    } else {
                        // Non-string data is charged a small fixed amount plus the id length, so
                        // such entries barely count toward the limit.
                        return 16 + value.id.length();
                    }
                }
            };
        }
        return memoryCache;
    }

    public static Template get(String key) {
        Template t = pinnedCache.get(key);
        if (null != t) {
            return t;
        }
        return getMemoryCache().get(key);
    }

    //判断缓存是否匹配
    public static Template get(String key, String version) {
        Template t = pinnedCache.get(key);
        // A pinned entry with another version does not end the search; the LRU copy is still
        // checked.
        if (t != null && t.version != null && t.version.equals(version)) {
            return t;
        }
        t = getMemoryCache().get(key);
        // A null requested version never matches, because equals on a non-null version returns
        // false for null.
        if (t != null && t.version != null && t.version.equals(version)) {
            return t;
        }
        return null;
    }

    public synchronized static String getDigest() {
        LruCache<String, Template> cache = getMemoryCache();
        int total = cache.hitCount() + cache.missCount();
        // Integer percent: 30 hits and 10 misses give 100*30/40 = 75.
        int hitRate = (total == 0 ? 0 : 100 * cache.hitCount() / total);
        int fullPercent = (int) (100.0 * (1.0 * cache.size() / cache.maxSize()));
        return String.format("LruCache[maxSize=%d,size=%d,full=%d%%,hits=%d,misses=%d,hitRate=%d%%]",
                cache.maxSize(), cache.size(), fullPercent, cache.hitCount(), cache.missCount(),
                hitRate);
    }

    public static void put(String key, Template template) {
        put(key, template, false);
    }


    public static void put(String key, Template template, boolean isPinned) {
        if (isPinned) {
            pinnedCache.put(key, template);
        } else {
            getMemoryCache().put(key, template);
        }
    }

    /**
     * The content is stored unpinned, with its id used as the cache key.
     */
    public static void put(String id, String version, String content) {
        Template template = new Template();
        template.id = id;
        template.version = version;
        template.data = content;
        put(id, template, false);
    }

    public static void resetCache() {
        // Only the LRU tier is dropped; the next access builds an empty one with fresh statistics.
        // Pinned entries survive.
        memoryCache = null;
    }
}
