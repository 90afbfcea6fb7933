/*
 * Holds one process-wide LRU cache of Template objects keyed by string. The cache is built on
 * first request, with a capacity derived from the native heap size, and each entry is weighed by
 * sizeOf. resetCache drops the reference, so the next obtainTemplateCache call builds a new, empty
 * cache.
 */
package com.lorrezo.android.mist.api;

import android.os.Debug;
import android.support.v4.util.LruCache;

import com.lorrezo.android.mist.util.KbdLog;

public class TemplateLruCache {

    private static LruCache<String, Template> cache;

    public static LruCache<String, Template> obtainTemplateCache() {
        if (cache == null) {
            // use 1/16 of the native heap size for this memory cache, at least 1024.
            long nativeMaxMemory = Debug.getNativeHeapSize();
            // The division runs before the cast. A 64 MB heap (67,108,864) gives 4,194,304, and
            // the floor is 1024.
            int cacheSize = (int) (nativeMaxMemory / 16);
            KbdLog.d("Template Cache Size:" + Math.max(cacheSize, 1024));
            cache = new LruCache<String, Template>(Math.max(cacheSize, 1024)) {
                // Entry weights use the same units as the capacity: string data counts 4 per
                // character ("abc" weighs 12), other data weighs 16 plus the id length, and null
                // entries weigh nothing.
                @Override
                protected final int sizeOf(String key, Template value) {
                    //统计大小
                    if (value == null || value.data == null) {
                        return 0;
                    }

                    if (value.data instanceof String) {
                        return ((String) value.data).length() * 4;
                    }
                    return 16 + value.id.length();
                }
            };
        }
        return cache;
    }

    public static void resetCache() {
        cache = null;
    }

    public static final void saveTemplateToCache(String urlOrJson, String data, String templateId) {
    }
}
