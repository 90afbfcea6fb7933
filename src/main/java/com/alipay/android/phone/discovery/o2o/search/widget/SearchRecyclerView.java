/*
 * Keeps a trailing placeholder item sized to fill the space below the rows before it. When a
 * placeholder child attaches, it gets the list height minus the bottom of the previous child.
 * After the list's height changes, the placeholder instead receives setLayoutHeight(true) and one
 * extra requestLayout is posted. onLayout also lays out a second time when the placeholder
 * reports, through needRelayout, that the new bottom calls for it.
 */
package com.alipay.android.phone.discovery.o2o.search.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.alipay.android.phone.discovery.o2o.search.delegate.SearchPlaceholderDelegate;

public class SearchRecyclerView extends RecyclerView {

    public SearchRecyclerView(Context context) {
        super(context);
    }

    public SearchRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * onLayout sets heightChanged on each pass and onChildAttachedToWindow reads it; inLayout
     * marks that onLayout is running.
     */
    private boolean heightChanged = false;
    private int lastHeight;
    private boolean inLayout = false;
    private boolean relayoutPending = false;

    /**
     * relayoutPending collapses several requests into one posted requestLayout, and the flag is
     * cleared when that runs.
     */
    private void scheduleRelayout() {
        if (!relayoutPending) {
            post(relayoutTask);
            relayoutPending = true;
        }
    }

    private Runnable relayoutTask = new Runnable() {
        @Override
        public void run() {
            requestLayout();
            relayoutPending = false;
        }
    };

    @Override
    public void onChildAttachedToWindow(View child) {
        super.onChildAttachedToWindow(child);
        ViewHolder viewHolder = getChildViewHolder(child);
        int childCount = getChildCount();
        if (viewHolder instanceof SearchPlaceholderDelegate.PlaceViewHolder && childCount > 0) {
            if (!heightChanged) {
                int top = 0;
                // Scans from the end for this child; top is the previous child's bottom, or 0 if
                // the child is first or not found. With height 1000 and the previous bottom at
                // 640, the placeholder gets 360.
                for (int i = childCount - 1; i >= 0; i--) {
                    if (getChildAt(i) == child) {
                        if (i > 0) {
                            top = getChildAt(i - 1).getBottom();
                        }
                        break;
                    }
                }
                ((SearchPlaceholderDelegate.PlaceViewHolder) viewHolder).setLayoutHeight((getHeight() - top));
            } else {
                ((SearchPlaceholderDelegate.PlaceViewHolder) viewHolder).setLayoutHeight(true);
                // While onLayout runs it schedules the relayout itself, so none is queued from
                // here.
                if (!inLayout) {
                    scheduleRelayout();
                }
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        inLayout = true;
        int height = b - t;
        // The first layout, with lastHeight 0, never counts as a change.
        heightChanged = lastHeight != height && lastHeight > 0;
        lastHeight = height;
        if (heightChanged && getAdapter() != null) {
            int childCount = getChildCount();
            if (childCount > 0) {
                // Only the last child is checked as a placeholder.
                ViewHolder viewHolder = getChildViewHolder(getChildAt(childCount - 1));
                if (viewHolder instanceof SearchPlaceholderDelegate.PlaceViewHolder) {
                    ((SearchPlaceholderDelegate.PlaceViewHolder) viewHolder).setLayoutHeight(true);
                }
            }
            scheduleRelayout();
        }
        super.onLayout(changed, l, t, r, b);
        int childCount = getChildCount();
        if (childCount > 0) {
            ViewHolder viewHolder = getChildViewHolder(getChildAt(childCount - 1));
            // needRelayout is given the new bottom b; when it returns true, the children are laid
            // out a second time in this pass.
            if (viewHolder instanceof SearchPlaceholderDelegate.PlaceViewHolder && ((SearchPlaceholderDelegate.PlaceViewHolder) viewHolder).needRelayout(b)) {
                super.onLayout(changed, l, t, r, b);
            }
        }
        inLayout = false;
    }
}
