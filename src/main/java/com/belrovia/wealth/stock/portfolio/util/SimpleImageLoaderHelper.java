/*
 * Wraps the framework's ImageLoaderService so callers load an image by URL with a small callback
 * interface. The service is looked up once and cached in a static field. loadUrl adapts the
 * service's listener to OnSimpleLoadCallback and runs every callback on the main thread through
 * runUiOnThread.
 */
package com.belrovia.wealth.stock.portfolio.util;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.common.ImageLoaderListener;
import com.alipay.mobile.framework.service.common.ImageLoaderService;

/**
 * ImageService封装类，简化调用
 */
public class SimpleImageLoaderHelper {

    /**
     * Cached image service shared by all calls; set only inside getService.
     */
    private static ImageLoaderService service;

    /**
     * Synchronized so that callers racing on first use see a single lookup; later calls return the
     * cached instance.
     */
    public static synchronized ImageLoaderService getService() {
        if (service == null) {
            String name = ImageLoaderService.class.getName();
            service = (ImageLoaderService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(name);
        }
        return service;
    }

    /**
     * 加载url图片，
     *
     * @param url
     * @param callback
     */
    public static void loadUrl(String url, OnSimpleLoadCallback callback) {
        // Delegates with -1 as both width and height.
        loadUrl(url, -1, -1, callback);
    }

    /**
     * 加载url图片，此方法支持自定义图片大小
     *
     * @param url
     * @param w
     * @param h
     * @param callback
     */
    public static void loadUrl(String url, int w, int h, OnSimpleLoadCallback callback) {
        // A null or empty URL returns at once, and the callback is never invoked.
        if (TextUtils.isEmpty(url)) {
            //链接为空
            return;
        }
        ImageLoaderListener listener = new ImageLoaderListener() {
            @Override
            public void onPreLoad(final String uri) {
                if (callback != null) {
                    runUiOnThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onPreLoad(uri);
                        }
                    });
                }
            }

            @Override
            public void onPostLoad(final String uri, final Bitmap bitmap) {
                // A null bitmap triggers neither the success nor the failure callback.
                if (bitmap != null && callback != null) {
                    runUiOnThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onLoadSuccess(uri, bitmap);
                        }
                    });
                }

            }

            // Cancellation and progress are ignored, so a cancelled load produces no callback.
            @Override
            public void onCancelled(String uri) {
            }


            @Override
            public void onFailed(final String uri, final int code, final String msg) {
                if (callback != null) {
                    runUiOnThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onLoadFail(uri, code, msg);
                        }
                    });
                }
            }

            @Override
            public void onProgressUpdate(String uri, double v) {
            }

        };
        // Two empty strings are passed as the first two startLoad arguments.
        SimpleImageLoaderHelper.getService().startLoad("", "", url, listener, w, h);
    }

    /**
     * 回调接口，
     */
    public interface OnSimpleLoadCallback {
        void onLoadSuccess(String uri, final Bitmap bitmap);

        void onLoadFail(String uri, final int code, final String msg);

        void onPreLoad(String uri);
    }

    /**
     * 在UI线程执行
     *
     * @param runnable
     */
    private static void runUiOnThread(Runnable runnable) {
        // On the main thread the runnable runs inline and synchronously; otherwise it is posted to
        // the main looper.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            //UI线程
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }

}
