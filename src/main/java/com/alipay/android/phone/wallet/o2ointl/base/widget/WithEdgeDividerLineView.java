/*
 * Draws a divider band: the whole view is filled with lineColor, and a strip of edgeColor
 * edgeHeight pixels tall is painted at the top and at the bottom. Each color or edge setter stores
 * its value and calls invalidate so the next onDraw repaints, while setLineHeight changes the
 * layout height instead.
 */
package com.alipay.android.phone.wallet.o2ointl.base.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 类似于 UITableView 的分割行
 */
public class WithEdgeDividerLineView extends View {

    /**
     * One Paint is reused for every rectangle, so its color is set again before each group of
     * draws.
     */
    private Paint paint = new Paint();

    private int lineColor = 0xFFF5F5F9;
    /**
     * Pixels, not dp; zero or a negative value turns both edge strips off.
     */
    private int edgeHeight = 1;
    private int edgeColor = 0xFFD8D8D8;

    public WithEdgeDividerLineView(Context context) {
        super(context);
    }

    public WithEdgeDividerLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WithEdgeDividerLineView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        paint.setColor(lineColor);
        // The full fill is drawn first so the edge strips drawn afterwards paint over it.
        canvas.drawRect(0, 0, width, height, paint);
        if (edgeHeight > 0) {
            paint.setColor(edgeColor);
            canvas.drawRect(0, 0, width, edgeHeight, paint);
            // Math.max keeps the bottom strip from starting above the view; with height 1 and
            // edgeHeight 2 it covers 0..1, the same area as the top strip.
            canvas.drawRect(0, Math.max(0, height - edgeHeight), width, height, paint);
        }
    }

    public void setEdgeColor(int edgeColor) {
        this.edgeColor = edgeColor;
        invalidate();
    }

    public void setEdgeHeight(int edgeHeight) {
        this.edgeHeight = edgeHeight;
        invalidate();
    }

    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
        invalidate();
    }

    /**
     * Without layout params, as before the view is added to a parent, plain params with
     * MATCH_PARENT width are created; otherwise only the height changes and the parent's params
     * subclass is kept.
     */
    public void setLineHeight(int height) {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        } else {
            params.height = height;
        }
        setLayoutParams(params);
    }
}
