/*
 * Receives sync messages for normal card updates. Each message is submitted to an ordered executor
 * keyed by message.biz and is then passed to the current HomeCardDataManager's syncHelper.
 * Messages whose userId does not match the manager's user are logged and dropped, and commands are
 * only logged.
 */
package com.alipay.mobile.socialcardsdk.biz.sync;

import android.text.TextUtils;

import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.common.OrderedExecutor;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.rome.longlinkservice.ISyncCallback;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncCommand;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncMessage;
import com.alipay.mobile.socialcardsdk.biz.homecard.HomeCardDataManager;

/**
 * 首页普通card更新的Sync回调,按业务类型顺序处理下行消息
 */
public final class NormalCardSyncCallback2 implements ISyncCallback {
	private static final String BEHAVIOUR_ID = "casd_normalcard_sync";

	/**
	 * Acquired once in the constructor, so every message for this callback goes through the same
	 * executor.
	 */
	private final OrderedExecutor executor;

	public NormalCardSyncCallback2() {
		TaskScheduleService taskScheduleService = (TaskScheduleService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(TaskScheduleService.class.getName());
		executor = taskScheduleService.acquireOrderedExecutor();
	}

	@Override
	public final void onReceiveCommand(SyncCommand command) {
		SocialLogger.info(BEHAVIOUR_ID, "收到首页normal card下行的 Sync命令:" + command.command+"-"+command.id);
	}

	@Override
	public final void onReceiveMessage(final SyncMessage message) {

		executor.submit(message.biz, new Runnable() {
			@Override
			public void run() {
				SocialLogger.info(BEHAVIOUR_ID, "收到首页normal card下行 Sync消息:" + message.id+" bizType:"+message.biz);

				HomeCardDataManager manager =  HomeCardDataManager.getInstance();
				// Drops the message when no manager exists or when it targets another user, for
				// example one delivered after an account switch.
				if (manager == null || !TextUtils.equals(message.userId, manager.userId)){
					SocialLogger.info(BEHAVIOUR_ID, "收到首页normal card下行 Sync消息:" + message.id+" 错误");
					return;
				}

				manager.syncHelper.handleSyncMessage(message);
			}
		});
	}
}
