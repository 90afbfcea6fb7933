package com.belrovia.wealth.stock.portfolio.stickylistview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * A list adapter whose rows fall into sections: rows with the same header id share one header,
 * shown above the section's first row (and pinned at the top while the section scrolls by).
 */
public interface StickyListHeadersAdapter extends ListAdapter {

    View getHeaderView(int position, View convertView, ViewGroup parent);

    long getHeaderId(int position);
}
