/*
 * A RelativeLayout that paints a filled bubble: a rectangle covering the full width and the height
 * minus padding, plus a triangular leg pointing down to the bottom edge at a horizontal position
 * set through setBubbleParams. Attributes from the bubble styleable can override padding, leg
 * base, stroke width and fill color. The leg path is built once in the constructor, while onDraw
 * rebuilds the body path and places the leg on each pass.
 */
package com.belrovia.wealth.stock.stockdetail.view.helperview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.belrovia.wealth.stock.R;
import com.belrovia.wealth.uiwidget.util.MobileUtil;

public class BubbleRelativeLayout extends RelativeLayout {
    /**
     * Defaults are converted from dp to pixels once, when the instance is created.
     */
    public int padding = MobileUtil.dpToPx(5.0f);
    public int legBase = MobileUtil.dpToPx(15.0f);
    public float strokeWidth = 2.0f;
    /**
     * Computed from the default values; the constructor recomputes it after reading attributes.
     */
    public float minOffset = padding + legBase;
    public int fillColor = 0xFF3883E7;

    private Paint paint = null;
    private final Path bubblePath = new Path();
    private final Path legPath = new Path();
    /**
     * Horizontal leg position in pixels, used until setBubbleParams changes it.
     */
    private float arrowPosition = 100.0f;

    public BubbleRelativeLayout(Context context) {
        this(context, null);
    }

    public BubbleRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BubbleRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        if (attrs != null) {
            // The typed array is recycled in finally, so it is released even if reading an
            // attribute throws.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.bubble);
            try {
                padding = typedArray.getDimensionPixelSize(R.styleable.bubble_padding, padding);
                legBase = typedArray.getDimensionPixelSize(R.styleable.bubble_halfBaseOfLeg, legBase);
                minOffset = padding + legBase;
                strokeWidth = typedArray.getFloat(R.styleable.bubble_strokeWidth, strokeWidth);
                fillColor = typedArray.getColor(R.styleable.bubble_fillColor, fillColor);
            } finally {
                if (typedArray != null) {
                    typedArray.recycle();
                }
            }
        }

        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);// 填充效果
        paint.setStrokeCap(Paint.Cap.BUTT); // 线帽样式
        paint.setAntiAlias(true);        // 使用抗锯齿功能
        paint.setStrokeWidth(strokeWidth);
        paint.setStrokeJoin(Paint.Join.MITER); // 边角的形状，最尖角
        paint.setColor(fillColor);       // 颜色
        // 使用软件图层绘制
        if (Build.VERSION.SDK_INT >= 11) {
            // Draws this view in a software layer; the version check skips setLayerType on API
            // levels below 11, where the method does not exist.
            setLayerType(View.LAYER_TYPE_SOFTWARE, paint);
        }

        // Triangle with its tip at the origin and a vertical base at x = 1.2·padding spanning
        // ±padding; its size depends only on padding.
        legPath.moveTo(0.0f, 0.0f);
        legPath.lineTo(padding * 1.2f, -padding);
        legPath.lineTo(padding * 1.2f, padding);
        legPath.close();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        final float realW = canvas.getWidth();
        final float realH = canvas.getHeight();
        // rewind clears the previous pass's rectangle and leg so they do not accumulate.
        bubblePath.rewind();
        bubblePath.addRect(0.0f, 0.0f, realW, realH - padding, Path.Direction.CW);
        final Path p1 = bubblePath;
        final Path p2 = legPath;
        // Clamps the leg between minOffset and width − minOffset; with minOffset 20 and width 200,
        // 10 becomes 20, 100 stays 100 and 190 becomes 180.
        final float off = Math.min(Math.max(arrowPosition, minOffset), realW - minOffset);
        final Matrix m = new Matrix();
        // Rotating by 270° maps (x, y) to (y, −x), so the tip lands at (off, realH) and the base
        // sits 1.2·padding higher, overlapping the body bottom by 0.2·padding.
        m.postRotate(270.0f);
        m.postTranslate(off, realH);
        p1.addPath(p2, m);
        canvas.drawPath(bubblePath, this.paint);
    }

    /**
     * 设置bubble 参数
     *
     * @param arrowPosition 箭头的横向位置
     */
    public void setBubbleParams(float arrowPosition) {
        // Takes effect on the next draw; nothing here requests a redraw.
        this.arrowPosition = arrowPosition;
    }
}
