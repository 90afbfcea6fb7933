package com.alipay.android.shareassist.api;

import android.content.Context;

import com.alipay.mobile.common.share.ShareContent;
import com.alipay.mobile.common.share.ShareException;
import com.alipay.mobile.framework.service.ShareService;

/** Share to DingTalk (type 4096); its client SDK is not in the build, so the listener hears of a failure. */
public class DingDingApi {
    /** The DingTalk app id, set by the share service's initDingDing. */
    public static String appId;

    public void share(Context context, ShareContent content, ShareService.ShareActionListener listener, int type) {
        if (listener != null) {
            listener.onException(type, new ShareException("share channel not available"));
        }
    }
}
