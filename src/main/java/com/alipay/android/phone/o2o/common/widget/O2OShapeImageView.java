package com.alipay.android.phone.o2o.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.alipay.android.phone.o2o.o2ocommon.R;

/**
 * An image clipped to a shape: a circle (SHAPE_CIRCLE) or a rectangle with round corners of the
 * given radius (SHAPE_ROUND_RECT), with an optional stroke around it. The layout's o2o_shape,
 * o2o_cornerRadius and o2o_stroke* attributes set them, and setShape changes them later.
 */
public class O2OShapeImageView extends ImageView {
    public static final int SHAPE_CIRCLE = 0;
    public static final int SHAPE_ROUND_RECT = 1;

    private int shape = SHAPE_ROUND_RECT;
    private float cornerRadius = 0;
    private boolean strokeEnabled = false;
    private float strokeWidth = 0;
    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public O2OShapeImageView(Context context) {
        this(context, null);
    }

    public O2OShapeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        strokePaint.setStyle(Paint.Style.STROKE);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.O2OShapeImageView);
            shape = a.getInt(R.styleable.O2OShapeImageView_o2o_shape, shape);
            cornerRadius = a.getDimension(R.styleable.O2OShapeImageView_o2o_cornerRadius, cornerRadius);
            strokeEnabled = a.getBoolean(R.styleable.O2OShapeImageView_o2o_strokeEnabled, false);
            strokeWidth = a.getDimension(R.styleable.O2OShapeImageView_o2o_strokeWidth, 0);
            strokePaint.setColor(a.getColor(R.styleable.O2OShapeImageView_o2o_strokeColor, 0));
            a.recycle();
        }
        strokePaint.setStrokeWidth(strokeWidth);
    }

    /** Sets the shape and, for a round rectangle, the corner radius in pixels. */
    public void setShape(int shape, float cornerRadius) {
        this.shape = shape;
        this.cornerRadius = cornerRadius;
        invalidate();
    }

    /** Turns the stroke around the shape on or off, with its width in pixels and its colour. */
    public void setStroke(boolean enabled, int strokeWidth, int strokeColor) {
        this.strokeEnabled = enabled;
        this.strokeWidth = strokeWidth;
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setColor(strokeColor);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        bounds.set(0, 0, getWidth(), getHeight());
        clipPath.reset();
        if (shape == SHAPE_CIRCLE) {
            clipPath.addCircle(bounds.centerX(), bounds.centerY(), Math.min(bounds.width(), bounds.height()) / 2f, Path.Direction.CW);
        } else {
            clipPath.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW);
        }
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
        if (strokeEnabled && strokeWidth > 0) {
            float half = strokeWidth / 2f;
            bounds.inset(half, half);
            if (shape == SHAPE_CIRCLE) {
                canvas.drawCircle(bounds.centerX(), bounds.centerY(), Math.min(bounds.width(), bounds.height()) / 2f, strokePaint);
            } else {
                canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, strokePaint);
            }
        }
    }
}
