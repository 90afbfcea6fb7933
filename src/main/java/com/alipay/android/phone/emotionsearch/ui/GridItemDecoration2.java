/*
 * Gives every item the top, right and bottom spacing passed to the constructor, while the left
 * spacing stays 0.
 */
package com.alipay.android.phone.emotionsearch.ui;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public final class GridItemDecoration2 extends RecyclerView.ItemDecoration {

    private int topOffset, rightOffset, bottomOffset, leftOffset = 0;

    /**
     * The arguments map in order to top, right and bottom; for example, (4, 8, 12) gives top 4,
     * right 8 and bottom 12 pixels.
     */
    public GridItemDecoration2(int offset1, int offset2, int offset3) {
        this.topOffset = offset1;
        this.rightOffset = offset2;
        this.bottomOffset = offset3;
    }

    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = leftOffset;
        outRect.top = topOffset;
        outRect.right = rightOffset;
        outRect.bottom = bottomOffset;
    }
}
