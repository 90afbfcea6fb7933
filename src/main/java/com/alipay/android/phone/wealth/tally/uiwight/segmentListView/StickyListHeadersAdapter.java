package com.alipay.android.phone.wealth.tally.uiwight.segmentListView;

import android.widget.ListAdapter;

/**
 * A list adapter for the segmented (sticky section) lists of the month statistics.
 */
public interface StickyListHeadersAdapter extends ListAdapter {
}
