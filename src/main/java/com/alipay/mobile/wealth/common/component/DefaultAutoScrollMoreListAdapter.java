package com.alipay.mobile.wealth.common.component;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.mobile.beehive.template.adapter.AutoScrollMoreListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The paged list adapter of the wealth pages: it holds the rows loaded so far (mListDatas), shows
 * a plain loading footer while the next page loads and a failure footer that retries on a tap,
 * and asks its RefreshAndLoadMoreViewController for the next page when the list is scrolled to
 * its end. A page gives the row views (getItemView) and handles a tap on a row (itemClick, with
 * the row's position; the adapter is also the list's item click listener).
 */
public abstract class DefaultAutoScrollMoreListAdapter extends AutoScrollMoreListAdapter
        implements AdapterView.OnItemClickListener {

    protected List<Object> mListDatas = new ArrayList<Object>();
    RefreshAndLoadMoreViewController controller;

    public DefaultAutoScrollMoreListAdapter(Context context, ListView listView) {
        super(context, listView);
    }

    @Override
    public int getCount() {
        return mListDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return position >= 0 && position < mListDatas.size() ? mListDatas.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int row = position - (mListView == null ? 0 : mListView.getHeaderViewsCount());
        if (row >= 0 && row < getCount()) {
            itemClick(parent, view, row, id);
        }
    }

    @Override
    protected View getLoadingView() {
        return footer("加载中...");
    }

    @Override
    protected View getFailView() {
        return footer("加载失败，点击重试");
    }

    private View footer(String text) {
        TextView view = new TextView(mContext);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(0xFF999999);
        int padding = (int) (16 * mContext.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        view.setText(text);
        view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT));
        return view;
    }

    @Override
    protected void onAutoLoadMore() {
        if (controller != null) {
            controller.loadMore();
        } else {
            finishLoading(true);
        }
    }

    @Override
    protected void onRetry() {
        onAutoLoadMore();
    }
}
