package com.alipay.android.phone.lottie;

import android.graphics.Bitmap;

/** Gives the bitmap of an image asset of an animation (set on a LottieAnimationView). */
public interface ImageAssetDelegate {
    Bitmap fetchBitmap(LottieImageAsset asset);
}
