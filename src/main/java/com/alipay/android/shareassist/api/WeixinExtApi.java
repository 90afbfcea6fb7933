package com.alipay.android.shareassist.api;

import android.app.Activity;
import android.content.Context;

import com.alipay.mobile.common.share.ShareContent;
import com.alipay.mobile.common.share.ShareException;
import com.alipay.mobile.framework.service.ShareService;

/** Share to the chat app's extended channel (type 32768); its client SDK is not in the build, so the listener hears of a failure. */
public class WeixinExtApi {
    public void share(Context context, ShareContent content, ShareService.ShareActionListener listener, int type, Activity activity) {
        if (listener != null) {
            listener.onException(type, new ShareException("share channel not available"));
        }
    }
}
