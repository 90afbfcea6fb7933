package com.alipay.mobile.commonui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ToggleButton;

/**
 * The ToggleButton of the widget set: a ToggleButton whose click listener goes through
 * {@link APViewEventHelper}.
 */
public class APToggleButton extends ToggleButton implements APViewInterface {

    public APToggleButton(Context context) {
        super(context);
    }

    public APToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public APToggleButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        super.setOnClickListener(APViewEventHelper.wrapClickListener(l));
    }
}
