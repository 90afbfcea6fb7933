package com.alipay.mobile.citycard.util.image;

import android.graphics.Bitmap;

/**
 * Told when an image has loaded (null on failure), on the loading thread.
 */
public interface ImageCallback {
    void onLoaded(Bitmap image);
}
