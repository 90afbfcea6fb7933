package com.alipay.android.render.engine.listener;

/**
 * Told when the user asks the net error card to load again.
 */
public interface NetErrorRefreshListener {
    void onRefresh();
}
