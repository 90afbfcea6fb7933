package com.androidquery.callback;

import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for android-query's bitmap callback (the library is served by no registry): only its
 * in-memory bitmap cache, which the application empties when memory runs low.
 */
public class BitmapAjaxCallback {

    private static final Map<String, Bitmap> sMemCache = new HashMap<>();

    public static void clearCache() {
        synchronized (sMemCache) {
            sMemCache.clear();
        }
    }
}
