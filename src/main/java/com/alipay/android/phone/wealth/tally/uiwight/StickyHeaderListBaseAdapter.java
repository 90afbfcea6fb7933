/*
 * Flattens a list of rows into InnerItem entries and puts a header entry before the first row of
 * each new section, then serves those entries to an Android ListView. Subclasses supply the
 * section key, header data and both kinds of view. setData builds the flat list, and getView,
 * getHeaderId and getPositionWithoutHeaders all read positions from it. Views that getView returns
 * for header positions are recorded in stickyViews, which lets isHeaderView tell header views from
 * row views when they come back for reuse.
 */
package com.alipay.android.phone.wealth.tally.uiwight;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 粘性头部&分组 列表适配器基类
 */
public abstract class StickyHeaderListBaseAdapter extends BaseAdapter implements StickyHeaderListAdapter {
    protected List<String> sectionKeys;

    /**
     * Flat list behind getCount and getItem, with header entries and row entries interleaved.
     */
    protected List<StickyHeaderListBaseAdapter.InnerItem> items = new ArrayList<StickyHeaderListBaseAdapter.InnerItem>();
    /**
     * Every view that getView hands out for a header position is stored here as a key. Only the
     * presence of a key matters, not its value. The map is created lazily, so it stays null until
     * the first header is shown.
     */
    private Map<View, String> stickyViews;

    public abstract Object getHeaderData(Object data);

    // 获取cell对应的view
    public abstract View getItemView(int position, View convertView);

    @Override
    public abstract View getHeaderView(int position, View convertView, ViewGroup parent);

    // 获取指定位置所属的section
    public abstract String getSectionKey(int position);

    /**
     * 判断是否是粘性头部
     */
    private boolean isHeaderPosition(int position) {
        boolean res = false;

        // getItem returns null outside 0..size-1, so out-of-range positions count as not a header.
        StickyHeaderListBaseAdapter.InnerItem item = (StickyHeaderListBaseAdapter.InnerItem) this.getItem(position);
        if (null != item) {
            if ( item.isHeader ) {
                res = true;
            }
        }
        return res;
    }

    /**
     * 设置数据
     */
    public void setData(List<?> data) {
        if(items != null){
            items.clear();
        }else{
            items = new ArrayList<StickyHeaderListBaseAdapter.InnerItem>();
        }
        if(sectionKeys != null){
            sectionKeys.clear();
        }else{
            sectionKeys = new ArrayList<String>();
        }
        if (data != null && !data.isEmpty()) {
            for (int i = 0; i < data.size(); i++) {
                // getSectionKey receives i, an index into data, not a position in items. A key
                // already in sectionKeys never gets a second header, even when its rows are not
                // adjacent. Example: keys A, A, B give H(A), row0, row1, H(B), row2, so getCount
                // is 5.
                String section = getSectionKey(i);
                if ( sectionKeys.indexOf(section) < 0 ) {
                    sectionKeys.add(section);

                    StickyHeaderListBaseAdapter.InnerItem headerItem = new StickyHeaderListBaseAdapter.InnerItem(this);
                    headerItem.isHeader = true;
                    // Header data is derived from the first row met in its section.
                    headerItem.data = this.getHeaderData(data.get(i));
                    items.add(headerItem);

                }
                StickyHeaderListBaseAdapter.InnerItem item = new StickyHeaderListBaseAdapter.InnerItem(this);
                item.isHeader = false;
                item.data = data.get(i);

                items.add(item);
            }
        }
    }

    /**
     * 判断view是否是sticky header(粘性头)
     */
    @Override
    public final boolean isHeaderView(View view) {
        boolean isSticky = false;
        if (view != null) {
            if (stickyViews != null && stickyViews.containsKey(view)) {
                isSticky = true;
            }
        }
        return isSticky;
    }

    /**
     * 根据位置获取sticky headerID
     */
    @Override
    public final int getHeaderId(int position) {
        int headerId = -1;
        if (position >= 0) {
            // Walks back from position to the nearest header entry and returns its index, or -1
            // when there is none. In the example above, position 2 gives 0 and position 4 gives 3.
            for (int i = position; i >= 0; i--) {
                if (this.isHeaderPosition(i)) {
                    headerId = i;
                    break;
                }
            }
        }
        return headerId;
    }

    /**
     *
     * 返回没有粘性头时的位置
     *
     * @param position 当前位置
     */
    public final int getPositionWithoutHeaders(int position) {
        // Header entries have no row index, so they map to -1. For other positions the headers
        // before them are counted and subtracted: position 4 has headers at 0 and 3, which gives
        // row 2.
        if (isHeaderPosition(position)) {
            return -1;
        }
        int heads = 0;
        for (int i = 0; i < position; i++) {
            if (isHeaderPosition(i)) {
                heads++;
            }
        }
        return position - heads;
    }

    /**
     * 返回列表项总记录数量
     */
    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * 返回分组列表对象
     */
    @Override
    public Object getItem(int paramInt) {
        return (paramInt < 0 || (items == null || items.size() <= paramInt)) ? null : items.get(paramInt);
    }

    /**
     * 返回列表项的Id
     */
    @Override
    public long getItemId(int paramInt) {
        // The id is just the index in items, so ids shift whenever setData adds or removes
        // headers.
        return paramInt;
    }

    /**
     * 返回列表项所对应的view
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        if( isHeaderPosition(position) ) {
            // 当前位置是sticky header
            view = getHeaderView(position, isHeaderView(convertView) ? convertView : null, parent);
            if (stickyViews == null) {
                stickyViews = new HashMap<View, String>();
            }
            stickyViews.put(view, "true");
        } else {
            view = getItemView(position, isHeaderView(convertView) ? null : convertView);
        }

        return view;
    }

    /**
     * One flat entry: either a header that holds getHeaderData's result, or a row that holds the
     * original data element.
     */
    public static class InnerItem {
        final StickyHeaderListBaseAdapter adapter;

        protected InnerItem(StickyHeaderListBaseAdapter adapter) {
            this.adapter = adapter;
        }

        public boolean isHeader;
        public Object data;
    }
}
