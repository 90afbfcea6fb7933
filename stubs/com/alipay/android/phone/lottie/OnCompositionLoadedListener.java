/*
 * Stand-in for the Lottie animation library (2.x API) that the app carries under this package:
 * written from the callers only.
 */
package com.alipay.android.phone.lottie;

/** Called on the main thread with the loaded composition, or null when the JSON can't be read. */
public interface OnCompositionLoadedListener {
    void onCompositionLoaded(LottieComposition composition);
}
