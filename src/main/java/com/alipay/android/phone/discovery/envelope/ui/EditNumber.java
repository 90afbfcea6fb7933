package com.alipay.android.phone.discovery.envelope.ui;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The number field of the envelope forms' input rows (InputBox): setType picks what it takes, 0 an
 * amount (a decimal number), 1 a count (a whole number).
 */
public class EditNumber extends EditText {

    public EditNumber(Context context) {
        super(context);
    }

    public EditNumber(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setType(int type) {
        if (type == 0) {
            setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        } else {
            setInputType(InputType.TYPE_CLASS_NUMBER);
        }
    }
}
