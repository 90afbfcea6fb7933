package com.alipay.mobile.security.gesture.component;

/** Told what happened on the gesture-setting screen; the string is the set pattern on SETSUCCESS. */
public interface OnSetViewEventListener {
    void onSetViewEvent(AlipaySetPattern.SetViewEvent event, String pattern);
}
