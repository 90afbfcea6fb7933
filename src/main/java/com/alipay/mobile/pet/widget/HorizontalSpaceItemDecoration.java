/*
 * Puts spacing pixels to the right of every item, including the last, and nothing on the other
 * sides.
 */
package com.alipay.mobile.pet.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alipay.instantrun.ChangeQuickRedirect;

/**
 * 横向列表的Item之间的间距
 */
public class HorizontalSpaceItemDecoration extends RecyclerView.ItemDecoration {
    public static ChangeQuickRedirect changeQuickRedirect;

    private int spacing;

    public HorizontalSpaceItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only the right edge is set; the other offsets stay as RecyclerView passed them in.
        outRect.right = spacing;
    }
}
