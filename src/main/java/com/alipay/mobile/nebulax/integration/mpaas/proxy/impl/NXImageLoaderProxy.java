/*
 * Adapts the engine's image-loading interface to the platform multimedia image service, which is
 * looked up once and kept in a field. A load builds display options, records the new task id
 * against the URL so that cancel can later pass that URL to the service, and then hands the
 * request on. The bitmap reaches the listener through the displayer callback, while the download
 * callback only clears the record or reports errors. The two cache methods read and write the
 * service's memory cache under the same business id that loads use.
 */
package com.alipay.mobile.nebulax.integration.mpaas.proxy.impl;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.view.View;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.APDisplayer;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.APImageDownLoadCallback;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APCacheBitmapReq;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageDownloadRsp;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.CacheImageOptions;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.CutScaleType;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.load.DisplayImageOptions;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.nebulax.common.utils.NXLogger;
import com.alipay.mobile.nebulax.engine.api.proxy.image.NXImageLoader;
import com.alipay.mobile.nebulax.engine.api.proxy.image.NXLoadImageListener;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * NXImageLoader代理实现
 */
public class NXImageLoaderProxy implements NXImageLoader {
    private static String TAG = "NXImageLoaderProxy";
    private MultimediaImageService imageService = null;
    /**
     * Maps each task id returned by loadImage to its URL; the download callback removes the entry
     * on success or error, and cancel reads it.
     */
    private Map<String,String> loadIds = new HashMap<String, String>();
    /**
     * Incremented before each use, so the first task id handed out is "2".
     */
    private AtomicLong taskIdCounter = new AtomicLong(1);//任务id

    /**
     * Resolves the service through the launcher's micro-application context on first use and
     * reuses the field afterwards; if the lookup gives null, it is tried again on the next call.
     */
    private MultimediaImageService getMultimediaImageService() {
        if (imageService == null) {
            imageService = (MultimediaImageService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(MultimediaImageService.class.getName());
        }
        return imageService;
    }

    @Override
    public String loadImage(String url, int width, int height, @Nullable Map<String, Object> context,
                             final NXLoadImageListener loadImageListener) {

        NXLogger.d(TAG, " NXImageLoaderProxy start load image url=" + url);
        // Without a listener there is nowhere to deliver a result, so no load starts and the empty
        // string is returned instead of a task id.
        if (loadImageListener == null) {
            NXLogger.e(TAG,"loadImageListener is null ,return");
            return "";
        }
        final String taskId = String.valueOf(taskIdCounter.addAndGet(1));

        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        // Success is delivered here rather than in onSucc: a BitmapDrawable with a non-null bitmap
        // goes to onBitmapLoaded, and anything else is reported as a failure.
        builder.displayer(new APDisplayer() {
            @Override
            public final void display(View view, Drawable drawable, String uri) {
                if (drawable instanceof BitmapDrawable) {
                    Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                    NXLogger.d(TAG, "display url=" + uri);
                    if (null != bitmap) {
                        loadImageListener.onBitmapLoaded(bitmap);
                        return;
                    }
                }
                loadImageListener.onBitmapFailed(new Exception("bitmap is null or drawable isn't BitmapDrawable"));
                return;
            }
        });

        // A zero or negative value in either dimension lifts both limits to Integer.MAX_VALUE, so
        // with KEEP_RATIO the image is not bounded by a requested size; e.g. 300x0 becomes
        // MAX_VALUE x MAX_VALUE, not 300 x MAX_VALUE.
        if (width > 0 && height > 0) {
            builder.width(width);
            builder.height(height);
        } else {
            builder.width(Integer.MAX_VALUE);
            builder.height(Integer.MAX_VALUE);
        }
        builder.imageScaleType(CutScaleType.KEEP_RATIO);
        DisplayImageOptions options = builder.build();

        // Recorded before the service call, so cancel can find the URL while the request is in
        // flight.
        loadIds.put(taskId, url);

        try {

            getMultimediaImageService().loadImage(url, null, options, new APImageDownLoadCallback() {
                @Override
                public void onProcess(String s, int i) {
                }

                @Override
                public void onSucc(APImageDownloadRsp apImageDownloadRsp) {
                    NXLogger.d(TAG, "onSuccess");
                    // Only the record is cleared here; the listener is notified by the displayer,
                    // not by this callback.
                    loadIds.remove(taskId);
                }

                @Override
                public void onError(APImageDownloadRsp apImageDownloadRsp, Exception e) {
                    NXLogger.d(TAG, "loadImage onError " + url);
                    loadIds.remove(taskId);
                    loadImageListener.onBitmapFailed(e);
                }
            }, "NebulaImage");
        } catch (Exception e) {
            // A failure thrown by the service call itself is reported to the listener, and the
            // task id is still returned below.
            NXLogger.e(TAG, "loadImage Exception", e);
            loadImageListener.onBitmapFailed(e);
        }

        return taskId;
    }
    /**
     * Cancels by the URL recorded for the task, not by the task id itself.
     */
    @Override
    public void cancel(String taskId) {
        NXLogger.d(TAG, " NXImageLoaderProxy cancel load image taskId=" + taskId);
        final String loadId = loadIds.get(taskId);
        getMultimediaImageService().cancelLoad(loadId);
    }

    /**
     * Reads only the memory cache, since loadFromDiskCache is false, using the same size and scale
     * rules as loadImage; any exception is logged and yields null.
     */
    @Override
    public Bitmap getCacheBitmap(String uri, int width, int height) {
        Bitmap result = null;
        try {
            NXLogger.d(TAG, "getCache Bitmap key : " + uri + " width: " + width + " height: " + height);
            APCacheBitmapReq apCacheBitmapReq = new APCacheBitmapReq(uri);
            if (width > 0 && height > 0) {
                apCacheBitmapReq.width = width;
                apCacheBitmapReq.height = height;
            } else {
                apCacheBitmapReq.width = Integer.MAX_VALUE;
                apCacheBitmapReq.height = Integer.MAX_VALUE;
            }
            apCacheBitmapReq.cutScaleType = CutScaleType.KEEP_RATIO;
            apCacheBitmapReq.businessId = "NebulaImage";
            apCacheBitmapReq.loadFromDiskCache = false;

            result = getMultimediaImageService().loadCacheBitmap(apCacheBitmapReq);
        } catch (Exception e) {
            NXLogger.e(TAG, "getCacheBitmap Exception", e);
        }
        return result;
    }

    /**
     * A null bitmap is ignored; otherwise the bitmap is stored in memory only, under the same size
     * rule and business id as loads, and exceptions are logged rather than thrown.
     */
    @Override
    public void saveCacheBitmap(String uri, Bitmap bitmap, int width, int height) {
        if (bitmap == null) {
            return;
        }
        try {
            NXLogger.d(TAG, "saveCache Bitmap key : " + uri);
            CacheImageOptions imageOptions = new CacheImageOptions();
            imageOptions.setCacheInMem(true);
            imageOptions.setCacheInDisk(false);
            if (width > 0 && height > 0) {
                imageOptions.width = width;
                imageOptions.height = height;
            } else {
                imageOptions.width = Integer.MAX_VALUE;
                imageOptions.height = Integer.MAX_VALUE;
            }
            imageOptions.cutScaleType = CutScaleType.KEEP_RATIO;
            getMultimediaImageService().saveImageCache(bitmap, uri, imageOptions, "NebulaImage");
        } catch (Exception e) {
            NXLogger.e(TAG, "saveCacheBitmap Exception", e);
        }
    }
}
