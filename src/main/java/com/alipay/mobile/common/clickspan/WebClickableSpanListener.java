package com.alipay.mobile.common.clickspan;

import android.content.Context;

/** Told of a click on a highlighted link: the text as shown and the URL with its scheme. */
public interface WebClickableSpanListener {
    void onClick(Context context, String text, String url);
}
