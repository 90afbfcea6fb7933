package com.alipay.mobile.alipassapp.ui.operation;

import android.content.Context;
import android.util.AttributeSet;

import com.alipay.mobile.antui.basic.AUTextView;

/**
 * The travel dynamic banner above the operation pager of a pass detail; it takes the pass's
 * background colour.
 */
public class DynamicMsgView extends AUTextView {

    public DynamicMsgView(Context context) {
        super(context);
    }

    public DynamicMsgView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBackground(int bgColor) {
        setBackgroundColor(bgColor);
    }
}
