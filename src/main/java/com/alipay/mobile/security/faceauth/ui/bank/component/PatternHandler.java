package com.alipay.mobile.security.faceauth.ui.bank.component;

import android.os.Handler;
import android.os.Looper;

/** The pattern's handler on the main thread, for its delayed view tasks. */
final class PatternHandler extends Handler {
    final SimpleFaceDetectPattern pattern;

    PatternHandler(SimpleFaceDetectPattern pattern) {
        super(Looper.getMainLooper());
        this.pattern = pattern;
    }
}
