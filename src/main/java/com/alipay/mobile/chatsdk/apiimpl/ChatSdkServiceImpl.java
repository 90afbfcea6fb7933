/*
 * Implements the chat service by making sure a fixed set of sync callbacks and one local broadcast
 * receiver are registered before facades are handed out, and by caching one ChatApiFacadeImpl for
 * the latest app and user pair. Registration state lives in static volatile flags, so each
 * registration is attempted once per process and repeated only after a failure or, for the
 * receiver, after onDestroy. registerChatApi and unRegisterChatApi go through ChatApiMgr, the
 * latter on a background thread after a delay; the event-listener methods only log.
 */
package com.alipay.mobile.chatsdk.apiimpl;

import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.alipay.mobile.chatsdk.api.ChatApiFacade;
import com.alipay.mobile.chatsdk.api.ChatSdkService;
import com.alipay.mobile.chatsdk.api.MsgEventListener;
import com.alipay.mobile.chatsdk.broadcastrecv.ChatSyncCallbackImpl;
import com.alipay.mobile.chatsdk.broadcastrecv.MsgLocalBroadcastReceiver;
import com.alipay.mobile.chatsdk.msg.ChatApiMgr;
import com.alipay.mobile.chatsdk.service.SyncServiceHelper;
import com.alipay.mobile.chatsdk.util.LogUtilChat;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.publicplatform.gray.GraySyncCallbackImpl;
import com.alipay.mobile.publicplatform.news.NewsSycnCallbackImpl;
import com.alipay.mobile.publicplatform.relation.RelationSyncCallbackImpl;
import com.googlecode.androidannotations.api.BackgroundExecutor;

public class ChatSdkServiceImpl extends ChatSdkService {

	private static final String LOGTAG = "chatsdk_" + ChatSdkServiceImpl.class.getSimpleName();

	private static final ChatSyncCallbackImpl syncCallback = new ChatSyncCallbackImpl();

	private static final RelationSyncCallbackImpl relationSyncCallback = new RelationSyncCallbackImpl();

	// 动态同步cb
	private static final NewsSycnCallbackImpl newsSycnCallback = new NewsSycnCallbackImpl();

	// App灰度同步cb
	private static final GraySyncCallbackImpl GRAY_SYNC_CALLBACK = new GraySyncCallbackImpl();

	// 消息盒子接口更新cb
	private static final MsgBoxAppCallbackImpl MSG_BOX_APP_CALLBACK = new MsgBoxAppCallbackImpl();

	/**
	 * Each flag below holds the result of its last registration attempt, so a helper that returns
	 * false leaves its flag unset and the next registerSyncCallback call tries again.
	 */
	private static volatile boolean isChatSyncCbRegistered = false;

	private static volatile boolean isRelationSyncCbRegistered = false;

	private static volatile boolean isNewsSyncCbRegistered = false;

	private static volatile boolean isCcMsgSyncCbRegistered = false;

	private static volatile boolean isPPGraySyncCbRegistered = false;

	private static volatile boolean isBroadcastReceiverRegistered = false;

	private static volatile boolean isMsgBoxAppCbRegistered = false;

	/**
	 * Single cached facade, replaced whenever getChatApi is asked for a different appId or userId.
	 */
	private ChatApiFacade chatApi;

	private MsgLocalBroadcastReceiver friendTabReceiver = new MsgLocalBroadcastReceiver();

	private boolean registerLocalBroadCastReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		// Recent-list actions plus the launcher tab change; the receiver gets all of them through
		// the app-wide local broadcast manager.
		intentFilter.addAction("com.alipay.socialsdk.recentmarkread");
		intentFilter.addAction("com.alipay.socialsdk.recentdelete");
		intentFilter.addAction("com.alipay.socialsdk.recentmarkunread");
		intentFilter.addAction("com.alipay.socialsdk.recentmarktop");
		intentFilter.addAction("com.alipay.socialsdk.recentmarkuntop");
		intentFilter.addAction("com.alipay.socialsdk.recentCancelVip");
		intentFilter.addAction("com.alipay.socialsdk.recentUnfollow");
		intentFilter.addAction("com.alipay.socialsdk.recentNoRecv");
		intentFilter.addAction("com.alipay.socialsdk.recentNotify");
		intentFilter.addAction("com.alipay.socialsdk.recentNoDisturb");
		intentFilter.addAction("com.alipay.mobile.LAUNCHER_TAB_CHANGED");
		LocalBroadcastManager
				.getInstance(AlipayApplication.getInstance().getApplicationContext())
				.registerReceiver(friendTabReceiver, intentFilter);
		// Always true, so the receiver flag is set after one call and is cleared only by
		// onDestroy.
		return true;
	}

	private void registerSyncCallback() {
		// Register relation sync callback
		if (!isRelationSyncCbRegistered) {
			isRelationSyncCbRegistered = SyncServiceHelper
					.registerRelationSyncCallback(relationSyncCallback);
		}
		// Register chat sync callback
		if (!isChatSyncCbRegistered) {
			isChatSyncCbRegistered = SyncServiceHelper.registerChatSyncCallback(syncCallback);
		}
		// Register news sync callback
		if (!isNewsSyncCbRegistered) {
			isNewsSyncCbRegistered = SyncServiceHelper.registerNewsSyncCallback(newsSycnCallback);
		}
		// Register CcMsg sync callback
		if (!isCcMsgSyncCbRegistered) {
			// The chat callback object is reused for the CcMsg sync, so it receives both kinds of
			// sync data.
			isCcMsgSyncCbRegistered = SyncServiceHelper.registerCcMsgSyncCallback(syncCallback);
		}
		// Register app gray sync callback
		if (!isPPGraySyncCbRegistered) {
			isPPGraySyncCbRegistered = SyncServiceHelper
					.registerPPGraySyncCallback(GRAY_SYNC_CALLBACK);
		}
		// Register msg local broadcast
		if (!isBroadcastReceiverRegistered) {
			isBroadcastReceiverRegistered = registerLocalBroadCastReceiver();
		}
		// 注册消息盒子接口更新cb
		if (!isMsgBoxAppCbRegistered) {
			isMsgBoxAppCbRegistered = SyncServiceHelper.registerMsgBoxAppCallBack(MSG_BOX_APP_CALLBACK);
		}
	}

	@Override
	public ChatApiFacade getChatApi(String appId, String userId) {
		// Runs on every call; once all registrations have succeeded, the flags reduce repeat calls
		// to a few checks.
		registerSyncCallback();
		// TextUtils.equals treats two nulls as equal. Example: with a cached facade for (appA,
		// u1), a call with (appA, u2) fails the userId test and builds a new facade, dropping the
		// old one from this service.
		if (chatApi == null) {
			chatApi = new ChatApiFacadeImpl(appId, userId);
		} else if (!TextUtils.equals(chatApi.getAppId(), appId)
				|| !TextUtils.equals(chatApi.getUserId(), userId)) {
			chatApi = new ChatApiFacadeImpl(appId, userId);
		}
		return chatApi;
	}

	@Override
	protected void onCreate(Bundle arg0) {
		LogUtilChat.d(LOGTAG, "onCreate: [ ChatSdkServiceImpl ] ");
		registerSyncCallback();
	}

	@Override
	protected void onDestroy(Bundle arg) {
		LogUtilChat.d(LOGTAG, "onDestroy: [ ChatSdkServiceImpl ] ");
		LocalBroadcastManager
				.getInstance(AlipayApplication.getInstance().getApplicationContext())
				.unregisterReceiver(friendTabReceiver);
		// Only the receiver flag is reset, so a later registerSyncCallback re-registers the
		// receiver while the sync callbacks stay registered.
		isBroadcastReceiverRegistered = false;
	}

	@Override
	public ChatApiFacade registerChatApi(String appId, String userId,
			ChatApiFacade.ChatEventListener eventListener) {
		registerSyncCallback();
		return ChatApiMgr.registerChatApi(appId, userId, eventListener);
	}

	@Override
	public void registerChatEventListener(String appId, MsgEventListener eventListener) {
		// Only logs; the listener is not stored.
		LogCatUtil.info(LOGTAG, "registerChatEventListener");
	}

	@Override
	public boolean unRegisterChatApi(final String appId, final String userId,
			final ChatApiFacade apiObj) {
		// Removal runs on a background thread 3000 ms later, so true is returned before ChatApiMgr
		// has unregistered anything.
		BackgroundExecutor.execute(new Runnable() {
			@Override
			public void run() {
				ChatApiMgr.unRegisterChatApi(appId, userId, apiObj);
			}
		}, 3000);
		return true;
	}

	@Override
	public boolean unRegisterChatEventListener(String appId, MsgEventListener eventListencer) {
		LogCatUtil.info(LOGTAG, "registerChatEventListener");
		// Only logs and always reports false.
		return false;
	}

}
