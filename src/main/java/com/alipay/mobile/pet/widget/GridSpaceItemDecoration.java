/*
 * Adds a fixed gap, in pixels, to the right and below every RecyclerView item and none above or
 * left, so neighboring grid cells are separated by one spacing each way.
 */
package com.alipay.mobile.pet.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alipay.instantrun.ChangeQuickRedirect;

public class GridSpaceItemDecoration extends RecyclerView.ItemDecoration {
    public static ChangeQuickRedirect changeQuickRedirect;

    private int spacing;

    public GridSpaceItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Applied to every item alike, including those in the last column and row.
        outRect.right = spacing;
        outRect.bottom = spacing;
    }
}
