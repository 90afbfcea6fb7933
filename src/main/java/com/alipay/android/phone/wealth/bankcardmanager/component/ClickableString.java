package com.alipay.android.phone.wealth.bankcardmanager.component;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * The clickable part of a text (BankCardUtil.setClickableText): a tap runs the listener; the part
 * keeps the colour its ForegroundColorSpan gives it, without an underline.
 */
public class ClickableString extends ClickableSpan {
    private final View.OnClickListener onClickListener;

    public ClickableString(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public void onClick(View widget) {
        if (onClickListener != null) {
            onClickListener.onClick(widget);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setUnderlineText(false);
    }
}
