/*
 * Provides a View base that keeps a content rectangle and four edge offsets for chart subclasses.
 * The rectangle is reset to the full measured size on every layout. The offsets stay at 10 raw
 * pixels until setOffsets replaces them with converted values. Both constructors store the context
 * before calling the init hook.
 */
package com.belrovia.wealth.stock.stockdetail.view;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.belrovia.wealth.stock.stockdetail.util.StockGraphicsUtils;

/**
 * Base view for charts, holding the content rect and the offsets around it.
 */
public class StockGraphicsChartBase extends View {

    protected RectF contentRect = new RectF();
    protected Context context;

    /**
     * Raw pixels by default; setOffsets stores converted values, so the getters never return the
     * dp arguments.
     */
    protected int offsetBottom = 10;
    protected int offsetLeft = 10;
    protected int offsetRight = 10;
    protected int offsetTop = 10;

    public StockGraphicsChartBase(Context context) {
        super(context);
        this.context = context;
        // init runs inside the base constructor, so a subclass override runs before that
        // subclass's own field initializers.
        init();
    }

    public StockGraphicsChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public RectF getContentRect() {
        return this.contentRect;
    }

    public float getOffsetBottom() {
        return this.offsetBottom;
    }

    public float getOffsetLeft() {
        return this.offsetLeft;
    }

    public float getOffsetRight() {
        return this.offsetRight;
    }

    public float getOffsetTop() {
        return this.offsetTop;
    }

    /**
     * Initialize
     */
    protected void init() {
        // do nothing
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Recomputed after every layout, so contentRect follows the latest measured size.
        prepareContentRect();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    protected void prepareContentRect() {
        // The offsets are not subtracted here; the rectangle covers the whole view.
        contentRect.set(0, 0, getMeasuredWidth(), getMeasuredHeight());
    }

    public void setOffsets(int left, int top, int right, int bottom) {

        // Each argument goes through StockGraphicsUtils.dip2px with the stored context, so init
        // must not call this before the context is assigned.
        offsetBottom = StockGraphicsUtils.dip2px(context, bottom);
        offsetLeft = StockGraphicsUtils.dip2px(context, left);
        offsetRight = StockGraphicsUtils.dip2px(context, right);
        offsetTop = StockGraphicsUtils.dip2px(context, top);
    }
}
