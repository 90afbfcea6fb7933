package com.alipay.mobile.citycard.util.image;

import android.app.Activity;
import android.graphics.Bitmap;

import com.alipay.mobile.common.logging.LogCatLog;

/**
 * the image load task runnable.
 */
final class ImageLoadTask implements Runnable {
    /**
     * load image async.
     * @param activity the activity
     * @param url the image url
     * @param idImageCallback the callback to notify after load
     */
    ImageLoadTask(Activity activity, String url, ImageCallback idImageCallback) {
        this.activity = activity;
        this.url = url;
        this.callback = idImageCallback;
    }

    final Activity activity;
    final String url;
    final ImageCallback callback;

    @Override
    public final void run() {
        try {
            // The activity serves only as the Context for file storage.
            final Bitmap image = ImageLoaderUtil.loadImage(activity, url);

            if (callback != null) {
                // This runs on the background thread, not the UI thread, and image is null on any
                // failure. The callback must handle null and post UI work itself.
                callback.onLoaded(image);
            }

        } catch (Exception e) {
            LogCatLog.e("CityCard/ImageLoaderUtil", "exception on async loading image", e);
        }
    }
}
