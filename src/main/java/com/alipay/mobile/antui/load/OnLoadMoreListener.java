package com.alipay.mobile.antui.load;

/** The page's side of a list that loads more rows when scrolled to its end. */
public interface OnLoadMoreListener {
    void onLoadMore();

    default void onLoadMoreFinished() {
    }
}
