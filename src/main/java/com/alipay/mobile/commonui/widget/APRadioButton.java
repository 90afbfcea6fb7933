package com.alipay.mobile.commonui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;

/**
 * The RadioButton of the widget set: a RadioButton whose click listener goes through
 * {@link APViewEventHelper}.
 */
public class APRadioButton extends RadioButton implements APViewInterface {

    public APRadioButton(Context context) {
        super(context);
    }

    public APRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public APRadioButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        super.setOnClickListener(APViewEventHelper.wrapClickListener(l));
    }
}
