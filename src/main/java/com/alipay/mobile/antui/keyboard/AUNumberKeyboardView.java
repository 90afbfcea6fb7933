package com.alipay.mobile.antui.keyboard;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** The number keyboard shown under an amount field. */
public class AUNumberKeyboardView extends LinearLayout {
    public AUNumberKeyboardView(Context context) {
        super(context);
    }

    public AUNumberKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
