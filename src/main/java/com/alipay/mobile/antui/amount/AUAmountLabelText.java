package com.alipay.mobile.antui.amount;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import com.alipay.mobile.antui.basic.AULinearLayout;
import com.alipay.mobile.antui.basic.AUTextView;

/** A label and an amount beside it. */
public class AUAmountLabelText extends AULinearLayout {
    private final AUTextView labelText;
    private final AUTextView amountText;

    public AUAmountLabelText(Context context) {
        this(context, null);
    }

    public AUAmountLabelText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        labelText = new AUTextView(context);
        labelText.setTextColor(0xff999999);
        labelText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        addView(labelText);
        amountText = new AUTextView(context);
        amountText.setTextColor(0xff333333);
        amountText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        addView(amountText);
    }

    public AUTextView getLabelText() {
        return labelText;
    }

    public AUTextView getAmountText() {
        return amountText;
    }
}
