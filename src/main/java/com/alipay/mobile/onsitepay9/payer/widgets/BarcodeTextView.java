package com.alipay.mobile.onsitepay9.payer.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** Shows a pay code's digits under its bar code, in groups of four for reading out. */
public class BarcodeTextView extends TextView {

    public BarcodeTextView(Context context) {
        super(context);
    }

    public BarcodeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarcodeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setBarcode(String barcode) {
        if (barcode == null) {
            setText("");
            return;
        }
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < barcode.length(); i++) {
            if (i > 0 && i % 4 == 0) {
                text.append(' ');
            }
            text.append(barcode.charAt(i));
        }
        setText(text);
    }
}
