/*
 * RecyclerView decoration that leaves a gap of margin pixels to the right of each item.
 */
package com.alipay.android.phone.emotionmaker.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class EmotionIconViewMargin extends RecyclerView.ItemDecoration {
    private int margin;

    public EmotionIconViewMargin(int margin) {
        this.margin = margin;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only the right edge is set, and the last item gets the trailing gap too.
        outRect.right = margin;
    }
}
