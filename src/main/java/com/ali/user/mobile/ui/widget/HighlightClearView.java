/*
 * Draws an X made of two crossing lines inside a 13 dp square, grey #999999 by default; setColor
 * changes the paint and requests a redraw.
 */
package com.ali.user.mobile.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.ali.user.mobile.utils.CommonUtil;

public class HighlightClearView extends View {

    private Context context = getContext();
    private Paint paint = new Paint();

    public HighlightClearView(Context context) {
        this(context, null);
    }

    public HighlightClearView(Context context, AttributeSet attrs) {
        super(context, attrs);

        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setColor(Color.parseColor("#999999"));
    }

    @Override
    protected void onDraw(Canvas canvas) {

        float textSize = CommonUtil.dp2Px(context, 13);

        // getWidth() / 2 is integer division, so a width of 41 gives 20.
        float centerX = getWidth() / 2;
        // startX serves as both the left and the top edge of the square. With width 100 and 13 dp
        // at 39 px, startX is 30.5, and the lines run from (30.5,30.5) to (69.5,69.5) and from
        // (30.5,69.5) to (69.5,30.5).
        float startX = centerX - textSize / 2;

        canvas.drawLine(startX, startX,
                startX + textSize, startX + textSize, paint);

        canvas.drawLine(startX, startX + textSize,
                startX + textSize, startX, paint);

        super.onDraw(canvas);
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }
}
