/*
 * A ListView that shows a loading footer, supplied by the caller, while more pages are available.
 * setAdapter accepts only an InfiniteScrollListAdapter. It registers this view as the adapter's
 * page listener and the adapter as the scroll listener, so hasMore and endOfList can add or remove
 * the footer. The loadingViewAdded flag ensures the footer is attached at most once.
 * setLoadingView must be called before hasMore, because a null view makes both footer calls do
 * nothing.
 */
package com.alipay.mobile.socialcommonsdk.api.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;

/**
 * @ClassName: InfiniteScrollListView
 * @Description: 支持滚动加载更多的ListView
 */

public class InfiniteScrollListView extends ListView implements InfiniteScrollListPageListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    private View loadingView;

    /**
     * True while the loading footer is attached. It guards against adding the footer twice or
     * removing it when absent.
     */
    private boolean loadingViewAdded = false;

    public InfiniteScrollListView(final Context context) {
        super(context);
    }

    public InfiniteScrollListView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public InfiniteScrollListView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * @Title: addLoadingView
     * @Description: 添加加载视图
     */
    private void addLoadingView(ListView listView, View view) {
        if (PatchProxy.proxy(new Object[]{listView, view}, this, changeQuickRedirect, false,
                "addLoadingView(android.widget.ListView,android.view.View)", new Class[]{ListView.class, View.class},
                void.class).isSupported) {
            return;
        }

        if (listView == null || view == null) {
            return;
        }

        // Repeated hasMore calls do not stack duplicate footers.
        if (loadingViewAdded) {
            return;
        }

        listView.addFooterView(view);
        loadingViewAdded = true;
    }

    /**
     * @Title: removeLoadingView
     * @Description: 移除加载视图
     */
    private void removeLoadingView(ListView listView, View view) {
        if (PatchProxy.proxy(new Object[]{listView, view}, this, changeQuickRedirect, false,
                "removeLoadingView(android.widget.ListView,android.view.View)", new Class[]{ListView.class, View.class},
                void.class).isSupported) {
            return;
        }

        if (listView == null || view == null) {
            return;
        }

        // Calling endOfList again after removal does nothing.
        if (!loadingViewAdded) {
            return;
        }

        listView.removeFooterView(view);
        loadingViewAdded = false;

    }

    @Override
    public void endOfList() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "endOfList()", new Class[0],
                void.class).isSupported) {
            return;
        }
        removeLoadingView(this, loadingView);
    }

    @Override
    public void hasMore() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "hasMore()", new Class[0],
                void.class).isSupported) {
            return;
        }
        addLoadingView(this, loadingView);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (PatchProxy.proxy(new Object[]{adapter}, this, changeQuickRedirect, false,
                "setAdapter(android.widget.ListAdapter)", new Class[]{ListAdapter.class}, void.class).isSupported) {
            return;
        }
        // Any other adapter is ignored and super.setAdapter is never called, so the list keeps its
        // previous adapter.
        if (!(adapter instanceof InfiniteScrollListAdapter)) {
            return;
        }
        final InfiniteScrollListAdapter infiniteAdapter = (InfiniteScrollListAdapter) adapter;
        infiniteAdapter.setInfiniteListPageListener(this);
        this.setOnScrollListener(infiniteAdapter);
        // Add a placeholder footer before setting the adapter and remove it right afterwards.
        View view = new View(this.getContext());
        // ListView wraps the adapter for footer support only if a footer exists when setAdapter
        // runs. The temporary view forces that wrapping so hasMore can add the loading footer
        // later.
        this.addFooterView(view);
        super.setAdapter(adapter);
        this.removeFooterView(view);
    }

    public void setLoadingView(View loadingView) {
        this.loadingView = loadingView;
    }

}
