package com.alipay.android.phone.wallet.o2ointl.shopdetail.widget;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A line between the rows of a vertical list, set up in a chain: colour, thickness, left padding,
 * the background colour drawn beside the padded line, and whether the last row's line also keeps
 * the padding (footer horizontal padding).
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    private final Paint paint = new Paint();
    private final Paint hintPaint = new Paint();
    private int thickness = 1;
    private int paddingLeft;
    private boolean footerHorizontalPaddingEnabled = true;

    public DividerItemDecoration setColorResource(Resources res, int colorId) {
        paint.setColor(res.getColor(colorId));
        return this;
    }

    public DividerItemDecoration setCacheColorHintResource(Resources res, int colorId) {
        hintPaint.setColor(res.getColor(colorId));
        return this;
    }

    public DividerItemDecoration setThicknessResource(Resources res, int dimenId) {
        thickness = Math.max(1, res.getDimensionPixelSize(dimenId));
        return this;
    }

    public DividerItemDecoration setPaddingLeft(int paddingLeft) {
        this.paddingLeft = paddingLeft;
        return this;
    }

    public DividerItemDecoration setFooterHorizontalPaddingEnabled(boolean enabled) {
        this.footerHorizontalPaddingEnabled = enabled;
        return this;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, thickness);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        int count = parent.getChildCount();
        int itemCount = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        for (int i = 0; i < count; i++) {
            View child = parent.getChildAt(i);
            int top = child.getBottom();
            int bottom = top + thickness;
            boolean last = parent.getChildAdapterPosition(child) == itemCount - 1;
            int lineLeft = left + (last && !footerHorizontalPaddingEnabled ? 0 : paddingLeft);
            if (lineLeft > left) {
                c.drawRect(left, top, lineLeft, bottom, hintPaint);
            }
            c.drawRect(lineLeft, top, right, bottom, paint);
        }
    }
}
