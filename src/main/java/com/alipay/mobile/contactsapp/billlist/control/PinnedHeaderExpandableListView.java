package com.alipay.mobile.contactsapp.billlist.control;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ExpandableListView;

/**
 * The income bill list: an expandable list of fee batches (groups) and their payers (children),
 * meant to keep the first visible batch's header pinned at the top. The header comes from an
 * OnHeaderUpdateListener; the income page implements one but never hands it to the list, so no
 * header is pinned and the list behaves as a plain expandable list.
 */
public class PinnedHeaderExpandableListView extends ExpandableListView {

    /** Gives the pinned header view and fills it for the first visible group. */
    public interface OnHeaderUpdateListener {
        View getPinnedHeader();

        void updatePinnedHeader(View headerView, int firstVisibleGroupPos);
    }

    public PinnedHeaderExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
