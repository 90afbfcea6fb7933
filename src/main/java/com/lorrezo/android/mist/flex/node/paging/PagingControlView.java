package com.lorrezo.android.mist.flex.node.paging;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.lorrezo.android.mist.flex.node.FlexDimension;

/**
 * The page indicator of a paging node: one dot a page in a row, the current page's dot in the
 * selected colour. Sizes are in pixels; the setters chain.
 */
public class PagingControlView extends View {

    /** A dot's size and the space between dots, in dp at scale 1. */
    static final float DOT_SIZE_DP = 7;
    static final float DOT_MARGIN_DP = 9;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int pageSize;
    private int selected;
    private float dotSize;
    private float dotMargin;
    private int selectColor = 0xFFFFFFFF;
    private int unSelectColor = 0x80FFFFFF;

    public PagingControlView(Context context) {
        super(context);
    }

    /** The node's width and height (dp) for the number of pages at the scale. */
    public static FlexDimension[] sizeForPageSize(int pageSize, float scale) {
        float width = pageSize <= 0 ? 0 : (pageSize * DOT_SIZE_DP + (pageSize - 1) * DOT_MARGIN_DP) * scale;
        return new FlexDimension[]{
                new FlexDimension(width, FlexDimension.TYPE_DEFAULT),
                new FlexDimension(DOT_SIZE_DP * scale, FlexDimension.TYPE_DEFAULT)};
    }

    public PagingControlView setPageSize(int pageSize) {
        this.pageSize = pageSize;
        invalidate();
        return this;
    }

    public PagingControlView setDotSize(float dotSize) {
        this.dotSize = dotSize;
        invalidate();
        return this;
    }

    public PagingControlView setDotMargin(float dotMargin) {
        this.dotMargin = dotMargin;
        invalidate();
        return this;
    }

    public PagingControlView setSelectColor(int color) {
        this.selectColor = color;
        invalidate();
        return this;
    }

    public PagingControlView setUnSelectColor(int color) {
        this.unSelectColor = color;
        invalidate();
        return this;
    }

    /** Marks the page at the index as the current one. */
    public void setSelected(int index) {
        this.selected = index;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = dotSize / 2;
        float cy = getHeight() / 2f;
        for (int i = 0; i < pageSize; i++) {
            paint.setColor(i == selected ? selectColor : unSelectColor);
            canvas.drawCircle(radius + i * (dotSize + dotMargin), cy, radius, paint);
        }
    }
}
