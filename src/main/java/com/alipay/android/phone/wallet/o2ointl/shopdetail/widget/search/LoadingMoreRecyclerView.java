package com.alipay.android.phone.wallet.o2ointl.shopdetail.widget.search;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * The search results list: a vertical list that pages in more rows and can be pulled to refresh.
 * The page ends each load through it: loadMoreComplete after a page came in, toUpLoadMore after a
 * page failed (the next page may be asked for again), noMoreLoading when the server has no more,
 * refreshComplete when a search (or a refresh) ended.
 */
public class LoadingMoreRecyclerView extends RecyclerView {
    private boolean isLoadingData = false;
    private boolean isNoMore = false;
    private boolean isRefreshing = false;
    private boolean lastRefreshSuccess = true;

    public LoadingMoreRecyclerView(Context context) {
        this(context, null);
    }

    public LoadingMoreRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
    }

    /** A page came in: more may be loaded again. */
    public void loadMoreComplete() {
        isLoadingData = false;
    }

    /** A page failed: the load-more state is reset so the next page can be asked for again. */
    public void toUpLoadMore() {
        isLoadingData = false;
        isNoMore = false;
    }

    /** The server has no more pages. */
    public void noMoreLoading() {
        isLoadingData = false;
        isNoMore = true;
    }

    public void refreshComplete() {
        refreshComplete(true);
    }

    /** A search ended; a successful one starts the paging afresh. */
    public void refreshComplete(boolean success) {
        isRefreshing = false;
        lastRefreshSuccess = success;
        if (success) {
            isNoMore = false;
        }
        isLoadingData = false;
    }
}
