/*
 * Sends the outcome of a share back to whoever asked for it, through an Android Messenger. A
 * finished share becomes a message with what 2 and the result code in arg1. An exception becomes
 * what 3, with the result code in arg1 and the exception's status code in arg2. Both go through
 * LiteUtil.sendReply, keyed by the share service's bizName.
 */
package com.alipay.mobile.framework.service.impl;

import android.os.Message;
import android.os.Messenger;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.share.ShareException;
import com.alipay.mobile.framework.service.ShareService;

final class MessengerShareActionListener implements ShareService.ShareActionListener {
	/**
	 * Reply channel of the requesting side; each callback posts exactly one message to it.
	 */
	final Messenger               messenger;
	final MainProcessShareHandler handler;

	MessengerShareActionListener(MainProcessShareHandler handler, Messenger messenger) {
		this.handler = handler;
		this.messenger = messenger;
	}

	@Override
	public final void onComplete(int resultCode) {
		LoggerFactory.getTraceLogger().info("share", "ReqHandler WHAT_ONCOMPLETE");
		Message msg = Message.obtain();
		// 2: 分享完成
		msg.what = 2;
		msg.arg1 = resultCode;
		LiteUtil.sendReply(this.messenger, handler.shareService.bizName, msg);
	}

	@Override
	public final void onException(int resultCode, ShareException exception) {
		LoggerFactory.getTraceLogger().info("share", "ReqHandler WHAT_ONEXCEPTION");
		Message msg = Message.obtain();
		// 3: 分享异常
		msg.what = 3;
		msg.arg1 = resultCode;
		// The exception is dereferenced here, so callers must pass a non-null ShareException.
		msg.arg2 = exception.getStatusCode();
		LiteUtil.sendReply(this.messenger, handler.shareService.bizName, msg);
	}
}
