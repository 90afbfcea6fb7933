package com.alipay.android.phone.falcon.arplatform.algorithm;

import com.alipay.android.phone.falcon.arplatform.FalconARPlatformRecData;

/**
 * Callback that receives one recognition result together with a flag for whether tracking produced
 * it.
 */
public interface FalconAlgorithmCallback {
    void recogfinish(boolean isTrack, FalconARPlatformRecData result);
}
