package com.alipay.mobile.security.faceauth.ui.bank;

import android.os.Handler;
import android.os.Looper;

/** The page's handler on the main thread, for its delayed tasks. */
final class FaceDetectHandler extends Handler {
    final SimpleFaceDetectActivity activity;

    FaceDetectHandler(SimpleFaceDetectActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }
}
