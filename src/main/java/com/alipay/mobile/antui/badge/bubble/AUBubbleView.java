package com.alipay.mobile.antui.badge.bubble;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import com.alipay.mobile.antui.basic.AUTextView;

/**
 * A small bubble of text above a button; its position (POSITION_LEFT, POSITION_CENTER,
 * POSITION_RIGHT) says where its arrow points, which sets the text's side.
 */
public class AUBubbleView extends AUTextView {
    public static final int POSITION_LEFT = 0;
    public static final int POSITION_CENTER = 1;
    public static final int POSITION_RIGHT = 2;

    private int bubblePosition = POSITION_CENTER;

    public AUBubbleView(Context context) {
        this(context, null);
    }

    public AUBubbleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextColor(0xffffffff);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
        setPadding(pad, pad / 3, pad, pad / 3);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xfff4333c);
        bg.setCornerRadius(pad * 2);
        setBackgroundDrawable(bg);
        setGravity(Gravity.CENTER);
    }

    public void setBubblePosition(int position) {
        this.bubblePosition = position;
        setGravity(position == POSITION_LEFT ? Gravity.LEFT | Gravity.CENTER_VERTICAL
                : position == POSITION_RIGHT ? Gravity.RIGHT | Gravity.CENTER_VERTICAL : Gravity.CENTER);
    }

    public int getBubblePosition() {
        return bubblePosition;
    }
}
