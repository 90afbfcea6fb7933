package com.alipay.mobile.pubsvc.ui.component;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.alipay.mobile.publicsvc.ppchat.proguard.resources.ResourceIds;

/**
 * A list's load-more footer: once the list is scrolled to its last row it shows a loading row and
 * asks its listener for the next page, until it is told that no more follows.
 */
public class MoreListItem implements AbsListView.OnScrollListener {

    public interface IMoreDataListener {
        void onScrollStateChanged(AbsListView view, int scrollState);

        void getMoreData(AbsListView view, int firstVisibleItem);
    }

    private final ListView listView;
    private final View loadingView;
    private IMoreDataListener listener;
    private boolean loading;
    private boolean ended;

    public MoreListItem(ListView listView, IMoreDataListener listener) {
        this.listView = listView;
        this.listener = listener;
        loadingView = LayoutInflater.from(listView.getContext()).inflate(ResourceIds.Layout2.list_view_loading_header, listView, false);
        listView.setOnScrollListener(this);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (listener != null) {
            listener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (loading || ended || listener == null || visibleItemCount == 0 || firstVisibleItem + visibleItemCount < totalItemCount) {
            return;
        }
        loading = true;
        listView.addFooterView(loadingView);
        listener.getMoreData(view, firstVisibleItem);
    }

    /** A page came in: the loading row goes and the next scroll to the end asks again. */
    public void hasLoadMoreList() {
        loading = false;
        listView.removeFooterView(loadingView);
    }

    /** Nothing more follows: the footer says so and the list asks no more. */
    public void hasEndLoadList() {
        hasLoadMoreList();
        ended = true;
        listView.addFooterView(LayoutInflater.from(listView.getContext()).inflate(ResourceIds.Layout2.list_footer_no_more, listView, false));
    }

    public void destroy() {
        listener = null;
        listView.setOnScrollListener(null);
    }
}
