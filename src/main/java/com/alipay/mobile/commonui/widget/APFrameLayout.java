package com.alipay.mobile.commonui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The FrameLayout of the widget set: a FrameLayout whose click listener goes through
 * {@link APViewEventHelper}.
 */
public class APFrameLayout extends FrameLayout implements APViewInterface {

    public APFrameLayout(Context context) {
        super(context);
    }

    public APFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public APFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        super.setOnClickListener(APViewEventHelper.wrapClickListener(l));
    }
}
