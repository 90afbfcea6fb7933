package com.alipay.mobile.antui.basic;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

/** The check box of the antui set. */
public class AUCheckBox extends CheckBox {

    public AUCheckBox(Context context) {
        super(context);
    }

    public AUCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AUCheckBox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
