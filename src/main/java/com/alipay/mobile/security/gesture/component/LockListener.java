package com.alipay.mobile.security.gesture.component;

/** Told the pattern drawn on a LockView when the finger lifts: the cell digits in drawing order. */
public interface LockListener {
    void onLockDone(String pattern);
}
