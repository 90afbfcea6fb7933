package com.alipay.mobile.antui.basic;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

/** The kit's on/off switch. */
public class AUSwitch extends Switch {
    public AUSwitch(Context context) {
        super(context);
    }

    public AUSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AUSwitch(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
