/*
 * Places items left to right and wraps to a new row when the next item would pass the width of a
 * separate measure view. It stops once maxRows rows are filled. After each pass it reports how
 * many items were placed through OnItemCountListener.
 */
package com.alipay.android.phone.emotionsearch.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alipay.mobile.common.logging.LogCatLog;

import java.util.List;

public final class FlowLayoutManager extends RecyclerView.LayoutManager {
    private int maxRows = 2;
    private View measureView;
    public OnItemCountListener listener;

    public FlowLayoutManager(int maxRows, View measureView) {
        this.maxRows = maxRows;
        this.measureView = measureView;
    }

    @Override
    public final RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public final void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);

        // The width comes from measureView, not from this RecyclerView, so that view must already
        // be measured before this pass.
        int measureWidth = measureView.getMeasuredWidth();
        int offsetX = 0;
        int offsetY = 0;
        int row = 1;
        int count = 0;
        for (int i = 0; i < getItemCount(); i++) {
            View view = recycler.getViewForPosition(i);
            addView(view);
            measureChildWithMargins(view, 0, 0);
            int width = getDecoratedMeasuredWidth(view);
            int height = getDecoratedMeasuredHeight(view);
            // For example, with a width of 300 and items 120 wide, the third item gives 240 + 120
            // > 300, so it starts row 2 at x 0, moved down by its own height.
            if (offsetX + width > measureWidth) {
                offsetX = 0;
                row = row + 1;
                offsetY = offsetY + height;
            }
            // The first item that would open row maxRows + 1 is recycled and the loop ends, so
            // later items are never fetched.
            if (row > maxRows) {
                removeAndRecycleView(view, recycler);
                break;
            }
            layoutDecorated(view, offsetX, offsetY, offsetX + width, offsetY + height);
            offsetX = offsetX + width;
            count = count + 1;
        }
        final List<RecyclerView.ViewHolder> scrapList = recycler.getScrapList();
        // Views scrapped at the start and not reused by the loop above are recycled here.
        for (int i = scrapList.size() - 1; i >= 0; i--) {
            final RecyclerView.ViewHolder holder = scrapList.get(i);
            final View view = holder.itemView;
            LogCatLog.d("MyLayoutManager", "onLayoutChildren ... recycleView: " + view);
            recycler.recycleView(view);
        }

        if (listener != null) {
            listener.onItemCountChanged(count);
        }
    }

}
