package com.alipay.mobile.scan.arplatform.app.util;

import com.alipay.android.hackbyte.ClassVerifier;

/**
 * Callback receiving the running shake count, 1 for the first shake of a sequence.
 */
public interface MotionDetector$OnShakeListener {
    Class sInjector = Boolean.TRUE.booleanValue() ? String.class : ClassVerifier.class;

    void onShake(int i);
}
