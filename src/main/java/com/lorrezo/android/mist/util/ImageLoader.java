/*
 * Loads images for views through the ResProvider from MistCore's config, either remotely by URL or
 * locally by bundle path, and keeps a byte-sized LRU cache of local bitmaps. A single instance is
 * created lazily under a lock, and the static entry points go through it. A remote load first
 * resolves an optional placeholder through the local path, then hands the URL, size options and
 * placeholder to the provider. The provider's result goes to the caller's callback and, unless the
 * callback claims it, to an image view delegate. A local load reads the provider's answer right
 * after the call returns and caches bitmap results under package name plus path.
 */
package com.lorrezo.android.mist.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Debug;
import android.support.v4.util.LruCache;
import android.text.TextUtils;

import com.lorrezo.android.mist.api.Config;
import com.lorrezo.android.mist.api.Env;
import com.lorrezo.android.mist.api.MistCore;
import com.lorrezo.android.mist.delegate.ImageViewDelegate;
import com.lorrezo.android.mist.delegate.ViewDelegate;

import java.util.HashMap;
import java.util.Map;

public class ImageLoader {
    /**
     * Guards creation of the single instance in getInstance.
     */
    private static final Object lock = new Object();
    private static ImageLoader instance;
    private Config.ResProvider resProvider;

    /**
     * Holds only local images loaded through loadLocalImage, keyed by package name and path.
     */
    private LruCache<String, android.graphics.Bitmap> bitmapCache;

    private ImageLoader() {
        resProvider = MistCore.getInstance().getConfig().getResProvider();
        // 1/8 of the native heap size
        int size = Math.max((int) (Debug.getNativeHeapSize() / 8), 1024);
        KbdLog.d("ImageLoader Cache Size:" + size);
        bitmapCache = new LruCache<String, Bitmap>(size) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                // The cache size is measured in bytes rather than
                // number of items.
                return value != null ? value.getByteCount() : 0;
            }
        };
    }

    public static ImageLoader getInstance() {
        // Every call takes the lock, so only one instance is created even when threads race.
        synchronized (lock) {
            if (ImageLoader.instance == null) {
                ImageLoader.instance = new ImageLoader();
            }
        }
        return ImageLoader.instance;
    }

    /**
     * Packs width, height, origin and bizId into the options map that loadImageInternal merges
     * into the provider request; the delegate's resources are used for the placeholder.
     */
    private void loadImageWithParams(Env env, ViewDelegate delegate, String url, String placeholder, int width, int height,
                                     boolean originSize, OnImageDownloadedCallback callback, String bizId) {
        if (delegate == null && callback == null) {
            KbdLog.w("the delegate and downloaded callback should not be null at the same time!");
        } else {
            Map<String, Object> moreParams = new HashMap<String, Object>();
            moreParams.put("width", width);
            moreParams.put("height", height);
            moreParams.put("origin", originSize);
            moreParams.put("bizId", bizId);
            loadImageInternal(env, delegate != null ? delegate.getResources() : null, delegate, url, placeholder, callback, moreParams);
        }
    }

    public static int[] getNearestImageSize(int widthPx, int heightPx) {
        int[] size = new int[]{widthPx, heightPx};
        return getNearestImageSize(size);
    }

    public static int[] getNearestImageSize(int[] size) {
        // The provider's suggestion replaces the requested size only when it has at least two
        // entries and both leading entries are nonzero; otherwise the given array itself is
        // returned, so a result of {0, 300} keeps the request.
        int[] nearest = ImageLoader.getInstance().resProvider.obtainCdnSize(size[0], size[1]);
        if (null != nearest && nearest.length >= 2 && nearest[0] != 0 && nearest[1] != 0) {
            return nearest;
        }
        return size;
    }

    public static void loadImage(Env env, ViewDelegate delegate, String url, String placeholder, int widthPx, int heightPx,
                                 boolean originSize, OnImageDownloadedCallback callback, String bizId) {
        ImageLoader.getInstance().loadImageWithParams(env, delegate, url, placeholder, widthPx, heightPx, originSize, callback, bizId);
    }

    /**
     * A cache hit returns a new BitmapDrawable around the shared bitmap and does not touch the
     * delegate. Only a miss runs the provider callback, which sets the drawable on the delegate
     * when returnCache is true.
     */
    public static Drawable loadLocalImage(Env env, ViewDelegate delegate, Resources res, String bundleImagePath, boolean isBackground, boolean returnCache) {
        BitmapDrawable bitmapDrawable = null;
        // 缓存键包含packageName字段
        String packageNameAndBundleImage = env.packageName + "$" + bundleImagePath;
        Bitmap cacheBitmap = ImageLoader.getInstance().bitmapCache.get(packageNameAndBundleImage);
        if (cacheBitmap != null) {
            // When no resources are given, the application context's resources wrap the cached
            // bitmap.
            Resources resources = res;
            if (resources == null) {
                resources = MistCore.getInstance().
                        getConfig().
                        getClientInfoProvider().
                        getApplicationContext().
                        getResources();
            }
            bitmapDrawable = new BitmapDrawable(resources, cacheBitmap);
        }
        Drawable drawable = bitmapDrawable;

        if (drawable == null) {
            try {
                drawable = ImageLoader.getInstance().loadLocalImageInternal(env, delegate, res, bundleImagePath, isBackground, returnCache);
                // Only bitmap-backed results are cached; other drawable types are reloaded on
                // every call.
                if (drawable instanceof BitmapDrawable) {
                    ImageLoader.getInstance().bitmapCache.put(packageNameAndBundleImage, ((BitmapDrawable) drawable).getBitmap());
                }
            } catch (Throwable t) {
                KbdLog.e("Can't get drawable from resource with id=" + bundleImagePath + " in package '" + env.packageName + "'");
            }
        }

        return drawable;
    }

    /**
     * Uses the delegate's resources, or null so that the cached path falls back to the
     * application's resources.
     */
    public static Drawable loadLocalImage(Env env, ViewDelegate delegate, String bundleImagePath, boolean isBackground, boolean returnCache) {
        return ImageLoader.loadLocalImage(
                env,
                delegate,
                delegate != null ? delegate.getResources() : null,
                bundleImagePath,
                isBackground,
                returnCache
        );
    }

    /**
     * Same as loadImage, with originSize forced to true.
     */
    public static void loadOriginImage(Env env, ViewDelegate delegate, String url, String placeholder, int widthPx, int heightPx, OnImageDownloadedCallback callback, String bizId) {
        ImageLoader.getInstance().loadImageWithParams(env, delegate, url, placeholder, widthPx, heightPx, true, callback, bizId);
    }

    /**
     * Drops every cached local bitmap; remote loads never pass through this cache.
     */
    public void clearLocalCache() {
        if (bitmapCache != null) {
            bitmapCache.evictAll();
        }
    }

    public HashMap<String, Object> getImageCacheInfo(String value) {
        Config.ResProvider.ResParam resParam = new Config.ResProvider.ResParam();
        resParam.value = value;
        // Asks the provider for its cache information on value under the "image" type.
        HashMap<String, Object> info = (HashMap<String, Object>)resProvider.queryCacheInfo("image", resParam);
        return info;
    }

    /**
     * Receives remote results; returning true from onSuccess claims the drawable, so
     * loadImageInternal does not pass it on to an image view delegate.
     */
    public interface OnImageDownloadedCallback {
        public boolean onSuccess(String url, Drawable drawable);
        public boolean onFailure(String errorMsg, Throwable error);
    }

    /** A callback that takes only the drawable, or the failure as an exception. */
    public abstract static class DrawableCallback implements OnImageDownloadedCallback {
        public abstract void onDrawableLoaded(Drawable drawable);

        public abstract void onError(Exception e);

        /**
         * Always returns true, so the delegate never also receives the drawable when this callback
         * is used.
         */
        @Override
        public boolean onSuccess(String url, Drawable drawable) {
            onDrawableLoaded(drawable);
            return true;
        }

        @Override
        public boolean onFailure(String errorMsg, Throwable error) {
            onError(error instanceof Exception ? (Exception) error : new Exception(errorMsg, error));
            return true;
        }
    }

    /**
     * 加载图片
     */
    public void loadImageInternal(Env env, Resources res, final ViewDelegate delegate, final String url, final String placeholder, final OnImageDownloadedCallback callback, Map moreParams) {
        // Either a delegate or a callback is required; with neither, the call only logs.
        if (delegate == null && callback == null) {
            KbdLog.w("the delegate and downloaded callback should not be null at the same time!");
            return;
        }
        Drawable defaultDrawable = null;
        // The placeholder is resolved through the local path with returnCache false, so it is not
        // applied to the view here. It is then reported to the callback first, even when it
        // resolved to null, and the return value of that call is ignored.
        if (!TextUtils.isEmpty(placeholder)) {
            defaultDrawable = loadLocalImage(env, delegate, res, placeholder, false, false);
            if (callback != null) {
                callback.onSuccess(url, defaultDrawable);
            }
        }
        // With an empty URL, the placeholder, possibly null, goes on the view at once, as the
        // image for image views and as the background otherwise, and no provider request is made.
        if (TextUtils.isEmpty(url)) {
            if (delegate != null) {
                if (delegate instanceof ImageViewDelegate) {
                    ((ImageViewDelegate)delegate).setImageDrawable(defaultDrawable);
                } else {
                    delegate.setBackgroundDrawable(defaultDrawable);
                }
            }
            return;
        }
        Config.ResProvider.ResParam resParam = new Config.ResProvider.ResParam();
        resParam.value = url;
        resParam.put("env", env);
        resParam.put("defaultRes", defaultDrawable);
        // moreParams is merged after env and defaultRes, so keys of the same name in it replace
        // them; the view is added last.
        resParam.putAll(moreParams);
        if (delegate != null) {
            resParam.put("view", delegate);
        }

        final long timestamp = System.nanoTime();
        Config.ResProvider.Callback resCallback = new Config.ResProvider.Callback() {
            long callbackStamp = timestamp;

            @Override
            public void onCallback(Config.ResProvider.ResResult result) {
                if (callbackStamp == timestamp) {
                    // Only Drawable values are delivered, and a successful result of any other
                    // type is dropped. The callback gets first claim, and the delegate receives
                    // the drawable only through onImageDrawableLoaded and only if it is an image
                    // view delegate.
                    if (result.success) {
                        if (result.value != null && result.value instanceof Drawable) {
                            Drawable drawable = (Drawable)result.value;
                            if (callback == null || !callback.onSuccess(url, drawable)) {
                                if (delegate != null && delegate instanceof ImageViewDelegate) {
                                    ((ImageViewDelegate) delegate).onImageDrawableLoaded(url, drawable);
                                }
                            }
                        }
                    } else {
                        // Failures reach only the callback; the shown code leaves the delegate
                        // untouched.
                        if (callback != null) {
                            callback.onFailure(result.errorMsg, result.error);
                        }
                    }
                }
            }
        };
        resProvider.obtainRemote("image", resParam, resCallback, true);
    }

    /**
     * 加载本地图片
     */
    public Drawable loadLocalImageInternal(Env env, final ViewDelegate delegate, Resources res, final String local, final boolean isBackground, final boolean callCallback) {
        Config.ResProvider.ResParam resParam = new Config.ResProvider.ResParam();
        resParam.value = local;
        if (delegate != null) {
            resParam.put("view", delegate);
        }
        resParam.put("env", env);
        // Resources are added to the request only when non-null.
        if (res != null) {
            resParam.put("resources", res);
        }

        final Config.ResProvider.ResResult result = new Config.ResProvider.ResResult();
        Config.ResProvider.Callback resCallback = new Config.ResProvider.Callback() {
            @Override
            public void onCallback(Config.ResProvider.ResResult resResult) {
                Drawable drawable = (Drawable) resResult.value;
                result.value = drawable;
                // When callCallback is set, isBackground forces a background; otherwise image view
                // delegates get an image and other views get a background.
                if (callCallback && delegate != null && drawable != null) {
                    if (isBackground) {
                        delegate.setBackgroundDrawable(drawable);
                    }
                    else if (delegate instanceof ImageViewDelegate) {
                        ((ImageViewDelegate)delegate).setImageDrawable(drawable);
                    } else {
                        delegate.setBackgroundDrawable(drawable);
                    }
                }
            }
        };

        // The result is read as soon as obtainLocal returns, so only a value delivered to the
        // callback before then is returned; otherwise the method returns null.
        MistCore.getInstance().getConfig().getResProvider().obtainLocal("image", resParam, resCallback, false);
        return (Drawable) result.value;
    }
}
