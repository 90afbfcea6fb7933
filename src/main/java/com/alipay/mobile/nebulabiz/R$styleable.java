package com.alipay.mobile.nebulabiz;

/**
 * The LottieAnimationView array lists the attribute ids in a fixed order, and each index constant
 * gives its attribute's position, e.g. lottie_fileName at 0. Reordering the array without changing
 * the indices makes lookups read the wrong attribute.
 */
public final class R$styleable {
    public static final int LottieAnimationView_lottie_autoPlay = 1;
    public static final int LottieAnimationView_lottie_cacheStrategy = 6;
    public static final int LottieAnimationView_lottie_colorFilter = 7;
    public static final int LottieAnimationView_lottie_enableMergePathsForKitKatAndAbove = 5;
    public static final int LottieAnimationView_lottie_fileName = 0;
    public static final int LottieAnimationView_lottie_imageAssetsFolder = 3;
    public static final int LottieAnimationView_lottie_loop = 2;
    public static final int LottieAnimationView_lottie_progress = 4;
    public static final int LottieAnimationView_lottie_scale = 8;
    public static final int[] LottieAnimationView = new int[]{R$attr.lottie_fileName, R$attr.lottie_autoPlay, R$attr.lottie_loop, R$attr.lottie_imageAssetsFolder, R$attr.lottie_progress, R$attr.lottie_enableMergePathsForKitKatAndAbove, R$attr.lottie_cacheStrategy, R$attr.lottie_colorFilter, R$attr.lottie_scale};
}
