package com.belrovia.wealth.stock.portfolio.stickylistview;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

/**
 * One row of a StickyListHeadersListView: the adapter's item view, with its section's header above
 * it when the row starts a section.
 */
public class WrapperView extends LinearLayout {
    private View item;
    private View header;

    public WrapperView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public View getItem() {
        return item;
    }

    public View getHeader() {
        return header;
    }

    public boolean hasHeader() {
        return header != null;
    }

    void update(View item, View header) {
        removeAllViews();
        if (header != null) {
            addView(header);
        }
        addView(item);
        this.item = item;
        this.header = header;
    }
}
