package com.alipay.mobile.commonui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.RelativeLayout;

/**
 * A table row with a second and a third, smaller line of text under its left text.
 */
public class APMultiTextTableView extends APTableView {
    private APTextView mLeftTextView2;
    private APTextView mLeftTextView3;

    public APMultiTextTableView(Context context) {
        this(context, null);
    }

    public APMultiTextTableView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public APMultiTextTableView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (mLeftTextView.getId() == NO_ID) {
            mLeftTextView.setId(generateViewId());
        }
        mLeftTextView2 = new APTextView(context);
        mLeftTextView2.setTextColor(0xff999999);
        mLeftTextView2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        mLeftTextView2.setVisibility(GONE);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        params.addRule(BELOW, mLeftTextView.getId());
        params.addRule(ALIGN_LEFT, mLeftTextView.getId());
        addView(mLeftTextView2, params);
        mLeftTextView2.setId(generateViewId());
        mLeftTextView3 = new APTextView(context);
        mLeftTextView3.setTextColor(0xff999999);
        mLeftTextView3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        mLeftTextView3.setVisibility(GONE);
        RelativeLayout.LayoutParams third = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        third.addRule(BELOW, mLeftTextView2.getId());
        third.addRule(ALIGN_LEFT, mLeftTextView.getId());
        addView(mLeftTextView3, third);
        RelativeLayout.LayoutParams first = (RelativeLayout.LayoutParams) mLeftTextView.getLayoutParams();
        first.addRule(CENTER_VERTICAL, 0);
    }

    public void setLeftText2(String text) {
        mLeftTextView2.setText(text);
        mLeftTextView2.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    public void setLeftText3(String text) {
        mLeftTextView3.setText(text);
        mLeftTextView3.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    public APTextView getmLeftTextView2() {
        return mLeftTextView2;
    }
}
