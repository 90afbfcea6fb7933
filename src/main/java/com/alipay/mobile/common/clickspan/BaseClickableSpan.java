package com.alipay.mobile.common.clickspan;

import android.content.Context;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * A clickable piece of text drawn without underline; while pressed (see
 * {@link LinkMovementClickMethod}) its background takes the pressed colour.
 */
public class BaseClickableSpan extends ClickableSpan {

    protected Context mContext;
    protected int pressedBgColor;
    protected boolean pressed;
    /** Whether a click is handed on; a subclass may turn it off. */
    protected boolean canClick = true;

    public BaseClickableSpan(Context context, int pressedBgColor) {
        this.mContext = context;
        this.pressedBgColor = pressedBgColor;
    }

    public void setPressed(boolean pressed) {
        this.pressed = pressed;
    }

    @Override
    public void onClick(View widget) {
        pressed = false;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setUnderlineText(false);
        ds.bgColor = pressed ? pressedBgColor : Color.TRANSPARENT;
    }
}
