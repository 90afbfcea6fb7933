package com.alipay.android.phone.mobilecommon.multimedia.graphics;

import android.graphics.Bitmap;

import com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel;

/**
 * Works on a loaded bitmap before it is cached and shown (rounding, borders, thumbnails). The key
 * tells the cached results of different plugins apart.
 */
public interface ImageWorkerPlugin {
    String getPluginKey();

    Bitmap process(APMultimediaTaskModel taskModel, Bitmap bitmap);
}
