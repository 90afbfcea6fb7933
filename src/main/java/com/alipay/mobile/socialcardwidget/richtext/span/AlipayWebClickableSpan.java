package com.alipay.mobile.socialcardwidget.richtext.span;

import android.content.Context;

import com.alipay.mobile.common.clickspan.WebClickableSpan;
import com.alipay.mobile.common.clickspan.WebClickableSpanListener;

/** A web address in a card's text; a click hands it to the listener. */
public class AlipayWebClickableSpan extends WebClickableSpan {

    public AlipayWebClickableSpan(Context context, String url, WebClickableSpanListener listener) {
        super(context, url, 0x33108EE9, listener);
    }
}
