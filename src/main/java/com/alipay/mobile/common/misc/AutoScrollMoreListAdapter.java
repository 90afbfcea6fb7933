package com.alipay.mobile.common.misc;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

/**
 * A list adapter that loads more by itself: while loading more is enabled and no load runs, a
 * scroll that comes to rest at the list's end shows the loading footer and runs onAutoLoadMore;
 * getMoreFinish ends the load. Row clicks stay with the list's own listener.
 */
public abstract class AutoScrollMoreListAdapter extends BaseAdapter implements AbsListView.OnScrollListener {
    protected Context mContext;
    protected ListView mListView;
    private View mFootView;
    private boolean mLoadMoreEnabled;
    private boolean mIsLoading;
    private boolean mAtEnd;

    public AutoScrollMoreListAdapter(Context context, ListView listView) {
        this.mContext = context;
        this.mListView = listView;
        if (listView != null) {
            listView.setOnScrollListener(this);
        }
    }

    protected abstract View getItemView(int position, View convertView, ViewGroup parent);

    protected abstract View getLoadingView();

    protected abstract View getFailView();

    protected abstract void onAutoLoadMore();

    protected abstract void onRetry();

    protected abstract void itemClick(AdapterView<?> parent, View view, int position, long id);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getItemView(position, convertView, parent);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void enableLoadMore() {
        mLoadMoreEnabled = true;
    }

    public void disableLoadMore() {
        mLoadMoreEnabled = false;
        getMoreFinish();
    }

    /** The end of a load-more: the loading footer goes and the next one may start. */
    public void getMoreFinish() {
        mIsLoading = false;
        if (mListView != null && mFootView != null) {
            mListView.removeFooterView(mFootView);
        }
        mFootView = null;
    }

    /** Drops a running load-more before the list is filled anew. */
    public void clear() {
        getMoreFinish();
        notifyDataSetChanged();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        mAtEnd = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE && mAtEnd && mLoadMoreEnabled && !mIsLoading) {
            mIsLoading = true;
            mFootView = getLoadingView();
            if (mListView != null && mFootView != null) {
                mListView.addFooterView(mFootView, null, false);
            }
            onAutoLoadMore();
        }
    }
}
