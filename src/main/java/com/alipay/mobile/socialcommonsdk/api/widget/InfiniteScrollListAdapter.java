package com.alipay.mobile.socialcommonsdk.api.widget;

import android.content.Context;
import android.database.Cursor;
import android.widget.AbsListView;
import android.widget.CursorAdapter;

/**
 * The adapter of an InfiniteScrollListView: a cursor adapter that hears the list's scrolling and
 * asks for the next page (onScrollNext) once the last row has come into view.
 */
public abstract class InfiniteScrollListAdapter extends CursorAdapter implements AbsListView.OnScrollListener {
    protected InfiniteScrollListPageListener infiniteListPageListener;

    public InfiniteScrollListAdapter(Context context, Cursor cursor, boolean autoRequery) {
        super(context, cursor, autoRequery);
    }

    public void setInfiniteListPageListener(InfiniteScrollListPageListener listener) {
        this.infiniteListPageListener = listener;
    }

    /** More pages follow: the list shows its loading row and asks for the next page at the end. */
    public void notifyHasMore() {
        if (infiniteListPageListener != null) {
            infiniteListPageListener.hasMore();
        }
        notifyDataSetChanged();
    }

    /** The last page is shown: the list drops its loading row. */
    public void notifyEndOfList() {
        if (infiniteListPageListener != null) {
            infiniteListPageListener.endOfList();
        }
        notifyDataSetChanged();
    }

    /** Loads the next page. */
    protected abstract void onScrollNext();

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
            onScrollNext();
        }
    }
}
