package com.alipay.android.phone.discovery.envelope.common.view;

import android.content.Context;
import android.util.AttributeSet;

import com.alipay.mobile.commonui.widget.APEditText;

/**
 * The send form's thanks (message) box: an emoji-aware edit text whose hint, focus, ime options,
 * focus listener and text are the EditText's own; getUbbStr gives the text with its emoji codes.
 */
public class ThankEditText extends APEditText {

    public ThankEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
