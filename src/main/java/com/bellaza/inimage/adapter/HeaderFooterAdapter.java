/*
 * Abstract RecyclerView adapter that can add one header row before the data rows and one footer
 * row after them. getItemCount adds one row for each enabled extra to getDataCount.
 * getItemViewType tags those extra rows with reserved view types. onCreateViewHolder and
 * onBindViewHolder route each row to the matching subclass hook, shifting data positions down by
 * one when a header is on. Both flags default to false.
 */
package com.bellaza.inimage.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.ViewGroup;

import com.alipay.android.hackbyte.ClassVerifier;

/** 为头部和尾部视图提供支持 */
public abstract class HeaderFooterAdapter extends BaseRecyclerAdapter {
    /**
     * Reserved view types at the very bottom of the int range, kept apart from the 0 used for
     * every data row.
     */
    private static final int TYPE_HEADER = Integer.MIN_VALUE;
    private static final int TYPE_FOOTER = Integer.MIN_VALUE + 1;

    private boolean hasHeader = false;
    private boolean hasFooter = false;

    public HeaderFooterAdapter(Context context) {
        super(context);
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    /**
     * Changes only the flag, with no notify call, so it belongs before the list is shown; both
     * subclasses here set it in their constructors.
     */
    public void setHasHeader(boolean hasHeader) {
        this.hasHeader = hasHeader;
    }

    public void setHasFooter(boolean hasFooter) {
        this.hasFooter = hasFooter;
    }

    @Override
    public int getItemCount() {
        // Example: 5 data rows with both header and footer give 7 adapter rows.
        int count = getDataCount();
        if (hasHeader) {
            count++;
        }
        if (hasFooter) {
            count++;
        }
        return count;
    }

    /**
     *
     * @return 数据的个数，不含头部和尾部视图
     */
    public abstract int getDataCount();

    public abstract RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup parent);
    public abstract void bindHeaderViewHolder(RecyclerView.ViewHolder holder, int position);

    public abstract RecyclerView.ViewHolder createFooterViewHolder(ViewGroup parent);
    public abstract void bindFooterViewHolder(RecyclerView.ViewHolder holder, int position);

    public abstract RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent);
    public abstract void bindItemViewHolder(RecyclerView.ViewHolder holder, int position);

    @Override
    public int getItemViewType(int position) {
        if (position == 0 && hasHeader) {
            return TYPE_HEADER;
        }

        // The footer is recognized at position getDataCount(). With 3 data rows and no header,
        // that is position 3, right after the last data row.
        if (position == getDataCount() && hasFooter) {
            return TYPE_FOOTER;
        }

        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Checks the holder's own type as well as the position. A data row at position 0 with no
        // header therefore falls through to bindItemViewHolder.
        if (position == 0 && holder.getItemViewType() == TYPE_HEADER) {
            bindHeaderViewHolder(holder, position);
        } else if (position == getDataCount() && holder.getItemViewType() == TYPE_FOOTER) {
            bindFooterViewHolder(holder, position);
        } else {
            // Turns an adapter position into a data index: with a header on, adapter position 1
            // binds data item 0.
            bindItemViewHolder(holder, position - (hasHeader ? 1 : 0));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == TYPE_HEADER) {
            holder = createHeaderViewHolder(parent);
        } else if (viewType == TYPE_FOOTER) {
            holder = createFooterViewHolder(parent);
        } else {
            holder = createItemViewHolder(parent);
        }
        return holder;
    }

}
