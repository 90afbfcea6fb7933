package com.alipay.mobile.alipassapp.ui.widget;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * A one-line text that shrinks its text size, down to half of the size it was given, until the
 * text fits the width.
 */
public class AutoScaleTextView extends TextView {
    private float maxTextSize;

    public AutoScaleTextView(Context context) {
        this(context, null);
    }

    public AutoScaleTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public AutoScaleTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        maxTextSize = getTextSize();
        setSingleLine(true);
    }

    public void setText(String text) {
        super.setText(text);
        fit(getWidth());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fit(w);
    }

    private void fit(int width) {
        int available = width - getPaddingLeft() - getPaddingRight();
        CharSequence text = getText();
        if (available <= 0 || text == null) {
            return;
        }
        Paint paint = new Paint(getPaint());
        float size = maxTextSize;
        float min = maxTextSize / 2f;
        paint.setTextSize(size);
        while (size > min && paint.measureText(text.toString()) > available) {
            size -= 1f;
            paint.setTextSize(size);
        }
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }
}
