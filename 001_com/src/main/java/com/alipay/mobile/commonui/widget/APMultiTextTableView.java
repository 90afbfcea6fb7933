package com.alipay.mobile.commonui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.RelativeLayout;

/**
 * A table row with a second, smaller line of text under its left text.
 */
public class APMultiTextTableView extends APAbsTableView {
    private APTextView mLeftTextView2;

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
        RelativeLayout.LayoutParams first = (RelativeLayout.LayoutParams) mLeftTextView.getLayoutParams();
        first.addRule(CENTER_VERTICAL, 0);
    }

    public void setLeftText2(String text) {
        mLeftTextView2.setText(text);
        mLeftTextView2.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    public APTextView getmLeftTextView2() {
        return mLeftTextView2;
    }
}
