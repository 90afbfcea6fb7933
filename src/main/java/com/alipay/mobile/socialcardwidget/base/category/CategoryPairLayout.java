package com.alipay.mobile.socialcardwidget.base.category;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays a card's components out two to a row, in equal columns, with a line of the frame colour
 * (dividerWidth pixels) between the columns and between the rows. Hidden children take no cell.
 */
public class CategoryPairLayout extends ViewGroup {
    private int dividerWidth;

    public CategoryPairLayout(Context context) {
        super(context);
    }

    public CategoryPairLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The colour of the lines between the cells (it shows through the gaps). */
    public void setFrameColor(int color) {
        setBackgroundColor(color);
    }

    public void setDividerWidth(int width) {
        dividerWidth = width;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int cellWidth = Math.max(0, (width - getPaddingLeft() - getPaddingRight() - dividerWidth) / 2);
        int cellSpec = MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.EXACTLY);
        int height = getPaddingTop() + getPaddingBottom();
        int column = 0;
        int rowHeight = 0;
        int rows = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            child.measure(cellSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
            if (++column == 2) {
                height += rowHeight + (rows > 0 ? dividerWidth : 0);
                rows++;
                column = 0;
                rowHeight = 0;
            }
        }
        if (column > 0) {
            height += rowHeight + (rows > 0 ? dividerWidth : 0);
        }
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cellWidth = Math.max(0, (r - l - getPaddingLeft() - getPaddingRight() - dividerWidth) / 2);
        int top = getPaddingTop();
        int column = 0;
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int left = getPaddingLeft() + column * (cellWidth + dividerWidth);
            child.layout(left, top, left + cellWidth, top + child.getMeasuredHeight());
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
            if (++column == 2) {
                top += rowHeight + dividerWidth;
                column = 0;
                rowHeight = 0;
            }
        }
    }
}
