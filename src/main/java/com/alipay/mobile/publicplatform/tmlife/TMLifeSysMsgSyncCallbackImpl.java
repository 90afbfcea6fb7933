/*
 * Receives long-link sync messages and commands through ISyncCallback and moves their handling
 * from the calling thread onto a pooled executor. On a pool thread, each message is logged and
 * then passed to the TMLifeSyncManager singleton's handleSyncSysMsg, while commands are only
 * logged. The executor is fetched from TaskScheduleService on first use and reused for every later
 * callback.
 */
package com.alipay.mobile.publicplatform.tmlife;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.chatsdk.util.LogUtilChat;
import com.alipay.mobile.common.androidannotations.MicroServiceUtil;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.framework.service.common.TaskScheduleService.ScheduleType;
import com.alipay.mobile.rome.longlinkservice.ISyncCallback;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncCommand;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncMessage;

import java.util.concurrent.ThreadPoolExecutor;

public class TMLifeSysMsgSyncCallbackImpl implements ISyncCallback{
	private static final String TAG = "chatSDK_TMLifeSysMsgSyncCallbackImpl";
	
	/**
	 * Null until getExecutor first runs, then kept for the life of this callback.
	 */
	private ThreadPoolExecutor executor;
	
	public TMLifeSysMsgSyncCallbackImpl() {
		if (Boolean.FALSE) {
			ClassVerifier.class.toString();
		}
	}
	
	@Override
	public void onReceiveMessage(final SyncMessage syncMessage) {
		//sync的消息放到线程池中处理
		getExecutor().execute(new Runnable() {
			@Override
			public void run() {
				LogUtilChat.d(TAG, "onReceiveMessage: "
						+ " [ TMLifeSysMsgSyncCallbackImpl ]" + " [ syncMessage="
						+ syncMessage + " ]");
				// Because this runs on the pool thread, handleSyncSysMsg never blocks the thread
				// that delivered the sync callback.
				TMLifeSyncManager.getInstance().handleSyncSysMsg(syncMessage);
			}
		});
	}

	@Override
	public void onReceiveCommand(final SyncCommand syncCommand) {
		// Commands take the same executor hop as messages but are only logged.
		getExecutor().execute(new Runnable() {
			@Override
			public void run() {
				LogUtilChat.d(TAG, "onReceiveCommand: "
						+ " [ TMLifeSysMsgSyncCallbackImpl ]" + " [ syncCommand="
						+ syncCommand + " ]");
			}
		});

	}
	
	/**
	 * Looks up TaskScheduleService and acquires its NORMAL executor only while the field is still
	 * null.
	 */
	private ThreadPoolExecutor getExecutor() {
		if (executor == null) {
			TaskScheduleService taskService = MicroServiceUtil
					.getServiceByInterface(TaskScheduleService.class);
			executor = taskService.acquireExecutor(ScheduleType.NORMAL);
		}
		return executor;
	}

}
