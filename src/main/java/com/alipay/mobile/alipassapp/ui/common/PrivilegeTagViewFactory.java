package com.alipay.mobile.alipassapp.ui.common;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;

import com.alipay.mobile.antui.basic.AUTextView;

/**
 * Makes the small tag views of a card's privileges, one a privilege label.
 */
public class PrivilegeTagViewFactory {

    public static AUTextView createTagView(Context context) {
        AUTextView text = new AUTextView(context);
        float density = context.getResources().getDisplayMetrics().density;
        int h = (int) (8 * density);
        int v = (int) (3 * density);
        text.setPadding(h, v, h, v);
        text.setGravity(Gravity.CENTER);
        text.setSingleLine(true);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        text.setClickable(true);
        return text;
    }
}
