package com.alipay.mobile.bill.list.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.alipay.mobile.antui.iconfont.AUIconDrawable;
import com.alipay.mobile.bill.list.newpkg.ui.frgaments.BillListViewFooterView;
import com.alipay.mobile.bill.list.utils.BillListItemUtils;
import com.alipay.mobilebill.common.service.model.pb.RecordType;
import com.alipay.mobilebill.common.service.model.pb.SingleListItem;

import java.util.List;

/**
 * The bill list's adapter base: it loads the next page when the list is scrolled to its end
 * (while load-more is on and the page allows it, one page at a time), and keeps what the page
 * tells it of the list's head: the first month header's text and statistics, the date filter,
 * whether filters and month headers show.
 */
public abstract class BillListMoreAdapter extends BaseAdapter implements AbsListView.OnScrollListener {
    protected final Context context;
    protected final ListView listView;
    protected final ViewGroup listLayout;
    protected final BillListViewFooterView footerView;
    final BillListAdapterListner adapterListener;
    /** The arrow of a month header, which opens the date filter. */
    protected final AUIconDrawable arrowDrawable;

    /** True while a next page is being loaded; the page clears it when the page arrives. */
    public boolean loadingMore;
    public boolean monthHeaderEnabled = true;
    public boolean showMonthSeparator = true;
    /** Whether month headers carry the date filter's arrow. */
    public boolean headerIcon = true;
    boolean loadMoreEnabled = true;
    boolean showFilter;
    boolean showFilterHeader;
    boolean searchMode;
    boolean dataChanged;
    boolean dataLoaded;
    String dateFilter;

    protected BillListMoreAdapter(Context context, ListView listView, ViewGroup listLayout,
                                  BillListAdapterListner listener, BillListViewFooterView footerView) {
        this.context = context;
        this.listView = listView;
        this.listLayout = listLayout;
        this.adapterListener = listener;
        this.footerView = footerView;
        this.arrowDrawable = BillListItemUtils.createTriangleDrawable(context);
    }

    /** Starts listening to the list's scrolling; called once the subclass is set up. */
    protected void initialize() {
        if (listView != null) {
            listView.setOnScrollListener(this);
        }
    }

    protected abstract boolean isLoadMoreEnabled();

    protected abstract void onLoadMore();

    public abstract List<SingleListItem> getItems();

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount && !loadingMore
                && loadMoreEnabled && getCount() > 0 && isLoadMoreEnabled()) {
            loadingMore = true;
            footerView.showLoadingView();
            onLoadMore();
        }
    }

    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
    }

    public void setShowFilter(boolean show) {
        showFilter = show;
    }

    public void setShowFilterHeader(boolean show) {
        showFilterHeader = show;
    }

    public void setSearchMode(boolean search) {
        searchMode = search;
    }

    /** Marks the rows as changed since the page last showed them. */
    public void setDataChanged(boolean changed) {
        dataChanged = changed;
    }

    public void setDataLoaded(boolean loaded) {
        dataLoaded = loaded;
    }

    /** The date chosen, shown as the first month header's text. */
    public void setDateFilter(String filter) {
        dateFilter = filter;
        fillFakeHeaderMonth(filter);
    }

    /** The time described (a date range), shown as the first month header's text. */
    public void setTimeDesc(String timeDesc) {
        fillFakeHeaderMonth(timeDesc);
    }

    /** The statistics text, shown in the first month header. */
    public void setStatisText(String text) {
        fillFakeHeaderStatistics(text);
    }

    /** Sets the first month header's text, when there is a first month header. */
    public boolean fillFakeHeaderMonth(String month) {
        SingleListItem header = firstHeader();
        if (header == null) {
            return false;
        }
        header.month = month;
        notifyDataSetChanged();
        return true;
    }

    /** Sets the first month header's statistics, when there is a first month header. */
    public boolean fillFakeHeaderStatistics(String statistics) {
        SingleListItem header = firstHeader();
        if (header == null) {
            return false;
        }
        header.statistics = statistics;
        notifyDataSetChanged();
        return true;
    }

    private SingleListItem firstHeader() {
        List<SingleListItem> items = getItems();
        if (items == null || items.isEmpty() || items.get(0) == null || items.get(0).recordType != RecordType.MONTH) {
            return null;
        }
        return items.get(0);
    }
}
