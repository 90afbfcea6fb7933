package com.alipay.android.phone.lottie;

import android.graphics.Bitmap;

/** An image of an animation: hands on to the player library's asset. */
public class LottieImageAsset {
    final com.airbnb.lottie.LottieImageAsset asset;

    LottieImageAsset(com.airbnb.lottie.LottieImageAsset asset) {
        this.asset = asset;
    }

    public String getId() {
        return asset.getId();
    }

    public String getFileName() {
        return asset.getFileName();
    }

    public Bitmap getBitmap() {
        return asset.getBitmap();
    }
}
