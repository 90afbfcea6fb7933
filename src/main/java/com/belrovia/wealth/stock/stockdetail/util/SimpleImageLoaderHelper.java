/*
 * Loads an image by URL through the framework ImageLoaderService and reports the result to an
 * OnSimpleLoadCallback on the main thread. The service is looked up under a class lock and kept in
 * a static field; each loadImage call registers an anonymous listener that forwards only
 * successful loads and failures.
 */
package com.belrovia.wealth.stock.stockdetail.util;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.common.ImageLoaderListener;
import com.alipay.mobile.framework.service.common.ImageLoaderService;

/**
 * 简单使用imageLoader
 *
 */
public class SimpleImageLoaderHelper {
    private static ImageLoaderService imageLoaderService;

    private static synchronized ImageLoaderService getImageLoaderService() {
        // The lookup is cached only once it returns non-null, so a missing service is looked up
        // again on the next call.
        if (imageLoaderService == null) {
            imageLoaderService = (ImageLoaderService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(
                    ImageLoaderService.class.getName());
        }
        return imageLoaderService;
    }

    public static void loadImage(String url, final OnSimpleLoadCallback callback) {
        // An empty or null URL starts no load and never invokes the callback.
        if (!TextUtils.isEmpty(url)) {
            getImageLoaderService().startLoad("", "", url, new ImageLoaderListener() {

                @Override
                public void onProgressUpdate(String key, double percentDone) {

                }

                @Override
                public void onPreLoad(String key) {
                }

                @Override
                public void onPostLoad(String key, final Bitmap bitmap) {
                    // A null bitmap reports neither success nor failure, so the callback may never
                    // hear back.
                    if (bitmap != null && callback != null) {
                        // A callback already on the main looper runs at once; from any other
                        // thread it is posted to the main looper, so UI code in the callback runs
                        // on the main thread.
                        if (Looper.myLooper() == Looper.getMainLooper()) {
                            callback.onSuccess(bitmap);
                        } else {
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onSuccess(bitmap);
                                }
                            });
                        }
                    }
                }

                @Override
                public void onFailed(String key, int errCode, String errMsg) {
                    // Failures ignore the error code and message and call onError under the same
                    // thread rule.
                    if (callback != null) {
                        if (Looper.myLooper() == Looper.getMainLooper()) {
                            callback.onError();
                        } else {
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onError();
                                }
                            });
                        }
                    }
                }

                @Override
                public void onCancelled(String key) {

                }
            }, -1, -1);
        }
    }

    public interface OnSimpleLoadCallback {
        public void onSuccess(Bitmap bitmap);

        public void onError();
    }

}
