package com.alipay.mobile.commonui.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter that loads more when its list is scrolled to the end: while there is more
 * (hasMore) and auto load is on (mIsAutoLoad), reaching the last row shows the loading footer and asks for more (onMore); the
 * page tells the end with getMoreFinish, after which a failure shows the fail footer, whose
 * click retries (onRetry). A click on a row reaches itemClick with the row's position. The rows
 * may be kept here (mListDatas: addData, addAllData, clear) or by the subclass.
 */
public abstract class ScrollMoreListAdapter extends BaseAdapter
        implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener {
    protected Context mContext;
    protected ListView mListView;
    protected View mFootView;
    protected boolean mIsLoading;
    /** Whether the last load of more failed, so the fail footer waits for a click instead of auto load. */
    private boolean mIsFailed;
    /** Whether reaching the end of the list asks for more by itself (on unless a subclass turns it off). */
    protected boolean mIsAutoLoad = true;
    protected List<Object> mListDatas = new ArrayList<Object>();

    public ScrollMoreListAdapter(ListView listView) {
        this(listView == null ? null : listView.getContext(), listView);
    }

    public ScrollMoreListAdapter(Context context, ListView listView) {
        this.mContext = context;
        this.mListView = listView;
        if (listView != null) {
            listView.setOnScrollListener(this);
            listView.setOnItemClickListener(this);
        }
    }

    protected abstract View getItemView(int position, View convertView, ViewGroup parent);

    protected abstract View getLoadingView();

    protected abstract View getFailView();

    protected abstract boolean hasMore();

    protected abstract void onMore();

    protected abstract void onRetry();

    protected abstract void itemClick(AdapterView<?> parent, View view, int position, long id);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getItemView(position, convertView, parent);
    }

    protected void addFooterView() {
        if (mListView != null && mFootView != null && mListView.getFooterViewsCount() == 0) {
            mListView.addFooterView(mFootView, null, false);
        }
    }

    @Override
    public int getCount() {
        return mListDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mListDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void addData(Object data) {
        mListDatas.add(data);
        notifyDataSetChanged();
    }

    public void addAllData(List<Object> datas) {
        if (datas != null) {
            mListDatas.addAll(datas);
        }
        notifyDataSetChanged();
    }

    public void clear() {
        mListDatas.clear();
        notifyDataSetChanged();
    }

    public void removeFooterView() {
        if (mListView != null && mFootView != null) {
            mListView.removeFooterView(mFootView);
        }
    }

    /** The end of a load of more: on failure the fail footer, which retries when clicked. */
    public void getMoreFinish(boolean success) {
        mIsLoading = false;
        mIsFailed = !success;
        removeFooterView();
        if (!success) {
            mFootView = getFailView();
            if (mFootView != null) {
                mFootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!mIsLoading) {
                            mIsLoading = true;
                            removeFooterView();
                            mFootView = getLoadingView();
                            addFooterView();
                            onRetry();
                        }
                    }
                });
                addFooterView();
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (mIsAutoLoad && !mIsFailed && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount && !mIsLoading && hasMore()) {
            mIsLoading = true;
            removeFooterView();
            mFootView = getLoadingView();
            addFooterView();
            onMore();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int row = position - (mListView == null ? 0 : mListView.getHeaderViewsCount());
        if (row >= 0 && row < getCount()) {
            itemClick(parent, view, row, id);
        }
    }
}
