package com.alipay.mobile.framework.service.impl;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alipay.mobile.common.share.ShareContent;

/**
 * In the main process, does a lite process's silentShare (what 1) and relays its results to the
 * request's replyTo messenger.
 */
final class MainProcessShareHandler extends Handler {
    final ShareServiceImpl shareService;

    MainProcessShareHandler(ShareServiceImpl shareService, Looper looper) {
        super(looper);
        this.shareService = shareService;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != 1) {
            return;
        }
        Bundle data = msg.getData();
        shareService.setShareActionListener(new MessengerShareActionListener(this, msg.replyTo));
        shareService.silentShare((ShareContent) data.getSerializable("ShareContent"), data.getInt("shareType"),
                data.getString("biz"));
    }
}
