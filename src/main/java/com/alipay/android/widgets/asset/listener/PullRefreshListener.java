/*
 * Callback interface with a single startRefresh method for signalling that a pull refresh should
 * begin.
 */
package com.alipay.android.widgets.asset.listener;

public interface PullRefreshListener {
    void startRefresh();
}
