/*
 * Adds the same spacing to the left of and below every item, leaving the top and right at zero.
 */
package com.alipay.android.phone.emotionsearch.ui;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public final class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private int offset;

    /**
     * The space is in pixels, because it is written directly into the offset rect.
     */
    public SpaceItemDecoration(int space) {
        this.offset = space;
    }

    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = offset;
        outRect.bottom = offset;
    }
}
