package com.alipay.mobile.antui.basic;

import android.content.Context;
import android.util.AttributeSet;

/** A label that assists a field: a small grey text. */
public class AUAssistLabelView extends AUTextView {

    public AUAssistLabelView(Context context) {
        super(context);
    }

    public AUAssistLabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AUAssistLabelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
