package com.alipay.mobile.socialcommonsdk.api.image;

import android.graphics.drawable.BitmapDrawable;

/** Told of each image of a batch as it is loaded. */
public interface ImagesLoadCallBack {
    void onLoad(String url, BitmapDrawable drawable, int index, boolean success);
}
