package com.alipay.mobile.common.clickspan;

import android.content.Context;

/** Told of a click on a highlighted piece of text (an e-mail address, a phone number ...). */
public interface ClickableSpanListener {
    void onClick(Context context, String text);
}
