/*
 * Draws a small ringed dot for a chart tag, plus an optional vertical guide line, placed inside
 * the view by two flags. The owner supplies data, drawing size, the flags and line visibility
 * through setters; onDraw draws nothing until data is set and setViewSize has given a non-zero
 * width and height. The dot sits in a corner chosen by the flags. The guide line runs along the
 * same x between the dot and the opposite edge, trimmed at that far edge by the offset passed to
 * setViewSize.
 */
package com.belrovia.wealth.stock.stockplate.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.belrovia.wealth.financechart.StockGraphicsUtils;
import com.belrovia.wealth.stock.R;
import com.belrovia.wealth.stock.stockplate.model.MTDotModel;

/**
 * 大盘图标签小圆点view
 */
public class MarketTrendTagView extends View {
    private Paint strokePaint;
    private Paint fillPaint;

    //左/右边标识，为了定位小圆点相对位置
    private boolean leftFlag;
    //上/下边标识，为了定位引导线相对位置
    private boolean upperFlag;

    /**
     * Drawing size comes from setViewSize, not from the measured size.
     */
    private float viewWidth;
    private float viewHeight;
    private float viewPadding;//小圆点外  空白位置
    /**
     * Comes from setViewSize's fixBottom and trims the guide line at the end away from the dot.
     */
    private float viewOffset;//移动距离

    private float circleRadius;//小圆点半径
    /**
     * Larger than circleRadius; the difference forms a white ring around the colored dot.
     */
    private float fillRadius;//小圆点 有空白时 外圆半径
    private int lineWidth;    // 线宽，默认为2
    private int lineColor;

    private int circleFillColor;
    private MTDotModel data;
    private boolean showLineFlag;

    public MarketTrendTagView(Context context) {
        super(context);
        strokePaint = new Paint();
        fillPaint = new Paint();

        initView();
    }

    public MarketTrendTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        strokePaint = new Paint();
        fillPaint = new Paint();

        initView();
    }

    private void initView() {
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        setWillNotDraw(false);

        viewPadding = StockGraphicsUtils.dip2px(getContext(), 2);

        // By default the dot is 2dp with a 2.5dp white circle behind it, so the ring is 0.5dp
        // wide.
        circleRadius = StockGraphicsUtils.dip2px(getContext(), 2);
        fillRadius = StockGraphicsUtils.dip2px(getContext(), 2.5f);
        lineWidth = 2;
        lineColor = ContextCompat.getColor(getContext(), R.color.market_trend_tag_line_color);
        circleFillColor = ContextCompat.getColor(getContext(), R.color.jn_common_white_color);

        //初始化画笔
        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.FILL);
        strokePaint.setColor(lineColor);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.data == null) {
            LoggerFactory.getTraceLogger().warn("MarketTrendTagView", "data is null, return");
            return;
        }

        if (viewWidth == 0 || viewHeight == 0) {
            LoggerFactory.getTraceLogger().warn("MarketTrendTagView", "width or height is 0, return");
            return;
        }

        //画小圆点
        LoggerFactory.getTraceLogger().debug("MarketTrendTagView", "drawCircle");
        if (canvas == null) {
            LoggerFactory.getTraceLogger().warn("MarketTrendTagView", "canvas is null, return");
        } else if (data == null) {
            LoggerFactory.getTraceLogger().warn("MarketTrendTagView", "market trend tag data is null, return");
        } else {
            strokePaint.setAntiAlias(true);
            strokePaint.setColor(lineColor);
            strokePaint.setStyle(Paint.Style.FILL);
            strokePaint.setStrokeWidth(circleRadius);

            fillPaint.setAntiAlias(true);
            fillPaint.setColor(circleFillColor);
            fillPaint.setStyle(Paint.Style.FILL);

            // leftFlag true puts the dot at the right edge and false at the left; upperFlag true
            // puts it at the bottom and false at the top. In each corner the larger white circle
            // is drawn first and the smaller colored one over it, leaving a ring.
            if (upperFlag && !leftFlag) {
                // Example: with padding 4, fillRadius 5 and height 40, the bottom-left center is
                // (4+5, 40-5-4) = (9, 31).
                canvas.drawCircle(viewPadding + fillRadius, viewHeight - fillRadius - viewPadding, fillRadius, fillPaint);
                canvas.drawCircle(viewPadding + fillRadius, viewHeight - fillRadius - viewPadding, circleRadius, strokePaint);
            } else if (upperFlag && leftFlag) {
                canvas.drawCircle(viewWidth - fillRadius - viewPadding, viewHeight - fillRadius - viewPadding, fillRadius, fillPaint);
                canvas.drawCircle(viewWidth - fillRadius - viewPadding, viewHeight - fillRadius - viewPadding, circleRadius, strokePaint);
            } else if (!upperFlag && !leftFlag) {
                canvas.drawCircle(viewPadding + fillRadius, viewPadding + fillRadius, fillRadius, fillPaint);
                canvas.drawCircle(viewPadding + fillRadius, viewPadding + fillRadius, circleRadius, strokePaint);
            } else {
                canvas.drawCircle(viewWidth - fillRadius - viewPadding, viewPadding + fillRadius, fillRadius, fillPaint);
                canvas.drawCircle(viewWidth - fillRadius - viewPadding, viewPadding + fillRadius, circleRadius, strokePaint);
            }
        }

        //画引导线  没有value值，不画
        if (showLineFlag) {
            LoggerFactory.getTraceLogger().debug("MarketTrendTagView", "drawLine");
            if (canvas == null) {
                LoggerFactory.getTraceLogger().warn("MarketTrendTagView", "drawLine->canvas is null, return");
                return;
            }

            // Even with showLineFlag set, a tag with an empty name gets no line.
            if (data == null || TextUtils.isEmpty(data.name)) {
                LoggerFactory.getTraceLogger().debug("MarketTrendTagView", "drawLine->标签文案为空, return");
                return;
            }

            strokePaint.setAntiAlias(true);
            strokePaint.setColor(lineColor);
            strokePaint.setStyle(Paint.Style.FILL);
            strokePaint.setStrokeWidth(lineWidth);
            // moveRadius is the ring width. In the bottom-dot cases the line ends at height -
            // padding - moveRadius, which is circleRadius below the dot center: the far edge of
            // the colored dot. With height 40, padding 4, fillRadius 5 and circleRadius 4, that is
            // 35 against a center of 31.
            float moveRadius = fillRadius - circleRadius;
            if (upperFlag && !leftFlag) {
                // The top end starts viewOffset below the padding, so offset 10 with padding 4
                // runs the line from y 14 to 35.
                canvas.drawLine(viewPadding + fillRadius, viewPadding + viewOffset, viewPadding + fillRadius, viewHeight - moveRadius - viewPadding, strokePaint);
            } else if (upperFlag && leftFlag) {
                canvas.drawLine(viewWidth - fillRadius - viewPadding, viewPadding + viewOffset, viewWidth - fillRadius - viewPadding, viewHeight - moveRadius - viewPadding, strokePaint);
            } else if (!upperFlag && !leftFlag) {
                // In the top-dot cases the line runs from the dot center to height + moveRadius -
                // viewOffset - padding; with the numbers above and offset 10 it runs from 9 to 27.
                canvas.drawLine(viewPadding + fillRadius, viewPadding + fillRadius, viewPadding + fillRadius, viewHeight + moveRadius - viewOffset - viewPadding, strokePaint);
            } else {
                canvas.drawLine(viewWidth - fillRadius - viewPadding, viewPadding + fillRadius, viewWidth - fillRadius - viewPadding, viewHeight + moveRadius - viewOffset - viewPadding, strokePaint);
            }

        }
    }

    /**
     * None of the setters invalidate the view, so changes show on the next draw, where onDraw
     * reapplies them to the paints.
     */
    public void setCircleRadius(float circleRadius) {
        this.circleRadius = circleRadius;
    }

    public void setColor(int lineColor) {
        this.lineColor = lineColor;
    }

    public void setData(MTDotModel data) {
        this.data = data;
    }

    public void setLeftFlag(boolean leftFlag) {
        this.leftFlag = leftFlag;
    }

    public void setLineWidth(int lineWidth) {
        this.lineWidth = lineWidth;

    }

    public void setTextSize(float textSize) {
    }

    public void setUpperFlag(boolean upperFlag) {
        this.upperFlag = upperFlag;
    }

    public void setViewPadding(float viewPadding) {
        this.viewPadding = viewPadding;
    }

    /**
     * 设置控件宽度
     *
     * @param width
     * @param height
     * @param fixBottom
     */
    public void setViewSize(float width, float height, float fixBottom) {
        // Values are taken as pixels, and fixBottom becomes viewOffset.
        this.viewWidth = width;
        this.viewHeight = height;
        this.viewOffset = fixBottom;
    }

    /**
     * 是否显示引导线
     *
     * @param b
     */
    public void showFlag(boolean b) {
        this.showLineFlag = b;
    }
}
