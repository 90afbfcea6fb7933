package com.alipay.mobile.antui.api;

/** Told when a watched view's visibility changes (View.VISIBLE, INVISIBLE or GONE). */
public interface VisibilityChangeObserver {
    void visibilityChanged(int visibility);
}
