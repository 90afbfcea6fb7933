package com.alipay.mobile.antui.load;

/** The page's side of a pull-to-refresh list: asked to refresh, told when the refresh is over. */
public interface OnPullRefreshListener {
    void onRefresh();

    default void onRefreshFinished() {
    }

    default void onLoadingFinished() {
    }
}
