package com.alipay.android.phone.businesscommon.advertisement.biz;

import android.graphics.drawable.BitmapDrawable;

/**
 * Told when an ad image has been loaded.
 */
public interface ImageLoadCallback {
    void onImageLoaded(BitmapDrawable drawable);
}
