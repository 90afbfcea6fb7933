package com.alipay.mobile.antui.basic;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * The Button of the antui set. Its type ("main", "sub", "warn", "assist") picks its colours.
 */
public class AUButton extends Button {

    public static final String BTN_TYPE_MAIN = "main";
    public static final String BTN_TYPE_SUB = "sub";
    public static final String BTN_TYPE_WARN = "warn";
    public static final String BTN_TYPE_ASSIST = "assist";

    private String btnType = BTN_TYPE_MAIN;

    public AUButton(Context context) {
        super(context);
    }

    public AUButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AUButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public String getBtnType() {
        return btnType;
    }

    public void setBtnType(String btnType) {
        this.btnType = btnType;
        int fill;
        int text;
        int stroke;
        if (BTN_TYPE_SUB.equals(btnType)) {
            fill = Color.WHITE; text = 0xFF333333; stroke = 0xFFDDDDDD;
        } else if (BTN_TYPE_WARN.equals(btnType)) {
            fill = 0xFFF4333C; text = Color.WHITE; stroke = fill;
        } else if (BTN_TYPE_ASSIST.equals(btnType)) {
            fill = Color.WHITE; text = 0xFF108EE9; stroke = 0xFF108EE9;
        } else {
            fill = 0xFF108EE9; text = Color.WHITE; stroke = fill;
        }
        GradientDrawable bg = new GradientDrawable();
        float density = getResources().getDisplayMetrics().density;
        bg.setCornerRadius(2 * density);
        bg.setColor(fill);
        bg.setStroke(Math.max(1, (int) density), stroke);
        setBackgroundDrawable(bg);
        setTextColor(text);
    }
}
