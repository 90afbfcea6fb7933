package com.belrovia.wealth.stock.portfolio.stickylistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

/**
 * A list whose rows are grouped by the adapter's header ids: each section's header stands above
 * its first row, and with sticky headers on, the header of the section at the top stays pinned
 * over the list while that section scrolls by.
 */
public class StickyListHeadersListView extends FrameLayout {
    private final ListView list;
    private StickyListHeadersAdapter adapter;
    private WrapperAdapter wrapperAdapter;
    private DataSetObserver adapterObserver;
    private AbsListView.OnScrollListener scrollListener;
    private boolean headersSticky = true;
    private View stickyHeader;
    private long stickyHeaderId = Long.MIN_VALUE;

    public StickyListHeadersListView(Context context) {
        this(context, null);
    }

    public StickyListHeadersListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        list = new ListView(context);
        addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollListener != null) {
                    scrollListener.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                updateStickyHeader(firstVisibleItem - list.getHeaderViewsCount());
                if (scrollListener != null) {
                    scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
            }
        });
    }

    public void setAdapter(StickyListHeadersAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(adapterObserver);
            wrapperAdapter.detach();
        }
        this.adapter = adapter;
        if (adapter == null) {
            list.setAdapter(null);
            return;
        }
        wrapperAdapter = new WrapperAdapter(adapter);
        list.setAdapter(wrapperAdapter);
        adapterObserver = new DataSetObserver() {
            @Override
            public void onChanged() {
                stickyHeaderId = Long.MIN_VALUE;
                updateStickyHeader(list.getFirstVisiblePosition() - list.getHeaderViewsCount());
            }
        };
        adapter.registerDataSetObserver(adapterObserver);
    }

    public void setAreHeadersSticky(boolean sticky) {
        headersSticky = sticky;
        updateStickyHeader(list.getFirstVisiblePosition() - list.getHeaderViewsCount());
    }

    public ListView getWrappedList() {
        return list;
    }

    public View getListChildAt(int index) {
        return list.getChildAt(index);
    }

    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        scrollListener = listener;
    }

    public void addFooterView(View view) {
        list.addFooterView(view);
    }

    public int getHeaderViewsCount() {
        return list.getHeaderViewsCount();
    }

    public int getFirstVisiblePosition() {
        return list.getFirstVisiblePosition();
    }

    public int getLastVisiblePosition() {
        return list.getLastVisiblePosition();
    }

    public void setDividerHeight(int height) {
        list.setDividerHeight(height);
    }

    @Override
    public void setVerticalScrollBarEnabled(boolean enabled) {
        list.setVerticalScrollBarEnabled(enabled);
    }

    @Override
    public void setOverScrollMode(int mode) {
        if (list != null) {
            list.setOverScrollMode(mode);
        }
    }

    /** Pins the header of the section at adapter position, or removes the pinned one. */
    private void updateStickyHeader(int position) {
        boolean show = headersSticky && adapter != null && position >= 0 && position < adapter.getCount();
        long headerId = show ? adapter.getHeaderId(position) : Long.MIN_VALUE;
        if (headerId == stickyHeaderId) {
            return;
        }
        if (stickyHeader != null) {
            removeView(stickyHeader);
            stickyHeader = null;
        }
        stickyHeaderId = headerId;
        if (show) {
            stickyHeader = adapter.getHeaderView(position, null, this);
            addView(stickyHeader, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    /** Puts each item view in a WrapperView, with its section's header when it starts one. */
    private static final class WrapperAdapter extends BaseAdapter {
        private final StickyListHeadersAdapter delegate;
        private final DataSetObserver observer = new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                notifyDataSetInvalidated();
            }
        };

        WrapperAdapter(StickyListHeadersAdapter delegate) {
            this.delegate = delegate;
            delegate.registerDataSetObserver(observer);
        }

        private void detach() {
            delegate.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return delegate.getCount();
        }

        @Override
        public Object getItem(int position) {
            return delegate.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return delegate.getItemId(position);
        }

        @Override
        public int getViewTypeCount() {
            return delegate.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            return delegate.getItemViewType(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            WrapperView wrapper = convertView instanceof WrapperView ? (WrapperView) convertView : new WrapperView(parent.getContext());
            View oldItem = wrapper.getItem();
            View oldHeader = wrapper.getHeader();
            wrapper.removeAllViews();
            View item = delegate.getView(position, oldItem, wrapper);
            boolean startsSection = position == 0 || delegate.getHeaderId(position) != delegate.getHeaderId(position - 1);
            View header = startsSection ? delegate.getHeaderView(position, oldHeader, wrapper) : null;
            wrapper.update(item, header);
            return wrapper;
        }
    }
}
