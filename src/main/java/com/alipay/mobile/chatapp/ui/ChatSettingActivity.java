/*
 * Chat settings screen. Once its views are bound, it checks that the contact and recent-session
 * data accessors are usable and seeds three switches (receiver, back key, refresh sound). Each
 * toggle writes straight back to its own store. Taps on the list items go through one click
 * handler that opens other screens or apps. Picking a background is a two-step hop: loadBg reads
 * the stored global chat background off the main thread, then onSetBg opens the picture picker
 * with that path on the UI thread. onResume refreshes the NFC and notification-permission labels.
 * Clearing history asks for confirmation, then deletes recent sessions and all chat messages on a
 * background executor.
 */
package com.alipay.mobile.chatapp.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;

import com.alipay.android.phone.mobilesdk.permission.guide.PermissionGuideService;
import com.alipay.android.phone.mobilesdk.permission.guide.PermissionStatus;
import com.alipay.mobile.antui.tablelist.AUSingleTitleListItem;
import com.alipay.mobile.antui.tablelist.AUSwitchListItem;
import com.alipay.mobile.beehive.template.TemplateCacheHelper;
import com.alipay.mobile.chatapp.R;
import com.alipay.mobile.chatapp.bgselector.PicturePickActivity;
import com.alipay.mobile.chatapp.util.AppLaunchUtil;
import com.alipay.mobile.chatapp.util.LogAgentUtil;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.NFCService;
import com.alipay.mobile.personalbase.config.SocialConfigManager;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.personalbase.service.SocialSdkChatService;
import com.alipay.mobile.personalbase.ui.SocialBaseActivity;
import com.alipay.mobile.socialcommonsdk.api.util.BaseHelperUtil;
import com.alipay.mobile.socialcommonsdk.api.util.FriendSettingConfig;
import com.alipay.mobile.socialcommonsdk.bizdata.UserIndependentCache;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.data.ContactDataRelationDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.data.RecentSessionDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.model.DataRelation;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;
import com.googlecode.androidannotations.api.BackgroundExecutor;

@EActivity(resName = "layout_chat_setting")
public class ChatSettingActivity extends SocialBaseActivity implements View.OnClickListener {
	@ViewById(resName = "clear_chat_history")
	protected AUSingleTitleListItem clearChatHistoryItem;
	@ViewById(resName = "clear_cache")
	protected AUSingleTitleListItem clearCacheItem;
	@ViewById(resName = "chat_bg")
	protected AUSingleTitleListItem chatBgItem;
	@ViewById(resName = "multi_language")
	protected AUSingleTitleListItem multiLanguageItem;
	@ViewById(resName = "new_msg_notification")
	protected AUSingleTitleListItem newMsgNotificationItem;
	@ViewById(resName = "use_mic")
	protected AUSwitchListItem useMicSwitch;
	@ViewById(resName = "nfc")
	protected AUSingleTitleListItem nfcItem;
	@ViewById(resName = "use_back_key")
	protected AUSwitchListItem useBackKeySwitch;
	@ViewById(resName = "text_size_set")
	protected AUSingleTitleListItem textSizeItem;
	@ViewById(resName = "use_refresh_sound")
	protected AUSwitchListItem refreshSoundSwitch;
	@ViewById(resName = "recommend_to_me")
	protected AUSingleTitleListItem	recommendToMeItem;
	@ViewById(resName = "emotion_manage")
	protected AUSingleTitleListItem emotionManageItem;
	
	/**
	 * Package-visible accessor used only by the clear-history action; afterViews finishes the
	 * activity if it is missing or not good.
	 */
	RecentSessionDaoOp recentSessionDaoOp;
	/**
	 * Source of the stored global chat background read in loadBg.
	 */
	private ContactDataRelationDaoOp contactDaoOp;
	/**
	 * 听筒状态
	 */
	private boolean useEarEnabled;
	/**
	 * 返回键开关状态
	 */
	private boolean useBackKeyEnabled;

	private String userId;

	/**
	 * NFC服务
	 */
	private NFCService nfcService;
	/**
	 * Set once by checkIfShowNFC; when false, onResume never touches the NFC label.
	 */
	private boolean hasNfcFeature;

	/**
	 * Looked up in afterViews. If it is still null when the label is refreshed, the resulting
	 * exception is caught there.
	 */
	private PermissionGuideService permissionGuideService;

	/**
	 * Runs once the fields are bound. Both accessor checks must pass before any switch or listener
	 * is set up. If either check fails, the activity finishes and returns with nothing wired.
	 */
	@AfterViews
	public final void afterViews() {
		contactDaoOp = UserIndependentCache.getCacheObj(ContactDataRelationDaoOp.class);
		recentSessionDaoOp = UserIndependentCache.getCacheObj(RecentSessionDaoOp.class);

		if (contactDaoOp == null || !contactDaoOp.checkIsGood()) {
			finish();
			return;
		}

		if (recentSessionDaoOp == null || !recentSessionDaoOp.checkIsGood()) {
			finish();
			return;
		}

		// These two fields only seed the switches. Later toggles write to FriendSettingConfig and
		// leave these fields unchanged.
		useEarEnabled = FriendSettingConfig.getInstance().getUseEar();

		useBackKeyEnabled = FriendSettingConfig.getInstance().getUseBackKey();

		// Used as the logging key and as the per-user key for the refresh-sound setting.
		userId = BaseHelperUtil.obtainUserId();
		useMicSwitch.setSwitchStatus(useEarEnabled);
		useMicSwitch.setOnSwitchListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
				LogAgentUtil.logUseReceiverSwitch(userId, isChecked);
				FriendSettingConfig.getInstance().setUseEar(isChecked);//设置听筒开关
			}
		});

		useBackKeySwitch.setSwitchStatus(useBackKeyEnabled);
		useBackKeySwitch.setOnSwitchListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
				LogAgentUtil.logEnterSwitch(userId, isChecked);
				FriendSettingConfig.getInstance().setUseBackKey(isChecked);//设置返回键开关
			}
		});

		// Declared final so the switch listener below can capture it; reads and writes use the
		// same userId.
		final TemplateCacheHelper templateCacheHelper = TemplateCacheHelper.getInstance();
		boolean isOpen = templateCacheHelper.isRefreshSoundOpen(userId);
		refreshSoundSwitch.setSwitchStatus(isOpen);
		refreshSoundSwitch.setOnSwitchListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
				templateCacheHelper.setRefreshSoundOpen(userId, isChecked);//是否开启刷新音效
				LoggerFactory.getTraceLogger().info("SocialSdk_chatapp", "刷新音效打开：" + isChecked);
			}
		});

		// Must run before onResume reads hasNfcFeature; it also decides the NFC row's visibility
		// and the item types.
		checkIfShowNFC();
		permissionGuideService = (PermissionGuideService) findServiceByInterface(PermissionGuideService.class.getName());
		// All nine items share this activity as their listener, and onClick tells them apart by
		// view id.
		chatBgItem.setOnClickListener(this);
		emotionManageItem.setOnClickListener(this);
		clearChatHistoryItem.setOnClickListener(this);
		multiLanguageItem.setOnClickListener(this);
		textSizeItem.setOnClickListener(this);
		clearCacheItem.setOnClickListener(this);
		nfcItem.setOnClickListener(this);
		newMsgNotificationItem.setOnClickListener(this);
		recommendToMeItem.setOnClickListener(this);
	}

	/**
	 * Receives the stored background path, or an empty string when none is stored. It starts the
	 * picker through the micro application context with request code 1.
	 */
	@UiThread
	public void onSetBg(String path) {
		Intent intent = new Intent();
		intent.setClass(this, PicturePickActivity.class);
		intent.putExtra("IMAGEID", path);
		intent.putExtra("chatId", "");
		intent.putExtra("chatType", "3");
		AlipayApplication.getInstance().getMicroApplicationContext().startActivityForResult(mApp, intent, 1);
	}

	/**
	 * The database query runs off the main thread. A missing row becomes an empty path instead of
	 * null before the UI-thread hop.
	 */
	@Background
	public void loadBg() {
		DataRelation dataRelation = contactDaoOp.queryGlobalChatBg();
		onSetBg(null == dataRelation ? "" : dataRelation.data4);
	}

	/**
	 * Dispatches on the clicked view's id. Ids that match no branch do nothing.
	 */
	@Override
	public void onClick(View view) {
		int i = view.getId();
		if (i == R.id.chat_bg) {
			LogAgentUtil.logBackgroundClick(userId);//进入聊天背景选择
			loadBg();
		} else if (i == R.id.emotion_manage) {//打开表情管理界面
			LogAgentUtil.logExpressionClick(userId);//打开表情管理界面
					// Any failure to start the emotion-manager app is logged and swallowed, so the
					// click cannot crash the screen.
					try {
						Bundle params = new Bundle();
						params.putString("path", "manager");
						mApp.getMicroApplicationContext().startApp(null, "20000999", params);
					} catch (Exception e) {
						LoggerFactory.getTraceLogger().error("", e);
					}
		} else if (i == R.id.clear_chat_history) {
			LogAgentUtil.logEmptyRecordClick(userId);//进入清除聊天记录
			showDialog();
		} else if (i == R.id.multi_language) {
			mApp.getMicroApplicationContext().startApp(null, "20000777", new Bundle());
		} else if (i == R.id.text_size_set) {
			mApp.getMicroApplicationContext().startApp(null, "20000776", new Bundle());
		} else if (i == R.id.clear_cache) {
			mApp.getMicroApplicationContext().startApp(null, "20000775", new Bundle());
		} else if (i == R.id.nfc) {
			mApp.getMicroApplicationContext().startApp(null, "20000102", new Bundle());
		} else if(i == R.id.new_msg_notification) {
			// The config value picks the target app. Exactly "N" opens 20000722; anything else,
			// including the empty default, opens 66666672.
			String messageSwitcherConfig = SocialConfigManager.getInstance().getString("MessageSwitcherConfigAndroid", "");
			SocialLogger.info("SocialSdk_chatapp_SCM", "MessageSwitcherConfigAndroid = " + messageSwitcherConfig);
			String notificationAppId = TextUtils.equals("N", messageSwitcherConfig) ? "20000722" : "66666672";
			mApp.getMicroApplicationContext().startApp(null, notificationAppId, new Bundle());
		} else if (i == R.id.recommend_to_me){
			AppLaunchUtil.gotoCommonFunctionSwitch();
		}
	}

	/**
	 * Both labels are re-read on every resume, so they reflect state changed on screens opened
	 * from here.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if(hasNfcFeature) {
			// A null service counts as disabled, which leaves the right text empty.
			boolean isEnable = nfcService != null && nfcService.isAlipayNfcEnable(AlipayApplication.getInstance()
					.getMicroApplicationContext().getApplicationContext());
			nfcItem.setRightText(isEnable ? getString(R.string.nfc_enable) : "");
		}
		refreshMsgNotifyTableView();
	}

	/**
	 * Starts out assuming permission is granted. Only an explicit DENIED status shows the denial
	 * text. Any exception, including one from a null service, leaves the text empty.
	 */
	private void refreshMsgNotifyTableView() {
		boolean hadOpenMsgNotiPerm = true;
		try {
			hadOpenMsgNotiPerm = permissionGuideService.checkPermissionStatus("NOTIFICATION") != PermissionStatus.DENIED;
		} catch (Exception e) {
			SocialLogger.error("chap", e);
		}
		newMsgNotificationItem.setRightText(hadOpenMsgNotiPerm ? "" : getString(R.string.permission_deny));
	}

	/**
	 * The NFC row is hidden when the service is absent or the device reports no NFC feature.
	 */
	private void checkIfShowNFC() {
		nfcService = (NFCService) findServiceByInterface(NFCService.class.getName());
		hasNfcFeature = nfcService != null && nfcService.hasFeatureNfc(mApp.getMicroApplicationContext()
				.getApplicationContext());
		nfcItem.setVisibility(hasNfcFeature ? View.VISIBLE : View.GONE);
		// 列表项位置类型：NFC项显示时返回键开关不再是最后一项
		if (hasNfcFeature) {
			useBackKeySwitch.setType(19);
			nfcItem.setType(18);
		} else {
			// Without NFC, only the back-key switch changes type; the hidden NFC row keeps its
			// layout-defined type.
			useBackKeySwitch.setType(18);
		}

	}

	/**
	 * Shows a confirm/cancel alert. Only the confirm button schedules deletion; the cancel
	 * listener is empty, so cancelling just dismisses the alert.
	 */
	private void showDialog() {
		alert(null, getString(R.string.clear_chat_record_tip), getString(R.string.clear_chat_clear), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				BackgroundExecutor.execute(new Runnable() {
					@Override
					public void run() {
						// The progress dialog brackets both deletions, and recent sessions are
						// deleted before the chat messages.
						showProgressDialog(null);
						recentSessionDaoOp.deleteAllRecentSession();
						// The chat service is looked up on every confirmation rather than cached.
						SocialSdkChatService socialSdkChatService = (SocialSdkChatService) mApp.getMicroApplicationContext().
								findServiceByInterface(SocialSdkChatService.class.getName());
						socialSdkChatService.deleteAllChatMsg();
						dismissProgressDialog();
					}
				});
			}
		}, getString(R.string.clear_chat_cancel), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		});
	}
}
