package com.alipay.android.phone.businesscommon.globalsearch.page;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.alipay.mobile.framework.LauncherApplicationAgent;

import java.io.File;

/**
 * The search pages' icon loading: the icons shown so far, kept by key ({@link #bitmapCache}), and
 * the local file each icon url and size is kept in.
 */
public class IconLoader {

    /** The icons already shown, by their request's cache key. */
    final LruCache<String, Bitmap> bitmapCache = new LruCache<String, Bitmap>(64);

    /** One icon asked for a view: its cache key, its size, and whether it is the view's background or image. */
    public static class LoadRequest {
        public String cacheKey;
        public int iconSize;
        public boolean asBackground;
        public boolean asImageSource;
    }

    /** Told the downloaded icon on the main thread (null when it could not be had). */
    public interface BitmapCallback {
        void onBitmapLoaded(Bitmap bitmap);
    }

    /**
     * The local file of an icon url at a size, in the app's cache folder; a null url throws, as
     * there is no file for it.
     */
    public static String buildLocalPath(String url, int iconSize) {
        File folder = new File(LauncherApplicationAgent.getInstance().getApplicationContext().getCacheDir(),
                "search_icons");
        return new File(folder, Integer.toHexString(url.hashCode()) + "_" + url.length() + "_" + iconSize).getPath();
    }
}
