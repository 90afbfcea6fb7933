package com.alipay.mobile.beehive.template.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

/**
 * A list adapter that loads more by itself when its list stops at the end (see
 * AutoLoadMoreScrollListener): the loading footer shows and onAutoLoadMore runs; the page tells
 * the end with finishLoading, after which a failure shows the fail footer, whose click retries
 * (onRetry). A click on a row reaches itemClick with the row's position.
 */
public abstract class AutoScrollMoreListAdapter extends BaseAdapter {
    protected Context mContext;
    protected ListView mListView;
    protected View mFootView;
    boolean mIsLoading;

    public AutoScrollMoreListAdapter(Context context, ListView listView) {
        this.mContext = context;
        this.mListView = listView;
        if (listView != null) {
            listView.setOnScrollListener(new AutoLoadMoreScrollListener(this));
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    int row = position - mListView.getHeaderViewsCount();
                    if (row >= 0 && row < getCount()) {
                        itemClick(parent, view, row, id);
                    }
                }
            });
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

    /** Shows the loading footer. */
    void showFooter() {
        removeFooter();
        mFootView = getLoadingView();
        if (mListView != null && mFootView != null) {
            mListView.addFooterView(mFootView, null, false);
        }
    }

    private void removeFooter() {
        if (mListView != null && mFootView != null) {
            mListView.removeFooterView(mFootView);
        }
    }

    /** Stops loading more: the scroll listener loads only while no load runs, so this marks one running. */
    public void disableLoadMore() {
        mIsLoading = true;
        removeFooter();
    }

    public void enableLoadMore() {
        mIsLoading = false;
    }

    public void getMoreFinish(boolean success) {
        finishLoading(success);
    }

    public boolean isLoading() {
        return mIsLoading;
    }

    /** The end of a load: on failure the fail footer, which retries when clicked. */
    public void finishLoading(boolean success) {
        mIsLoading = false;
        removeFooter();
        if (success) {
            mFootView = null;
            return;
        }
        mFootView = getFailView();
        if (mFootView != null && mListView != null) {
            mFootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!mIsLoading) {
                        mIsLoading = true;
                        showFooter();
                        onRetry();
                    }
                }
            });
            mListView.addFooterView(mFootView, null, false);
        }
    }
}
