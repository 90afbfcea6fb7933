package com.alipay.android.shareassist.api;

import android.content.Context;

import com.alipay.mobile.common.share.ShareContent;
import com.alipay.mobile.common.share.ShareException;
import com.alipay.mobile.framework.service.ShareService;

/**
 * Share to a contact (mode 0) or a group (mode 1) when the share service has no contact listener;
 * the contact picker it would open is not in the tree, so the listener hears of a failure.
 */
public class ContactApi {
    /** The contact share's app key, set by the share service's initAlipayContact. */
    public static String appKey;

    public void share(Context context, ShareContent content, ShareService.ShareActionListener listener, int type, int mode) {
        if (listener != null) {
            listener.onException(type, new ShareException("share channel not available"));
        }
    }
}
