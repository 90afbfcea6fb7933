package com.alipay.android.phone.wallet.o2ointl.base.widget.stackedgrid;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * The stacked grid's item list, nested in the page's list: never taller than the maximum height the
 * resolver sets (the screen less the title and tabs), which the page's MenuRecyclerView reads to
 * scroll itself first until the whole grid is in view.
 */
public class StackedGridRecyclerView extends RecyclerView {
    private int maxHeight;

    public StackedGridRecyclerView(Context context) {
        super(context);
    }

    public StackedGridRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StackedGridRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public int getMaxHeight() {
        return maxHeight;
    }

    public void setMaxHeight(int maxHeight) {
        if (this.maxHeight != maxHeight) {
            this.maxHeight = maxHeight;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        if (maxHeight > 0) {
            heightSpec = View.MeasureSpec.makeMeasureSpec(maxHeight, View.MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthSpec, heightSpec);
    }
}
