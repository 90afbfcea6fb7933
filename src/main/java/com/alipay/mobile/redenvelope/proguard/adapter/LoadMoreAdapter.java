/*
 * Backs a GridViewWithHeaderAndFooter with an in-memory list and adds paging to it. A loading
 * footer and a no-more footer are added to the grid once, and afterwards only their visibility
 * changes. The constructor runs init(), which takes both footers from the subclass and calls
 * enableLoadMore2 to install the private scroll listener. When a scroll reaches the end and the
 * list comes to rest, the listener sets loadingMore, shows the loading footer and calls
 * onAutoLoadMore2. The caller then calls getMoreFinish2 to allow the next load, or hasLoadedAll2
 * to show the no-more footer and stop.
 */
package com.alipay.mobile.redenvelope.proguard.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.antui.load.GridViewWithHeaderAndFooter;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView 加载更多功能
 */
public abstract class LoadMoreAdapter<T> extends BaseAdapter implements
AdapterView.OnItemClickListener {

    /**
     * Gates the scroll listener; enableLoadMore2 sets it and only hasLoadedAll2, through
     * disableLoadMore2, clears it.
     */
    private boolean loadMoreEnabled;
	public static ChangeQuickRedirect changeRedirect;
	protected GridViewWithHeaderAndFooter gridView;
    /**
     * True from the moment the listener starts a load until getMoreFinish2 or enableLoadMore2
     * clears it; while true, settling at the end starts nothing new.
     */
    protected boolean loadingMore;
    /**
     * These flags keep each footer from being added to the grid twice, since enableLoadMore2 may
     * run many times, for example after every successful page in RpcViewController.
     */
    protected boolean loadingFooterAdded;
    protected boolean noMoreFooterAdded;
    protected View loadingView;
    protected View noMoreView;
    protected Context context;
    protected List<T> data;
    private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener(){

        public static ChangeQuickRedirect changeRedirect;
        // Both flags must be set for a settle to start a load: hasScrolled by any onScroll while
        // enabled, nearEnd only when the last item is on screen.
        private boolean hasScrolled = false;
        private boolean nearEnd;

        @Override
        public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        	if(PatchProxy.proxy(new Object[]{view, new Integer(firstVisibleItem), new Integer(visibleItemCount), new Integer(totalItemCount)}, this, changeRedirect, false, "onScroll(android.widget.AbsListView,int,int,int)", new Class[]{AbsListView.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported){
        		return ;
        	}
            // onScrolled is called before the enabled check, so subclasses still see every scroll
            // after all data has loaded.
            LoadMoreAdapter.this.onScrolled(view, firstVisibleItem,
                    visibleItemCount, totalItemCount);
            if (!loadMoreEnabled) {
                return;
            }
            hasScrolled = true;
            // Example: first visible 10, 6 visible, 16 in total gives 16 >= 16, so nearEnd is set;
            // totals of 2 or fewer never count as near the end, and scrolling back up does not
            // clear nearEnd here.
            if (firstVisibleItem + visibleItemCount >= totalItemCount
                    && totalItemCount > 2)
                nearEnd = true;
        }

        @Override
        public final void onScrollStateChanged(AbsListView view, int scrollState) {
        	if(PatchProxy.proxy(new Object[]{view, new Integer(scrollState)}, this, changeRedirect, false, "onScrollStateChanged(android.widget.AbsListView,int)", new Class[]{AbsListView.class, Integer.TYPE}, Void.TYPE).isSupported){
        		return ;
        	}
            if (!loadMoreEnabled) {
                return;
            }
            // A load starts only once the list is at rest in SCROLL_STATE_IDLE, not while it is
            // still moving.
            if (hasScrolled && nearEnd
                    && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                // nearEnd is cleared on every such settle, even when a load is already running, so
                // the user has to reach the end again after it finishes.
                nearEnd = false;
                if (!loadingMore) {
                    loadingMore = true;
                    hasScrolled = false;
                    // The footer is shown and loadingMore set before onAutoLoadMore2, so a
                    // callback that calls getMoreFinish2 synchronously still ends with the footer
                    // hidden and the flag clear.
                    showLoadingFooter2();
                    onAutoLoadMore2();
                }
            }
        }
    };

    /**
     * The subclass's getLoadingView2 and getNoMoreView2 run inside this call, before the subclass
     * constructor body: they may use context, which is stored first, but not fields the subclass
     * assigns in its own constructor.
     */
    public LoadMoreAdapter(Context context, GridViewWithHeaderAndFooter gridView) {
        this.context = context;
        initListAndData(gridView);
    }

    private void initListAndData(GridViewWithHeaderAndFooter gridView) {
    	if(PatchProxy.proxy(new Object[]{gridView}, this, changeRedirect, false, "initListAndData(com.alipay.mobile.antui.load.GridViewWithHeaderAndFooter)", new Class[]{GridViewWithHeaderAndFooter.class}, Void.TYPE).isSupported){
    		return ;
    	}
        // gridView must not be null, since init() goes on to add footers to it and register the
        // scroll listener on it.
        this.gridView = gridView;
        data = new ArrayList<T>();
        init();
    }

    public abstract void onAutoLoadMore2();

    public void onScrolled(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
    }

    /**
     * internal
     */
    private void init() {
    	if(PatchProxy.proxy(new Object[0], this, changeRedirect, false, "init()", new Class[0], Void.TYPE).isSupported){
    		return ;
    	}
        loadingView = getLoadingView2();
        noMoreView = getNoMoreView2();
        // Both footers are required; a null from either method aborts construction with a
        // RuntimeException.
        if (loadingView == null)
            throw new RuntimeException(getClass().getName()
                    + "Loading View must be set");
        if (noMoreView == null)
            throw new RuntimeException(getClass().getName()
                    + "NoMore View must be set");
        loadingFooterAdded = false;
        noMoreFooterAdded = false;
		enableLoadMore2();
    }

    /**
     * override it to create your own loading view
     */
    public abstract View getLoadingView2();

    /**
     * override it to hint loadMore has finished.
     */
    public abstract View getNoMoreView2();

    /**
     * 开启更多加载
     */
    public final void enableLoadMore2() {
    	if(PatchProxy.proxy(new Object[0], this, changeRedirect, false, "enableLoadMore()", new Class[0], Void.TYPE).isSupported){
    		return ;
    	}
        loadMoreEnabled = true;
        loadingMore = false;
        gridView.setOnScrollListener(scrollListener);
        // Adding and then hiding leaves both footers attached but GONE; from here on only their
        // visibility changes.
        addLoadingFooter2();
        addNoMoreFooter2();
        hideLoadingFooter2();
        hideNoMore2();
    }

    /**
     * 数据全部加载完毕后，隐藏 loading
     */
    public final void hasLoadedAll2() {
    	if(PatchProxy.proxy(new Object[0], this, changeRedirect, false, "hasLoadedAll()", new Class[0], Void.TYPE).isSupported){
    		return ;
    	}
        showNoMore2();
        disableLoadMore2();
    }

    /**
     * 加载更多完毕后，隐藏 LoadingFooter
     */
    public final void getMoreFinish2() {
    	if(PatchProxy.proxy(new Object[0], this, changeRedirect, false, "getMoreFinish()", new Class[0], Void.TYPE).isSupported){
    		return ;
    	}
        // Clearing loadingMore lets the next settle at the end start another load; the refresh
        // also shows items appended by addAllData2, which does not notify by itself.
        loadingMore = false;
        hideLoadingFooter2();
        notifyDataSetChanged();
    }

    /**
     * 添加数据
     */
    public int addAllData2(List<T> data, boolean whetherShow) {
        int position = 0;
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{data, new Byte(whetherShow ? (byte) 1 : (byte) 0)}, this, changeRedirect, false, "addAllData(java.util.List,boolean)", new Class[]{List.class, Boolean.TYPE}, Integer.TYPE);
        if(proxyResult.isSupported){
        	return (Integer) proxyResult.result;
        }
        // Appends in place without notifying the grid; a null list makes ArrayList.addAll throw
        // NullPointerException.
        this.data.addAll(data);
        return position;
    }

    /**
     * 加载更多的 Item
     */
    private void addLoadingFooter2() {
    	if(PatchProxy.proxy(new Object[0], this, changeRedirect, false, "addLoadingFooter()", new Class[0], Void.TYPE).isSupported){
    		return ;
    	}
        if (loadingView != null && !loadingFooterAdded) {
            gridView.addFooterView(loadingView);
            loadingFooterAdded = true;
        }
    }

    /**
     * 触底被拦截的 Item
     */
    private void addNoMoreFooter2() {
    	if(PatchProxy.proxy(new Object[0], this, changeRedirect, false, "addNoMoreFooter()", new Class[0], Void.TYPE).isSupported){
    		return ;
    	}
        if (noMoreView != null && !noMoreFooterAdded) {
            gridView.addFooterView(noMoreView);
            noMoreFooterAdded = true;
        }
    }

    public final void showLoadingFooter2() {
    	if(PatchProxy.proxy(new Object[0], this, changeRedirect, false, "showLoadingFooter()", new Class[0], Void.TYPE).isSupported){
    		return ;
    	}
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    public final void hideLoadingFooter2() {
    	if(PatchProxy.proxy(new Object[0], this, changeRedirect, false, "hideLoadingFooter()", new Class[0], Void.TYPE).isSupported){
    		return ;
    	}
        if (loadingView != null)
            loadingView.setVisibility(View.GONE);
    }

    public final void hideNoMore2() {
    	if(PatchProxy.proxy(new Object[0], this, changeRedirect, false, "hideNoMore()", new Class[0], Void.TYPE).isSupported){
    		return ;
    	}
        if (noMoreView != null)
            noMoreView.setVisibility(View.GONE);
    }

    private void showNoMore2() {
    	if(PatchProxy.proxy(new Object[0], this, changeRedirect, false, "showNoMore()", new Class[0], Void.TYPE).isSupported){
    		return ;
    	}
        if (noMoreView != null)
            noMoreView.setVisibility(View.VISIBLE);
    }

    private void disableLoadMore2() {
    	if(PatchProxy.proxy(new Object[0], this, changeRedirect, false, "disableLoadMore()", new Class[0], Void.TYPE).isSupported){
    		return ;
    	}
        loadMoreEnabled = false;
        hideLoadingFooter2();
    }

    /**
     * 清空所有数据
     */
    public final void clear2() {
    	if(PatchProxy.proxy(new Object[0], this, changeRedirect, false, "clear()", new Class[0], Void.TYPE).isSupported){
    		return ;
    	}
        // Only the list is emptied: the grid is not notified and footer visibility is untouched,
        // so callers refresh afterwards, as RpcViewController.reset does.
        data.clear();
    }

    @Override
    public int getCount() {
    	PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeRedirect, false, "getCount()", new Class[0], Integer.TYPE);
    	if(proxyResult.isSupported){
    		return (Integer) proxyResult.result;
    	}
        if (data != null) {
            return data.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
    	PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeRedirect, false, "getItem(int)", new Class[]{Integer.TYPE}, Object.class);
    	if(proxyResult.isSupported){
    		return proxyResult.result;
    	}
        // Positions outside the list, negative ones included, give null instead of throwing.
        if (data != null && position < data.size() && position >= 0) {
            return data.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes when items before it are removed
        // or the list is cleared.
        return position;
    }

    public abstract View getItemView2(int position, View convertView, ViewGroup parent);

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(position), convertView, parent}, this, changeRedirect, false, "getView(int,android.view.View,android.view.ViewGroup)", new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
    	if(proxyResult.isSupported){
    		return (View) proxyResult.result;
    	}
        return getItemView2(position, convertView, parent);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
    	if(PatchProxy.proxy(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeRedirect, false, "onItemClick(android.widget.AdapterView,android.view.View,int,long)", new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE).isSupported){
    		return ;
    	}
    }
}
