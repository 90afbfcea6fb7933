package com.alipay.mobile.commonui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The LinearLayout of the widget set: a LinearLayout whose click listener goes through
 * {@link APViewEventHelper}.
 */
public class APLinearLayout extends LinearLayout implements APViewInterface {

    public APLinearLayout(Context context) {
        super(context);
    }

    public APLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public APLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        super.setOnClickListener(APViewEventHelper.wrapClickListener(l));
    }
}
