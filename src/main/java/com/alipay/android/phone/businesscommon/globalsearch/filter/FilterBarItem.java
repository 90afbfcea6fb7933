package com.alipay.android.phone.businesscommon.globalsearch.filter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.android.phone.IDisposable;
import com.alipay.android.phone.mobilesearch.model.FilterGroupModel;

/**
 * One item of a result page's filter bar: the filter group it opens, its views (its text, the
 * state arrow), its place in the bar and what was picked in it. A click opens its group's filter
 * through the panel's listener (the item's header, see FilterPanel).
 */
public final class FilterBarItem implements IDisposable {
    public View itemView;
    public TextView textView;
    public ImageView stateView;
    public FilterGroupModel group;
    public int index;
    public OnFilterClickListener listener;
    public String selectedName;
    public String selectedValue;

    private FilterHeader header;

    public final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (listener != null) {
                listener.onItemClick(view, header(), index);
            }
        }
    };

    /** The filter header of this item (as the panel opens filters by header), kept up to date with the item. */
    public FilterHeader header() {
        if (header == null) {
            header = new FilterHeader();
        }
        header.headerView = itemView;
        header.titleView = textView;
        header.arrowView = stateView;
        header.group = group;
        header.position = index;
        header.listener = listener;
        header.selectedValue = selectedValue;
        return header;
    }

    /** Forgets what was picked (a new keyword). */
    public void reset() {
        selectedName = null;
        selectedValue = null;
        if (header != null) {
            header.reset();
        }
    }

    @Override
    public void dispose() {
        if (itemView != null) {
            itemView.setOnClickListener(null);
        }
        itemView = null;
        textView = null;
        stateView = null;
        group = null;
        listener = null;
        header = null;
    }
}
