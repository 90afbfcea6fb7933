package com.alipay.mobile.socialcommonsdk.api.widget;

/** Told by a paging list's adapter whether more pages follow (show the loading row) or not. */
public interface InfiniteScrollListPageListener {
    void endOfList();

    void hasMore();
}
