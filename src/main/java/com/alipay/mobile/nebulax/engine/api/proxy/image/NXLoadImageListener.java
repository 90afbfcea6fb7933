package com.alipay.mobile.nebulax.engine.api.proxy.image;

import android.graphics.Bitmap;

/** What a caller of NXImageLoader.loadImage hears: the bitmap, or why there is none. */
public interface NXLoadImageListener {

    void onBitmapLoaded(Bitmap bitmap);

    void onBitmapFailed(Exception e);
}
