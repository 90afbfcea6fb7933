/*
 * Stand-in for the Lottie animation library (2.x API) that the app carries under this package:
 * written from the callers only.
 */
package com.alipay.android.phone.lottie;

import android.graphics.Bitmap;

/** Gives the bitmap for an image asset of a composition, instead of the assets folder. */
public interface ImageAssetDelegate {
    Bitmap fetchBitmap(LottieImageAsset asset);
}
