package com.alipay.mobile.nebulax.engine.api.model;

/** Told when a view's content scrolls. */
public interface ScrollChangedCallback {

    void onScroll(int x, int y);
}
