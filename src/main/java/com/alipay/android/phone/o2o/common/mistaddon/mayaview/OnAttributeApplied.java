package com.alipay.android.phone.o2o.common.mistaddon.mayaview;

import com.alipay.android.phone.o2o.common.mistaddon.mayaview.config.LottieBasicConfig;

/**
 * A Lottie layer config that acts once the view's attributes are applied: it loads its animation
 * and reports through the callback when it is ready or failed.
 */
public interface OnAttributeApplied {

    void onAttributeApplied(LottieBasicConfig.OnLottieDownLoadCallback callback);
}
