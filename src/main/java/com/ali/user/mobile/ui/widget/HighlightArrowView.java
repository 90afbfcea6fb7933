/*
 * Draws a small filled triangle pointing down in the view's top-left corner, grey #999999 by
 * default; setColor changes the paint and requests a redraw.
 */
package com.ali.user.mobile.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.ali.user.mobile.utils.CommonUtil;

public class HighlightArrowView extends View {

    /**
     * Taken from getContext() during construction and used only for the dp-to-pixel conversions in
     * onDraw.
     */
    private Context context = getContext();
    private Paint paint = new Paint();
    private Path arrowPath;

    public HighlightArrowView(Context context) {
        this(context, null);
    }

    public HighlightArrowView(Context context, AttributeSet attrs) {
        super(context, attrs);

        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setColor(Color.parseColor("#999999"));

        arrowPath = new Path();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Vertices (0,0), (8 dp,0) and (4 dp,5 dp) give a downward point centred under an 8 dp top
        // edge.
        arrowPath.moveTo(0, 0);
        arrowPath.lineTo(CommonUtil.dp2Px(context, 8), 0);
        arrowPath.lineTo(CommonUtil.dp2Px(context, 4), CommonUtil.dp2Px(context, 5));
        arrowPath.close();

        canvas.drawPath(arrowPath, paint);

        super.onDraw(canvas);
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }
}
