package com.alipay.android.phone.lottie;

/** Told when LottieComposition.Factory has read an animation. */
public interface OnCompositionLoadedListener {
    void onCompositionLoaded(LottieComposition composition);
}
