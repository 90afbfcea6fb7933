/*
 * Draws a single horizontal line, one unit thick, across the view's full width at a y position set
 * from outside. Until updateLineY supplies a position, it draws nothing beyond the base view.
 */
package com.belrovia.wealth.stock.stockplate.cell;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.belrovia.wealth.stock.R;

public class MarketTrendMaskView extends View {
    final private Paint linePaint = new Paint();
    /**
     * -1 means no line, so calling updateLineY(-1) hides the line again.
     */
    private int lineY = -1;

    public MarketTrendMaskView(Context context) {
        this(context, null);
    }

    public MarketTrendMaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setAntiAlias(true);
        linePaint.setColor(ContextCompat.getColor(getContext(), R.color.jn_common_text_disable_color));
        linePaint.setStrokeWidth(1);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (lineY != -1) {
            canvas.drawLine(0, lineY, getWidth(), lineY, linePaint);
        }
    }

    public void updateLineY(int y) {
        lineY = y;
        // invalidate schedules onDraw, so the new position appears on the next frame.
        invalidate();
    }
}
