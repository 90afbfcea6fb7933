package com.alipay.mobile.framework.service.ext.security;

/** Told whether the user passed the gesture (pattern lock) check. */
public interface GestureCallBack {
    void onGestureResult(boolean passed);
}
