/*
 * Click listener for highlighted URL spans. It ignores the context and the visible text and passes
 * only url to AlipayUtils.openInAlipayBrowser.
 */
package com.alipay.android.phone.personalapp.favorite.widget;

import android.content.Context;

import com.alipay.android.phone.personalapp.favorite.AlipayUtils;
import com.alipay.mobile.common.clickspan.WebClickableSpanListener;

public class UrlClickSpan implements WebClickableSpanListener {

    @Override
    public void onClick(Context context, String text, String url) {
        AlipayUtils.openInAlipayBrowser(url);
    }
}
