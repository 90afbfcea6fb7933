package com.alipay.android.phone.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.alipay.android.phone.wear.R;

/**
 * A round progress bar (the watch binding steps): a ring in roundColor, the done part in
 * roundProgressColor, and optionally the percentage in its middle. Its attributes are those of
 * the wear bundle's RoundProgressBar styleable.
 */
public class RoundProgressBar extends View {
    private static final int STROKE = 0;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int roundColor;
    private int roundProgressColor;
    private int textColor;
    private float textSize;
    private float roundWidth;
    private int max;
    private int progress;
    private boolean textIsDisplayable;
    private int style;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBar);
        roundColor = a.getColor(R.styleable.RoundProgressBar_roundColor, Color.LTGRAY);
        roundProgressColor = a.getColor(R.styleable.RoundProgressBar_roundProgressColor, Color.BLUE);
        textColor = a.getColor(R.styleable.RoundProgressBar_textColor, Color.BLUE);
        textSize = a.getDimension(R.styleable.RoundProgressBar_textSize, 15f);
        roundWidth = a.getDimension(R.styleable.RoundProgressBar_roundWidth, 5f);
        max = a.getInteger(R.styleable.RoundProgressBar_max, 100);
        textIsDisplayable = a.getBoolean(R.styleable.RoundProgressBar_textIsDisplayable, true);
        style = a.getInt(R.styleable.RoundProgressBar_style, STROKE);
        a.recycle();
    }

    public synchronized int getProgress() {
        return progress;
    }

    /** Clamped to 0..max; redraws from any thread. */
    public synchronized void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(progress, max));
        postInvalidate();
    }

    /** The colour of the done part of the ring. */
    public void setCricleProgressColor(int color) {
        roundProgressColor = color;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float center = getWidth() / 2f;
        float radius = center - roundWidth / 2f;

        paint.setShader(null);
        paint.setColor(roundColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(roundWidth);
        canvas.drawCircle(center, center, radius, paint);

        int percent = max <= 0 ? 0 : (int) (progress * 100f / max);
        if (textIsDisplayable && style == STROKE) {
            paint.setStrokeWidth(0);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(textColor);
            paint.setTextSize(textSize);
            String text = percent + "%";
            float textWidth = paint.measureText(text);
            canvas.drawText(text, center - textWidth / 2f, center + textSize / 2f, paint);
        }

        paint.setStrokeWidth(roundWidth);
        paint.setColor(roundProgressColor);
        oval.set(center - radius, center - radius, center + radius, center + radius);
        float sweep = max <= 0 ? 0 : 360f * progress / max;
        if (style == STROKE) {
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawArc(oval, -90, sweep, false, paint);
        } else {
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            if (progress != 0) {
                canvas.drawArc(oval, -90, sweep, true, paint);
            }
        }
    }
}
