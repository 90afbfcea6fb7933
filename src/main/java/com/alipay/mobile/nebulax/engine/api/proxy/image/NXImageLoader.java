package com.alipay.mobile.nebulax.engine.api.proxy.image;

import android.graphics.Bitmap;

import com.alipay.mobile.nebulax.common.Proxiable;

import java.util.Map;

/** The client's image loading for the NebulaX runtime (an NXProxy service). */
public interface NXImageLoader extends Proxiable {

    /**
     * Loads the image at url (scaled to width x height when both are positive) and tells the
     * listener; returns the load's task id, for cancel.
     */
    String loadImage(String url, int width, int height, Map<String, Object> context, NXLoadImageListener listener);

    void cancel(String taskId);

    /** The cached bitmap of the image at that size, or null. */
    Bitmap getCacheBitmap(String uri, int width, int height);

    void saveCacheBitmap(String uri, Bitmap bitmap, int width, int height);
}
