package com.alipay.mobile.common.listener;

/** Told when a page's scrolling crosses the point where its title bar changes. */
public interface ScrollTitleChangeListener {
    void onChange(boolean changed);
}
