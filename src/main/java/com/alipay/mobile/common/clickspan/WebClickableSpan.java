package com.alipay.mobile.common.clickspan;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

/** A clickable link: a click hands the link's text and its full URL to the listener. */
public class WebClickableSpan extends BaseClickableSpan {

    protected final String url;
    protected final WebClickableSpanListener listener;

    public WebClickableSpan(Context context, String url, int pressedBgColor, WebClickableSpanListener listener) {
        super(context, pressedBgColor);
        this.url = url;
        this.listener = listener;
    }

    @Override
    public void onClick(View widget) {
        super.onClick(widget);
        if (!TextUtils.isEmpty(url) && canClick && listener != null) {
            listener.onClick(mContext, url, URLUtils.wrapHttpHeader(url));
        }
    }
}
