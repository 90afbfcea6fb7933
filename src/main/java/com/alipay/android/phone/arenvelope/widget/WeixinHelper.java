package com.alipay.android.phone.arenvelope.widget;

import android.content.Context;
import android.net.Uri;

/**
 * The envelope's WeixinHelper, sharing a file (image or video) of a given type to the chat app's
 * friend picker.
 */
public class WeixinHelper extends com.alipay.android.phone.discovery.envelope.ui.util.WeixinHelper {
    private final Context appContext;

    public WeixinHelper(Context context) {
        super(context);
        this.appContext = context;
    }

    public boolean shareFriends(Uri file, String text, String type) {
        return QQHelper.send(appContext, "com.tencent.mm", file, text, type);
    }
}
