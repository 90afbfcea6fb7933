package com.alipay.mobile.antui.api;

/**
 * Told by a title bar that follows a scroll when its colours turn over: {@code reversed} is true
 * once the bar has become opaque (dark content on the bar's colour).
 */
public interface ScrollTitleChangeListener {
    void onChange(boolean reversed);
}
