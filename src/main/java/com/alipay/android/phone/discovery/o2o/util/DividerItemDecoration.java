package com.alipay.android.phone.discovery.o2o.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A gap between the items of a linear list, drawn with the set drawable (its width across a
 * horizontal list, its height down a vertical one). With drawLastDivider false the last item gets
 * no gap after it. Without a drawable nothing is added.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private final int orientation;
    private final boolean drawLastDivider;
    private Drawable divider;

    public DividerItemDecoration(Context context, int orientation, boolean drawLastDivider) {
        this.orientation = orientation;
        this.drawLastDivider = drawLastDivider;
    }

    public void setDrawable(Drawable drawable) {
        this.divider = drawable;
    }

    private boolean hasDividerAfter(View view, RecyclerView parent) {
        if (divider == null) {
            return false;
        }
        if (drawLastDivider) {
            return true;
        }
        int position = parent.getChildAdapterPosition(view);
        RecyclerView.Adapter adapter = parent.getAdapter();
        return adapter == null || position < adapter.getItemCount() - 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (!hasDividerAfter(view, parent)) {
            outRect.set(0, 0, 0, 0);
        } else if (orientation == LinearLayoutManager.HORIZONTAL) {
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
        } else {
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!hasDividerAfter(child, parent)) {
                continue;
            }
            if (orientation == LinearLayoutManager.HORIZONTAL) {
                int left = child.getRight();
                divider.setBounds(left, child.getTop(), left + divider.getIntrinsicWidth(), child.getBottom());
            } else {
                int top = child.getBottom();
                divider.setBounds(child.getLeft(), top, child.getRight(), top + divider.getIntrinsicHeight());
            }
            divider.draw(canvas);
        }
    }
}
