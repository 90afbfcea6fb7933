/*
 * Lays tab titles out horizontally and replaces the default smooth scroll with one whose speed is
 * set by scrollFactor and pixelScale.
 */
package com.belrovia.wealth.stock.common.tabLayout;

import android.content.Context;
import android.graphics.PointF;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.TypedValue;

/**
 * @Description: tab滚动时的移动管理
 *
 */
public class AFWSTabLayoutManager extends LinearLayoutManager {

    private final float scrollFactor = 1f;
    private float pixelScale = 1f;

    public AFWSTabLayoutManager(Context context) {
        super(context, LinearLayoutManager.HORIZONTAL, false);
    }

    /**
     * @Description: 重写滚动方法
     */
    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller linearSmoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // Returns milliseconds per pixel: scrollFactor divided by pixelScale dp converted
                // to pixels. At a density of 3, 1 dp is 3 px, so the speed is 1/3 ms per pixel and
                // a 900 px scroll takes about 300 ms.
                return scrollFactor / TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, pixelScale, displayMetrics);
            }

            @Override
            public PointF computeScrollVectorForPosition (int targetPosition){
                // Delegates to the layout manager so the scroller knows in which direction the
                // target item lies.
                return AFWSTabLayoutManager.this
                        .computeScrollVectorForPosition(targetPosition);
            }
        };

        linearSmoothScroller.setTargetPosition(position);
        startSmoothScroll(linearSmoothScroller);
    }

}
