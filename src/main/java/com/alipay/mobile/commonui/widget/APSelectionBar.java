package com.alipay.mobile.commonui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The letter index bar beside a sorted list: a column of letters; touching or sliding over one
 * tells the listener which letter was selected, so that the list scrolls to its section.
 */
public class APSelectionBar extends LinearLayout {

    /** Told the letter that the finger is on. */
    public interface LetterSelectedListener {
        void onLetterSelected(char c);
    }

    private static final String LETTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ#";

    private LetterSelectedListener listener;
    private char lastLetter;

    public APSelectionBar(Context context) {
        this(context, null);
    }

    public APSelectionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        for (int i = 0; i < LETTERS.length(); i++) {
            TextView letter = new TextView(context);
            letter.setText(String.valueOf(LETTERS.charAt(i)));
            letter.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            letter.setTextColor(0xFF666666);
            letter.setGravity(Gravity.CENTER);
            addView(letter, new LayoutParams(LayoutParams.WRAP_CONTENT, 0, 1));
        }
    }

    public void setOnLetterSelectedListener(LetterSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            int height = getHeight();
            if (height > 0) {
                int index = (int) (event.getY() / height * LETTERS.length());
                index = Math.max(0, Math.min(LETTERS.length() - 1, index));
                char c = LETTERS.charAt(index);
                if (c != lastLetter || action == MotionEvent.ACTION_DOWN) {
                    lastLetter = c;
                    if (listener != null) {
                        listener.onLetterSelected(c);
                    }
                }
            }
            return true;
        }
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            lastLetter = 0;
            return true;
        }
        return super.onTouchEvent(event);
    }
}
