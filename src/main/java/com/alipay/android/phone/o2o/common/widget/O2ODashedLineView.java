package com.alipay.android.phone.o2o.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.alipay.android.phone.o2o.o2ocommon.R;

/**
 * A horizontal dashed line across the view's middle: dashes of dash_width with dash_gap between,
 * stroke_width thick, in dash_color.
 */
public class O2ODashedLineView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    public O2ODashedLineView(Context context) {
        this(context, null);
    }

    public O2ODashedLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int color = 0xFFCCCCCC;
        float strokeWidth = 1.0f;
        float dashWidth = 4.0f;
        float dashGap = 4.0f;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.O2ODashedLineView);
            color = a.getColor(R.styleable.O2ODashedLineView_dash_color, color);
            strokeWidth = a.getDimension(R.styleable.O2ODashedLineView_stroke_width, strokeWidth);
            dashWidth = a.getDimension(R.styleable.O2ODashedLineView_dash_width, dashWidth);
            dashGap = a.getDimension(R.styleable.O2ODashedLineView_dash_gap, dashGap);
            a.recycle();
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(color);
        paint.setStrokeWidth(strokeWidth);
        paint.setPathEffect(new DashPathEffect(new float[]{dashWidth, dashGap}, 0));
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    public void setDashColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float y = getHeight() / 2.0f;
        path.reset();
        path.moveTo(0, y);
        path.lineTo(getWidth(), y);
        canvas.drawPath(path, paint);
    }
}
