/*
 * Hands each message pushed over the long-link sync channel to MsgRecv by submitting it to an
 * ordered executor instead of processing it inside the callback. The executor comes from the task
 * schedule service when the object is built. If it is still null when a message arrives, it is
 * fetched again. Commands are only logged.
 */
package com.alipay.mobile.chatsdk.broadcastrecv;

import com.alipay.mobile.chatsdk.msg.MsgRecv;
import com.alipay.mobile.chatsdk.util.LogUtilChat;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.common.OrderedExecutor;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.rome.longlinkservice.ISyncCallback;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncCommand;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncMessage;

public class ChatSyncCallbackImpl implements ISyncCallback {
	private static final String LOGTAG = "chatsdk_" + ChatSyncCallbackImpl.class.getSimpleName();
	private int count = 0;
	private OrderedExecutor<String> orderedExecutor = null;

	public ChatSyncCallbackImpl() {
		TaskScheduleService scheduleService = (TaskScheduleService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(TaskScheduleService.class.getName());
		// The same executor is kept and reused for every message this instance receives.
		orderedExecutor = scheduleService.acquireOrderedExecutor();
	}

	@Override
	public void onReceiveCommand(SyncCommand command) {
		LogUtilChat.w(LOGTAG, "onReceiveCommand: [ ChatSyncCallbackImpl ]");
	}

	@Override
	public void onReceiveMessage(final SyncMessage syncMessage) {
		LogUtilChat.d(LOGTAG, "onReceiveMessage:  [ ChatSyncCallbackImpl ] [ syncMessage=" + syncMessage + " ]");

		// Looks up the executor again before submitting if the constructor's lookup returned null.
		if (null == orderedExecutor) {
			TaskScheduleService scheduleService = (TaskScheduleService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(TaskScheduleService.class.getName());
			orderedExecutor = scheduleService.acquireOrderedExecutor();
		}

		// Every message is submitted under the same fixed key, so all of them share one queue in
		// the executor.
		orderedExecutor.submit("public_platform_Receive", new Runnable() {
			@Override
			public void run() {
				// Changed only inside submitted tasks; it counts the messages handed to MsgRecv
				// since this instance was created and is used just for logging.
				count++;
				LogUtilChat.i(LOGTAG, "onReceiveMessage, sync Message" + " count: whole " + count);
				MsgRecv.getInstance().recvChatMsgFromServer(syncMessage);
			}
		});
	}
}
