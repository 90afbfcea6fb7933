package com.alipay.mobile.antui.amount;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.alipay.mobile.antui.basic.AUEditText;
import com.alipay.mobile.antui.basic.AULinearLayout;
import com.alipay.mobile.antui.basic.AUTextView;

/** An amount block: a title, the amount input, and a foot text under it. */
public class AUAmountInputBox extends AULinearLayout {
    private final AUTextView titleView;
    private final AUAmountEditText editLayout;
    private final AUTextView footView;

    public AUAmountInputBox(Context context) {
        this(context, null);
    }

    public AUAmountInputBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics());
        setPadding(pad, pad, pad, pad);
        setBackgroundColor(0xffffffff);
        titleView = new AUTextView(context);
        titleView.setTextColor(0xff333333);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        addView(titleView);
        editLayout = new AUAmountEditText(context);
        addView(editLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        footView = new AUTextView(context);
        footView.setTextColor(0xff999999);
        footView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        addView(footView);
    }

    public AUEditText getEditText() {
        return editLayout.getEditText();
    }

    public AUTextView getTitleView() {
        return titleView;
    }

    public AUTextView getFootView() {
        return footView;
    }

    public AUAmountEditText getEditLayout() {
        return editLayout;
    }
}
