package com.alipay.android.phone.wealth.tally.uiwight;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * List adapter that also supplies sticky header views.
 */
public interface StickyHeaderListAdapter extends ListAdapter {
    /**
     * Returns the header id for the item at the given position.
     * @param position The position to get the header id for
     * @return The id of the header
     */
    public int getHeaderId(int position);

    /**
     * Returns the header View for the item at the given position.
     * @param position The position to get the header View for
     * @param convertView The old View to reuse, if possible
     * @param parent The parent that this View will eventually be attached to
     * @return A View corresponding to the data at the specified position
     */
    public View getHeaderView(int position, View convertView, ViewGroup parent);

    /**
     * Tells whether the given View counts as a header view for this adapter, as opposed to an item
     * view.
     */
    public boolean isHeaderView(View v);
}
