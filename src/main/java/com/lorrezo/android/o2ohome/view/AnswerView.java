package com.lorrezo.android.o2ohome.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;

/**
 * The home page's floating "ask a question" entry: shown (faded in) while the list is in the shop
 * area, hidden otherwise. What a tap opens is set by the page in its layout's click handling.
 */
public class AnswerView extends FrameLayout {
    private static final long FADE_MILLIS = 200;

    public AnswerView(Context context) {
        super(context);
    }

    public AnswerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows or hides the entry (View.VISIBLE, View.GONE ...); titleBar is the bar it sits under. */
    public void show(int visibility, View titleBar) {
        if (visibility == View.VISIBLE) {
            AlphaAnimation fadeIn = new AlphaAnimation(0f, 1f);
            fadeIn.setDuration(FADE_MILLIS);
            setVisibility(View.VISIBLE);
            startAnimation(fadeIn);
        } else {
            clearAnimation();
            setVisibility(visibility);
        }
    }
}
