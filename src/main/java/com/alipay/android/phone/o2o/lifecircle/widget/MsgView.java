package com.alipay.android.phone.o2o.lifecircle.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/** A red badge with a count (a dot when empty): a rounded red shape with a white stroke. */
public class MsgView extends TextView {
    private final GradientDrawable background = new GradientDrawable();
    private int strokeWidth;

    public MsgView(Context context) {
        this(context, null);
    }

    public MsgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        strokeWidth = Math.round(context.getResources().getDisplayMetrics().density);
        background.setCornerRadius(1000f);
        background.setColor(Color.parseColor("#FF3B30"));
        background.setStroke(strokeWidth, Color.WHITE);
        setBackground(background);
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
    }

    /** The white stroke's width in pixels (0 for none). */
    public void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
        background.setStroke(strokeWidth, Color.WHITE);
        invalidate();
    }
}
