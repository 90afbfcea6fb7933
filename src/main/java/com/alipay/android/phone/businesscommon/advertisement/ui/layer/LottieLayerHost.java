package com.alipay.android.phone.businesscommon.advertisement.ui.layer;

/**
 * A layer that shows a Lottie animation; its image assets are fetched from beside the
 * animation's file (LottieImageFetcher).
 */
interface LottieLayerHost {
}
