package com.alipay.mobile.antui.amount;

import android.content.Context;
import android.util.AttributeSet;

import com.alipay.mobile.antui.basic.AUTextView;
/** An amount shown in the amount font (the number font, where the app has it). */
public class AUAmountTextView extends AUTextView {

    public AUAmountTextView(Context context) {
        super(context);
    }

    public AUAmountTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AUAmountTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
