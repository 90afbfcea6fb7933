/*
 * A clickable text span that lets the base span handle the click first and then calls the optional
 * listener; a null listener is skipped. PublishedSpanUtil attaches it over bold text runs.
 */
package com.alipay.mobile.socialtimelinesdk.utils;

import android.content.Context;
import android.view.View;

import com.alipay.mobile.common.clickspan.BaseClickableSpan;

/**
 * 可点击文字的处理类
 */
public class PublishedMsgClickanleSpan extends BaseClickableSpan {
    private PublishedMsgSpanListener listener;

    public interface PublishedMsgSpanListener {
        void onSpanClicked();
    }

    public PublishedMsgClickanleSpan(Context context, PublishedMsgSpanListener listener, int highlightColor) {
        super(context, highlightColor);
        this.listener = listener;
    }

    @Override
    public void onClick(View widget) {
        super.onClick(widget);
        if (listener != null) {
            listener.onSpanClicked();
        }
    }
}
