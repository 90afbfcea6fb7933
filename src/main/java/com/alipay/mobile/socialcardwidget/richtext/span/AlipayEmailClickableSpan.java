package com.alipay.mobile.socialcardwidget.richtext.span;

import android.content.Context;
import android.view.View;

import com.alipay.mobile.common.clickspan.BaseClickableSpan;
import com.alipay.mobile.common.clickspan.ClickableSpanListener;

/** An e-mail address in a card's text; a click hands it to the listener. */
public class AlipayEmailClickableSpan extends BaseClickableSpan {
    private final String text;
    private final ClickableSpanListener listener;

    public AlipayEmailClickableSpan(Context context, String text, ClickableSpanListener listener) {
        super(context, 0x33108EE9);
        this.text = text;
        this.listener = listener;
    }

    @Override
    public void onClick(View widget) {
        super.onClick(widget);
        if (canClick && listener != null) {
            listener.onClick(mContext, text);
        }
    }
}
