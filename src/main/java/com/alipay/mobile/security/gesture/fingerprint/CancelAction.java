package com.alipay.mobile.security.gesture.fingerprint;

/**
 * Told when the user leaves the fingerprint dialog: cancelled it, or chose another way to verify
 * (0 the login password, 1 the gesture).
 */
public interface CancelAction {

    void onCancel();

    void onFallback(int choice);
}
