package com.alipay.android.phone.falcon.algorithms;

import android.graphics.Bitmap;

/** Told the result of one frame's card detection (see AlgorithmManager). */
public interface BitmapDetectCallback {
    /**
     * @param resultState the detection's state, 0 for a card found
     * @param bitmap the frame as a picture when a card was found
     * @param detailResult the detector's detail text, "" when it gave none
     */
    void onResult(int resultState, Bitmap bitmap, String detailResult);
}
