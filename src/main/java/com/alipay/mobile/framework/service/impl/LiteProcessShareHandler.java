package com.alipay.mobile.framework.service.impl;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alipay.mobile.common.share.ShareException;
import com.alipay.mobile.framework.service.ShareService;

/**
 * In a lite process, tells this process's share action listener the results the main process
 * relays (MessengerShareActionListener): what 2 completion, 3 an exception (its status in arg2).
 */
final class LiteProcessShareHandler extends Handler {
    final ShareServiceImpl shareService;

    LiteProcessShareHandler(ShareServiceImpl shareService, Looper looper) {
        super(looper);
        this.shareService = shareService;
    }

    @Override
    public void handleMessage(Message msg) {
        ShareService.ShareActionListener listener = shareService.getShareActionListener();
        if (listener == null) {
            return;
        }
        if (msg.what == 2) {
            listener.onComplete(msg.arg1);
        } else if (msg.what == 3) {
            listener.onException(msg.arg1, new ShareException(msg.arg2));
        }
    }
}
