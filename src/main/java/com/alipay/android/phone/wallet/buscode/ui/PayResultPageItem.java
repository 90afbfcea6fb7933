/*
 * One row of two text columns built in code, a left label and a right-aligned value, used for the
 * rows of PayResultPage.
 */
package com.alipay.android.phone.wallet.buscode.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.alipay.mobile.antui.basic.AULinearLayout;
import com.alipay.mobile.antui.basic.AUTextView;

public class PayResultPageItem extends AULinearLayout {


    private AUTextView tvLeft;
    private AUTextView tvRight;

    public PayResultPageItem(Context context) {
        this(context, null);
    }

    public PayResultPageItem(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    private void init(Context context) {

        setOrientation(HORIZONTAL);

        tvLeft = new AUTextView(context);
        // Both texts use 14dip, which scales with screen density but not with the user's font
        // scale.
        tvLeft.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        tvRight = new AUTextView(context);
        tvRight.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        // Right gravity pins the value to the right edge of its half of the row.
        tvRight.setGravity(Gravity.RIGHT);

        // Zero width with weight 1 on both columns splits the row's width equally, so each column
        // gets half no matter how long its text is.
        LinearLayout.LayoutParams lpLeft = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
        lpLeft.weight = 1;
        addView(tvLeft, lpLeft);

        LinearLayout.LayoutParams lpRight = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
        lpRight.weight = 1;
        addView(tvRight, lpRight);
    }

    public void setLeftText(String text) {
        tvLeft.setText(text);
    }

    public void setLeftTextColor(int color) {
        tvLeft.setTextColor(color);
    }

    public void setRightText(String text) {
        tvRight.setText(text);
    }

    public void setRightTextColor(int color) {
        tvRight.setTextColor(color);
    }


}
