package com.alipay.android.phone.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A one-line notice that scrolls sideways all the time, focused or not.
 */
public class MarqueenTextView extends TextView {

    public MarqueenTextView(Context context) {
        this(context, null);
    }

    public MarqueenTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public MarqueenTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setMarqueeRepeatLimit(-1);
        setHorizontallyScrolling(true);
    }

    /** Marquee runs only on a focused view, so this one always says it is. */
    @Override
    public boolean isFocused() {
        return true;
    }
}
