package com.alipay.android.phone.wealth.tally.uiwight;

/**
 * Header data when isHeader is true, otherwise one data row.
 */
public class StickyHeaderListBaseAdapter$InnerItem {
    final StickyHeaderListBaseAdapter adapter;

    protected StickyHeaderListBaseAdapter$InnerItem(StickyHeaderListBaseAdapter adapter) {
        this.adapter = adapter;
    }

    public boolean isHeader;
    public Object data;
}
