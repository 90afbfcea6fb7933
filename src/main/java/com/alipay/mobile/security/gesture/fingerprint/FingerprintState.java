package com.alipay.mobile.security.gesture.fingerprint;

/**
 * Which unlocker callback and which screen are current, and the last result that ended a
 * register or authenticate attempt (-1 none yet).
 */
final class FingerprintState {

    int lastResultCode = -1;
    int callbackId = -1;
    int activityId = -1;

    static FingerprintState create() {
        return new FingerprintState();
    }
}
