/*
 * Draws a small circular progress indicator: a filled background disc, a translucent full ring, a
 * thicker arc for the progress share, and the percentage text in the middle. Each constructor sets
 * the start angle to -90 so the arc begins at twelve o'clock, and defaults progress to 25. It then
 * loads colors and dp sizes in initView. setProgress clamps the value and schedules a redraw,
 * which onDraw reads back through getProgress.
 */
package com.alipay.mobile.fund.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.alipay.android.phone.wealth.fund.R;
import com.alipay.mobile.fund.util.FundCommonUtil;

public class PercentLeftView extends View {
    private int bgColor;
    private int circleRadius;
    private int progress;
    private int progressColor;
    private String progressText;
    private int strokeWidth;
    private int textColor;
    private int textSize;
    private Paint paint;
    private int startAngle;

    public PercentLeftView(Context context) {
        super(context);
        this.startAngle = -90;
        this.progress = 25;
        initView(context);
    }

    public PercentLeftView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.startAngle = -90;
        this.progress = 25;
        initView(context);
    }

    public PercentLeftView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.startAngle = -90;
        this.progress = 25;
        initView(context);
    }

    public synchronized int getProgress() {
        return this.progress;
    }

    public void initView(Context context) {
        this.bgColor = getResources().getColor(R.color.transparent);
        this.progressColor = getResources().getColor(R.color.white);
        this.textColor = getResources().getColor(R.color.white);
        // Sizes are converted from dp once here. The ring's radius is fixed at 17dp and does not
        // follow the view's size.
        this.textSize = FundCommonUtil.dipToPixel(context, 11.0f);
        this.circleRadius = FundCommonUtil.dipToPixel(context, 17.0f);
        this.strokeWidth = FundCommonUtil.dipToPixel(context, 3.0f);
        this.paint = new Paint(1);
        this.paint.setColor(Color.BLUE);
        this.paint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Both the x and the y of the circles' centre come from half the width, so the drawing is
        // placed relative to the width alone.
        int center = getWidth() / 2;
        int radius = getWidth() / 2;
        this.paint.setColor(this.bgColor);
        this.paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle((float) center, (float) radius, (float) this.circleRadius, this.paint);
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setColor(getResources().getColor(R.color.color_aaffffff));
        this.paint.setStrokeWidth((float) this.strokeWidth);
        canvas.drawCircle((float) center, (float) radius, (float) this.circleRadius, this.paint);
        this.paint.setColor(this.progressColor);
        // The arc is 2dp thicker than the base ring so it fully covers the ring where progress is
        // drawn.
        this.paint.setStrokeWidth((float) (this.strokeWidth + FundCommonUtil.dipToPixel(getContext(), 2.0f)));
        this.paint.setStyle(Paint.Style.STROKE);
        // The sweep is progress percent of 360 degrees, so 25 gives 90 degrees, a quarter ring
        // running clockwise from the top.
        canvas.drawArc(new RectF((float) (center - this.circleRadius), (float) (radius - this.circleRadius), (float) (this.circleRadius + center), (float) (this.circleRadius + radius)), (float) this.startAngle, (float) ((((double) this.progress) * 360.0d) / 100.0d), false, this.paint);
        this.paint.setColor(this.textColor);
        this.paint.setTextSize((float) this.textSize);
        this.paint.setTypeface(Typeface.DEFAULT_BOLD);
        this.paint.setStrokeWidth(0.0f);
        this.progressText = getProgress() + "%";
        // Centres the text horizontally by half its measured width. It drops the baseline by half
        // the text size, less 2px, to sit it roughly mid-height.
        canvas.drawText(this.progressText, ((float) center) - (this.paint.measureText(this.progressText) / 2.0f), (((float) (this.textSize / 2)) + ((float) radius)) - 2.0f, this.paint);
    }

    /**
     * Clamps to 0 to 100, so -5 draws 0% and 150 draws a full ring. postInvalidate lets this be
     * called from off the UI thread.
     */
    public void setProgress(int progress) {
        if (progress < 0) {
            progress = 0;
        } else if (progress > 100) {
            progress = 100;
        }
        this.progress = progress;
        postInvalidate();
    }
}
