/*
 * Wraps a call to the chat activity's change2TextStageAndOpenKeyBoard2 in a Runnable so it can be
 * run later.
 */
package com.alipay.mobile.chatapp.ui.discussion;

public class KeyboardOpenRunnable implements Runnable {
	final PrivateChatMsgActivity activity;

	KeyboardOpenRunnable(PrivateChatMsgActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.change2TextStageAndOpenKeyBoard2();
	}
}
