package com.alipay.mobile.antui.api;

import android.widget.ScrollView;

/** Hears a scroll view's scroll position change. */
public interface AUScrollViewListener {
    void onScrollChanged(ScrollView scrollView, int x, int y, int oldX, int oldY);
}
