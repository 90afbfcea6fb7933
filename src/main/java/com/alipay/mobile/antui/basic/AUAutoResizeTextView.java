package com.alipay.mobile.antui.basic;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

/**
 * A one-line text view whose text shrinks (down to 8sp) to fit its width instead of being cut.
 */
public class AUAutoResizeTextView extends AUTextView {
    private float maxTextSize;
    private int textWidth;

    public AUAutoResizeTextView(Context context) {
        this(context, null);
    }

    public AUAutoResizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        maxTextSize = getTextSize();
    }

    public AUAutoResizeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setSingleLine(true);
        maxTextSize = getTextSize();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        fit();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        fit();
    }

    private void fit() {
        int available = (textWidth > 0 ? textWidth : getWidth()) - getPaddingLeft() - getPaddingRight();
        if (available <= 0 || getText() == null) {
            return;
        }
        float min = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 8, getResources().getDisplayMetrics());
        float size = maxTextSize > 0 ? maxTextSize : getTextSize();
        android.text.TextPaint paint = new android.text.TextPaint(getPaint());
        paint.setTextSize(size);
        String text = getText().toString();
        while (size > min && paint.measureText(text) > available) {
            size -= 1;
            paint.setTextSize(size);
        }
        if (size != getTextSize()) {
            super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }

    /** The width in pixels that the text must fit into, before the view is laid out. */
    public void setTextWidth(int width) {
        textWidth = width;
        fit();
    }

    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        maxTextSize = getTextSize();
    }
}
