package com.alipay.mobile.commonui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;

/**
 * Two texts on a line: a label on the left and a value on the right.
 */
public class APTwoTextView extends APLinearLayout {
    private final APTextView leftTextView;
    private final APTextView rightTextView;

    public APTwoTextView(Context context) {
        this(context, null);
    }

    public APTwoTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        leftTextView = new APTextView(context);
        leftTextView.setTextColor(0xff999999);
        leftTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        addView(leftTextView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        rightTextView = new APTextView(context);
        rightTextView.setTextColor(0xff333333);
        rightTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        rightTextView.setGravity(Gravity.RIGHT);
        addView(rightTextView, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    public APTextView getLeftTextView() {
        return leftTextView;
    }

    public APTextView getRightTextView() {
        return rightTextView;
    }

    public void setLeftText(String text) {
        leftTextView.setText(text);
    }

    public void setRightText(String text) {
        rightTextView.setText(text);
    }

    public void setRightTextColor(int color) {
        rightTextView.setTextColor(color);
    }

    public void setLeftTextSize(float size) {
        leftTextView.setTextSize(size);
    }

    public void setRightTextSize(float size) {
        rightTextView.setTextSize(size);
    }
}
