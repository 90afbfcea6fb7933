package com.alipay.mobile.commonui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * The ProgressBar of the widget set: a ProgressBar whose click listener goes through
 * {@link APViewEventHelper}.
 */
public class APProgressBar extends ProgressBar implements APViewInterface {

    public APProgressBar(Context context) {
        super(context);
    }

    public APProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public APProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        super.setOnClickListener(APViewEventHelper.wrapClickListener(l));
    }
}
