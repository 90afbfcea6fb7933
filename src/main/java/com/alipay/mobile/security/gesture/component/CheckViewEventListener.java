package com.alipay.mobile.security.gesture.component;

/** Told what happened on the gesture check screen (AlipayPattern). */
public interface CheckViewEventListener {
    void onCheckViewEvent(AlipayPattern.CheckViewEvent event);
}
