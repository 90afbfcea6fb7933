package com.alipay.android.phone.discovery.o2ohome.dynamic.blocksystem.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.alipay.android.phone.discovery.o2ohome.R;

/**
 * An image shown in a circle (type 0) or a rounded square (type 1, corners of roundRadius), with an
 * optional ring (isShowStroke, strokeBackgroundWidth, strokeBackgroundColor) around it: the logos
 * of the home page's headline and life-circle rows.
 */
public class O2oHomeCircleImageView extends ImageView {
    public static final int TYPE_CIRCLE = 0;
    public static final int TYPE_ROUND = 1;

    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean showStroke;
    private float strokeWidth;
    private float roundRadius;
    private int type = TYPE_CIRCLE;

    public O2oHomeCircleImageView(Context context) {
        this(context, null);
    }

    public O2oHomeCircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int strokeColor = 0xFFFFFFFF;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.O2oHomeCircleImageView);
            showStroke = a.getBoolean(R.styleable.O2oHomeCircleImageView_isShowStroke, false);
            strokeWidth = a.getDimension(R.styleable.O2oHomeCircleImageView_strokeBackgroundWidth, 0);
            strokeColor = a.getColor(R.styleable.O2oHomeCircleImageView_strokeBackgroundColor, strokeColor);
            roundRadius = a.getDimension(R.styleable.O2oHomeCircleImageView_roundRadius, 0);
            type = a.getInt(R.styleable.O2oHomeCircleImageView_type, TYPE_CIRCLE);
            a.recycle();
        }
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(strokeColor);
        strokePaint.setStrokeWidth(strokeWidth);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = showStroke ? strokeWidth / 2 : 0;
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        clipPath.reset();
        if (type == TYPE_ROUND) {
            clipPath.addRoundRect(bounds, roundRadius, roundRadius, Path.Direction.CW);
        } else {
            clipPath.addOval(bounds, Path.Direction.CW);
        }
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
        if (showStroke && strokeWidth > 0) {
            canvas.drawPath(clipPath, strokePaint);
        }
    }
}
