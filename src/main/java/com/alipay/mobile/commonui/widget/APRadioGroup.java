package com.alipay.mobile.commonui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioGroup;

/** The RadioGroup of the widget set. */
public class APRadioGroup extends RadioGroup {

    public APRadioGroup(Context context) {
        super(context);
    }

    public APRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
