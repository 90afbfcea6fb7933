/*
 * Loads images through the platform ImageLoaderService. The service is looked up lazily from the
 * micro application context and kept in a static field for later calls. loadImageDefault delegates
 * to loadImage with -1 for both sizes, and loadImage hands the URL to the service wrapped in a
 * SimpleLoadCallbackAdapter. runOnMainThread is a package-private helper for moving work onto the
 * UI thread.
 */
package com.belrovia.wealth.stock.stocktrade.helper;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.common.ImageLoaderService;

public class SimpleImageLoaderHelper {
    private static ImageLoaderService imageLoaderService = null;

    /**
     * Synchronized, so concurrent first calls perform the lookup only once. If the lookup yields
     * null, the next call tries again.
     */
    private static synchronized ImageLoaderService getImageLoaderService() {
        if (imageLoaderService == null) {
            imageLoaderService = (ImageLoaderService) AlipayApplication.getInstance()
                    .getMicroApplicationContext().findServiceByInterface(ImageLoaderService.class.getName());
        }
        return imageLoaderService;
    }

    public static void loadImage(String url, int width, int height, SimpleImageLoaderHelper.OnSimpleLoadCallback loadCallback) {
        // A null or empty URL is dropped silently, and no callback method is invoked at all.
        if (!TextUtils.isEmpty(url)) {
            getImageLoaderService().startLoad("", "", url, new SimpleLoadCallbackAdapter(loadCallback), width, height);
        }
    }

    public static void loadImageDefault(String url, SimpleImageLoaderHelper.OnSimpleLoadCallback loadCallback) {
        // Passes -1 for both dimensions; any size handling for that value is left to
        // ImageLoaderService.
        loadImage(url, -1, -1, loadCallback);
    }

    // 在主线程执行runnable，已在主线程时直接执行
    static void runOnMainThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            // A new Handler is created on each call. The runnable runs later on the main looper,
            // not before this method returns.
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }

    /**
     * The callback of SimpleImageLoaderHelper's loads (the helper names it by this binary name).
     * SimpleLoadCallbackAdapter delivers each call on the main thread.
     */
    public interface OnSimpleLoadCallback {
        void onPreLoad(String uri);

        void onLoadSuccess(String uri, Bitmap bitmap);

        void onLoadFail(String uri, int code, String msg);
    }
}
