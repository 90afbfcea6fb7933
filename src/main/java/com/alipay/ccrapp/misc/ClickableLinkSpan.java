package com.alipay.ccrapp.misc;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/** A link in a text that runs a click listener and keeps the colour the text gives it, without an underline. */
public class ClickableLinkSpan extends ClickableSpan {
    private final View.OnClickListener listener;

    public ClickableLinkSpan(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View widget) {
        if (listener != null) {
            listener.onClick(widget);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setUnderlineText(false);
    }
}
