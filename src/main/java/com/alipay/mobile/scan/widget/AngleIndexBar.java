package com.alipay.mobile.scan.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * The row of badges ("angles") over the tail bar's tabs: one slot a tab, weighted like the tabs,
 * each with a small dot that shows while its tab has something new (a tab config's angleImage and
 * eventKey not yet seen).
 */
public class AngleIndexBar extends LinearLayout {

    public AngleIndexBar(Context context) {
        this(context, null);
    }

    public AngleIndexBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /** One slot a tab: count is the tail bar's tab count. */
    public final void setAngleCount(int count) {
        removeAllViews();
        int size = (int) (8 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            FrameLayout slot = new FrameLayout(getContext());
            View dot = new View(getContext());
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(Color.RED);
            dot.setBackground(shape);
            dot.setVisibility(INVISIBLE);
            slot.addView(dot, new FrameLayout.LayoutParams(size, size, Gravity.CENTER));
            addView(slot, new LayoutParams(0, size, 1));
        }
    }

    public final void showAngleIndex(int index) {
        angle(index).setVisibility(VISIBLE);
    }

    public final void hideAngleIndex(int index) {
        angle(index).setVisibility(INVISIBLE);
    }

    private View angle(int index) {
        return ((FrameLayout) getChildAt(index)).getChildAt(0);
    }
}
