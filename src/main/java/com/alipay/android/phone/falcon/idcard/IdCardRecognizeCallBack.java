package com.alipay.android.phone.falcon.idcard;

import android.os.Bundle;

/**
 * Told the outcome of an ID card recognition asked of {@link IdCardRecognizeService}: the result
 * bundle (keys in {@link IdCardRecognizeService.IdCardConstants}), or a bundle carrying the quit
 * flag when the user left or the camera was refused.
 */
public interface IdCardRecognizeCallBack {

    void onResult(Bundle bundle);
}
