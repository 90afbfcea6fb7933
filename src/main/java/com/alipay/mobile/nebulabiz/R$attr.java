package com.alipay.mobile.nebulabiz;

/**
 * Resource ids of the Lottie view attributes; R$styleable refers to them by name.
 */
public final class R$attr {
    public static final int lottie_autoPlay = 687931393;
    public static final int lottie_cacheStrategy = 687931398;
    public static final int lottie_colorFilter = 687931399;
    public static final int lottie_enableMergePathsForKitKatAndAbove = 687931397;
    public static final int lottie_fileName = 687931392;
    public static final int lottie_imageAssetsFolder = 687931395;
    public static final int lottie_loop = 687931394;
    public static final int lottie_progress = 687931396;
    public static final int lottie_scale = 687931400;
}
