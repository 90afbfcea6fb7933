package com.alipay.android.phone.wallet.o2ointl.homepage.dynamic.widget;

import android.content.Context;
import android.graphics.PointF;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;

/**
 * A linear layout whose smooth scrolls (the pagers' automatic steps) go at a speed of its own:
 * setSpeedCustomized gives the milliseconds a pixel takes; until then the scroller's own speed.
 */
public class ScrollSpeedLinearLayoutManger extends LinearLayoutManager {

    private float millisPerPixel;

    public ScrollSpeedLinearLayoutManger(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public void setSpeedCustomized(float millisPerPixel) {
        this.millisPerPixel = millisPerPixel;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            public PointF computeScrollVectorForPosition(int targetPosition) {
                return ScrollSpeedLinearLayoutManger.this.computeScrollVectorForPosition(targetPosition);
            }

            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                return millisPerPixel > 0 ? millisPerPixel : super.calculateSpeedPerPixel(displayMetrics);
            }
        };
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }
}
