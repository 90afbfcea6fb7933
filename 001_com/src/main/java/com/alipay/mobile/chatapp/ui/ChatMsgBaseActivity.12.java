package com.alipay.mobile.chatapp.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;

import com.alibaba.fastjson.JSON;
import com.alipay.android.phone.mobilecommon.multimedia.audio.APAudioPlayOutputModeChangeListener;
import com.alipay.android.phone.mobilecommon.multimedia.audio.data.APAudioConfiguration;
import com.alipay.mobile.antui.basic.AUTextView;
import com.alipay.mobile.antui.basic.AUTitleBar;
import com.alipay.mobile.beehive.eventbus.IEventSubscriber;
import com.alipay.mobile.chatapp.ChatApp;
import com.alipay.mobile.chatapp.R;
import com.alipay.mobile.chatapp.adapter.ChatMsgAdapter;
import com.alipay.mobile.chatapp.data.Link2CardPopManager;
import com.alipay.mobile.chatapp.emotion.EmotionPopUpManager;
import com.alipay.mobile.chatapp.emotion.GameGifViewManager;
import com.alipay.mobile.chatapp.fragment.VoiceBtn;
import com.alipay.mobile.chatapp.model.ChatMsgTempHolder;
import com.alipay.mobile.chatapp.model.ChatMsgWrapperItem;
import com.alipay.mobile.chatapp.util.ChatBottomViewHelper;
import com.alipay.mobile.chatapp.util.ChatMsgSpManager;
import com.alipay.mobile.chatapp.util.FireModeTimeCountManager;
import com.alipay.mobile.chatapp.util.LbsShareUtil;
import com.alipay.mobile.chatapp.view.ChatContentListView;
import com.alipay.mobile.chatapp.view.ChatEditTextView;
import com.alipay.mobile.chatapp.view.ChatStageView;
import com.alipay.mobile.common.feedback.IFeedbackBizDataProvider;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.trace.TraceLogger;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APRelativeLayout;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.egg.chatapp.ChatEggsEffectDisplayer;
import com.alipay.mobile.framework.app.ui.ActivityStatusBarSupport;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.framework.service.ext.openplatform.service.AppManageService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.personalbase.config.SocialConfigManager;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.personalbase.service.DataSetNotificationService;
import com.alipay.mobile.personalbase.service.FavoriteService;
import com.alipay.mobile.personalbase.service.Link2CardService;
import com.alipay.mobile.personalbase.ui.SocialBaseFragmentActivity;
import com.alipay.mobile.personalbase.util.SpmLogger;
import com.alipay.mobile.socialcommonsdk.api.util.BaseHelperUtil;
import com.alipay.mobile.socialcommonsdk.api.widget.KeyBoardRelativeLayout;
import com.alipay.mobile.socialcommonsdk.bizdata.UserIndependentCache;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.data.LbsInfoUtil;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.SyncLBSModel;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.data.AliAccountDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.data.ContactDataRelationDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.model.DataRelation;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.model.RecentSession;
import com.alipay.mobile.socialcommonsdk.bizdata.group.data.GroupAnnounceDaoOp;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Observer;
import java.util.Set;

@EActivity
public abstract class ChatMsgBaseActivity extends SocialBaseFragmentActivity implements DialogInterface.OnCancelListener,
																			View.OnClickListener,
																			View.OnTouchListener,
																			APAudioPlayOutputModeChangeListener,
																			IEventSubscriber,
																			ChatMsgAdapter.ChatListItemOperateListener,
																			ChatMsgAdapter.LBSSendLocMsgClickListener,
																			ChatMsgAdapter.LBSShareMsgClickListener,
																			Link2CardPopManager.Lin2CardPopEvenCallBack, 
																			EmotionPopUpManager.OnPopGetListener, 
																			GameGifViewManager.GameGifListener,
																			VoiceBtn.OnRecordSucessListener,
																			FireModeTimeCountManager.FireModeCountDownObserver,
																			ChatEditTextView.OnChatEditTextTouchListener, 
																			ChatStageView.OnChateAppSelectedListener,
																			IFeedbackBizDataProvider,
																			ActivityStatusBarSupport,
																			FavoriteService.OnAddFavoriteCallback,
																			Link2CardService.Link2CardQueryCallBack,
																			KeyBoardRelativeLayout.OnSoftKeyboardListener,
																			Observer {

	/**
	 * Static, so the value is shared by every instance of every subclass.
	 */
	public static long sessionStartTime = 0;  
	
	protected DataSetNotificationService dataSetNotificationService;
	
	@ViewById(resName = "chat_title_bar")
	protected AUTitleBar titleBar;
	
	protected RecentSession recentSession;

	@ViewById(resName = "chat_msg_bg")
	protected APRelativeLayout chatBgLayout;
	
	@ViewById(resName = "chat_msg_list")
	protected ChatContentListView chatListView;
	@ViewById(resName = "chat_toolbar_lbs_stub")
	protected ViewStub lbsToolbarStub;
	protected APTextView lbsToolbarCenterText;
	protected APImageView amplitudeImage;
	
	protected APTextView actionText;
	protected APImageView imageView;
	protected APTextView titleView;
	protected APTextView hintText;

	protected ChatMsgAdapter chatAdapter;

	protected final List<ChatMsgWrapperItem> msgItems = new ArrayList<ChatMsgWrapperItem>();
	
	@ViewById(resName = "chat_msg_edit")
	protected ChatEditTextView chatEditText;
	protected int msgCount =0;
	protected int currentMode = 0;
	protected String pendingText = null;
	protected boolean hasPendingState;

	protected String chatId = null;
	protected String chatType = null;
	protected boolean isActive = true;
	private boolean isTitleVisible = false;
	
	protected ContactAccount contactAccount;
	
	protected long lastScrollTime = 0;

	private int pendingScrollOffset = 0;
	
	private AppManageService appManageService;
	private boolean isAudioEnabled = false;
	protected String actType="chat";
	protected ChatBottomViewHelper bottomViewHelper;
	protected ChatMsgSpManager.ChatState chatState;
	protected String chatSourceId;
	private String autoFillContent;
	private boolean autoFillApplied = false;
	
	protected boolean isFireModeOn = false;

	private boolean isMultimediaReady;

	@ViewById(resName = "activity_chat_msg_voice_tips")
	public ViewStub voiceTipsStub;

	protected boolean isPlayingVoice;
	public boolean announceDismissed=false;
	private long announceTime = -1;
	private ChatMsgTempHolder tempHolder;
	
	private boolean isLoadingMore = false;

	protected APRelativeLayout addFriendLayout;
	@ViewById(resName = "activity_chat_add_friend")
	protected ViewStub addFriendStub;
	protected ChatEggsEffectDisplayer eggsEffectDisplayer;
	
	protected TraceLogger traceLogger = LoggerFactory.getTraceLogger();
	
	public final void initMainChatData() {
		printTestTimeCost("init main data start");
		initChatOwner();
		ContactDataRelationDaoOp contactDataRelationDaoOp = UserIndependentCache.getCacheObj(ContactDataRelationDaoOp.class);
		// Without the relation DAO nothing below runs, but contactAccount has already been set by
		// initChatOwner.
		if (contactDataRelationDaoOp != null) {
			DataRelation chatRelationDORaw = contactDataRelationDaoOp.queryChatBackup(chatId,chatType);
			DataRelation chatRelationDOGlobal = contactDataRelationDaoOp.queryGlobalChatBg();
	    	
			initChatTarget();
			isAudioEnabled = true;
			addAtWatcher();
			
			recentSession=getRecentSession();
			// The unread count is initialised only when a recent session exists.
			if(recentSession!=null)
			initUnreadCount(recentSession.unread);
	    	
			try {
				// On failure the error is only logged and tempHolder is left as it was.
				// checkIfShowAddFriend still runs.
				List<ChatMsgWrapperItem> wrapperItems = loadChatMsgData(18,pendingScrollOffset, 101);
				tempHolder=new ChatMsgTempHolder(chatRelationDORaw, chatRelationDOGlobal, wrapperItems);
			} catch (Exception e) {
				traceLogger.error("SocialSdk_chatapp", e);
			}
			
			printTestTimeCost("init main data done");
			checkIfShowAddFriend();
		}
	}

	/**
	 * 读取当前登录用户的账号信息，本地库没有时使用安全的用户信息
	 */
	private void initChatOwner() {
		AliAccountDaoOp aliAccountDaoOp = UserIndependentCache.getCacheObj(AliAccountDaoOp.class);
		UserInfo userInfo = BaseHelperUtil.obtainUserInfo();
		// Without a usable account store or user info the activity finishes. finish() does not
		// stop the caller, so initMainChatData still continues afterwards.
		if (aliAccountDaoOp.checkIsGood() && userInfo != null) {
			contactAccount = aliAccountDaoOp.getAccountById(userInfo.getUserId());
			// Falls back to an account built from the login UserInfo. The shown code does not
			// store it locally.
			if (contactAccount == null) {
				traceLogger.debug("SocialSdk_chatapp", chatId + "本地库没有自己, 使用安全的信息");
				contactAccount = new ContactAccount();
				contactAccount.userId = userInfo.getUserId();
				contactAccount.headImageUrl = userInfo.getUserAvatar();
				contactAccount.name = userInfo.getRealNamed();
				contactAccount.nickName = userInfo.getNick();
			}
			printTestTimeCost("initChatOwner done");
		} else {
			finish();
		}
	}
	

	public final void referenceMsg(ChatMsgWrapperItem item) {
		SpmLogger.spmClick("a21.b371.c957.d2361", "14", chatType, null, null);
		
		String name ="@"+item.account.getDisplayNickName()+"\u2005";
		String referContent= item.chatMsgTemplateData.content;
		String fitchedContent=String.format("「 %s：%s 」\r\n--------\r\n",name,referContent);
		String editText=chatEditText.getText().toString();
		String text_new=fitchedContent+editText;
		chatEditText.setText(text_new);
		chatEditText.requestFocus();
		// The cursor goes to the end so typing continues after any existing text.
		chatEditText.setSelection(chatEditText.getText().length());
		isLoadingMore=true;
	}
	
	/**
	 * 更新标题头像上的勿扰图标
	 */
	public final void updateTitlePic(String title) {
		boolean isEarMode = isEarModeEnabled();
		boolean isNotDisturb=isNotDisturbOrQuit();
		AUTextView tView = titleBar.getTitleText();
		// Chat type "3" never shows a no-disturb icon. The ear icon alone is still shown for it.
		if (isNotDisturb&&isEarMode && !TextUtils.equals(chatType, "3")) {
			tView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.chat_no_disturb_ear, 0);
		} else if (isNotDisturb && !TextUtils.equals(chatType, "3")) {
			tView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.chat_no_disturb_white, 0);
		} else if (isEarMode) {
		tView.setCompoundDrawablesWithIntrinsicBounds(0, 0,R.drawable.chat_ear, 0);
		} else {
			tView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		}
		titleBar.setTitleText(title);
		// Audio config is changed on every title update, with the opposite of ear mode.
		changeAudioConfig(!isEarMode);
	}

	public void updateBaseInfo(){
		if(isMultimediaReady){
			return;
		}
		switchChatBottomStage();
	}

	/**
	 * 只执行一次：根据启动参数或保存的会话状态设置底部输入栏
	 */
	private void switchChatBottomStage() {
		// Set before any work so updateBaseInfo, including calls posted through
		// updateBaseInfoInUi, runs the stage switch only once per instance.
		isMultimediaReady = true;
		Bundle extras=null;
		try {
			extras = getIntent().getExtras();
		} catch (Exception e) {
			traceLogger.error("SocialSdk_chatapp", e);
		}
		// If reading extras fails or there are none, an empty Bundle is used, so later lookups
		// return null instead of throwing.
		if (extras==null) {
			extras=new Bundle();
		}
		// actType starts as "chat", which falls to the final else. The saved chatState branch is
		// reached only when actType was set empty.
		if (!TextUtils.isEmpty(actType)) {
			if(actType.equals("voice")){
				switchState(4);
				bottomViewHelper.setChatBottomStage(4,chatState);
			}else if(actType.equals("emotion")){
				String packageId = extras.getString("packageId");
				if(!TextUtils.isEmpty(packageId))bottomViewHelper.setEmotionPackageId(packageId);
				bottomViewHelper.setChatBottomStage(3,chatState);
				chatEditText.requestFocus();
			}else if(actType.equals("choose_msg")){
				Serializable serializable = extras.getSerializable("checked_item_list");
				if(serializable instanceof Set<?>){
					chatAdapter.addAllChecked((Set) serializable);
				}
				chatAdapter.setMultiMode(true);
				bottomViewHelper.setChatBottomStage(6, chatState);
				setGenericBtnConfirm();
			}else if (actType.equals("find_msg")) {
				bottomViewHelper.setChatBottomStage(6, chatState);
			}else{
				bottomViewHelper.setChatBottomStage(1, chatState);
			}
		} else if(chatState != null) {
			if (chatState.isEdit) {
				// In this branch the draft opens the keyboard only without a chatSourceId. The
				// no-state branch below does not check it. Draft and auto-fill may each schedule a
				// delayed open.
				if (TextUtils.isEmpty(chatSourceId) && recentSession != null && !TextUtils.isEmpty(recentSession.draft)) {
					openKeyBoardDelay(500);
				}
				if(autoFillApplied && !TextUtils.isEmpty(autoFillContent)){
					openKeyBoardDelay(500);
				}
			} else {
				switchState(4);
				bottomViewHelper.setChatBottomStage(4,chatState);
			}
			if (!TextUtils.isEmpty(chatState.emotionPackageId)) {
				bottomViewHelper.setEmotionPackageId(chatState.emotionPackageId);
			}
			fireModeToggle(chatState.fireMode, false);
		}else{
			if (recentSession != null && !TextUtils.isEmpty(recentSession.draft)) {
				openKeyBoardDelay(500);
			}
			if(autoFillApplied && !TextUtils.isEmpty(autoFillContent)){
				openKeyBoardDelay(500);
			}
		}
	}

	private void setGenericBtnConfirm() {
		titleBar.setRightButtonText(getString(R.string.report_done));
		titleBar.getTitleText().setMaxEms(9);
		titleBar.getRightButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	/**
	 * 更新当前会话的群公告（闪烁）提示：(备注：讨论组的话题也会复用到这个功能里面)
	 * @param query
	 */
	public void updateGroupAnnounceFlag(String query){
		initTipsDuration();
		isPlayingVoice = false;
		// An empty query resets both flags and leaves isPlayingVoice true. Any other query sets it
		// false.
		if(TextUtils.isEmpty(query)){
			isFireModeOn = false;
			announceDismissed = false;
			isPlayingVoice = true;
		}else{
			GroupAnnounceDaoOp groupAnnounceDaoOp = UserIndependentCache.getCacheObj(GroupAnnounceDaoOp.class);
			// For chat types other than "2" and "3" this stays {false, false}. That makes both
			// isFireModeOn and announceDismissed true.
			boolean[] isRead = new boolean[2];
			if (TextUtils.equals(chatType, "2")) {//是公告
				isRead = groupAnnounceDaoOp.queryGroupAnnounceHadRead(chatId);
			} else if(TextUtils.equals(chatType, "3")) {//是话题
				isRead = groupAnnounceDaoOp.queryDiscussionAnnounceHadRead(chatId);
			}
				
			//公告或话题是否已读
			isFireModeOn = !isRead[0];
			announceDismissed = (isRead[1]?false:true);
		}
	}

	/**
	 * 引导条显示时间，只从配置读取一次
	 */
	private void initTipsDuration() {
		// -1 means not yet read. The config value is in seconds: the default 4 becomes 4000 ms.
		// Later calls keep the first value.
		if (announceTime == -1) {
			long duration = SocialConfigManager.getInstance().getLong("SOCIAL_NOTICE_DURATION", 4L);
			SocialLogger.info("SocialSdk_chatapp_SCM", "引导条显示时间SOCIAL_NOTICE_DURATION = " + duration);
			announceTime = duration * 1000L;
		}
	}
	
	public final void updateBaseInfoInUi() {
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				updateBaseInfo();
			}
		});
	}

	@UiThread
	public void processDeleteResult(ChatMsgWrapperItem item){
		if(item==null) {
			return;
		}
		// Removal is by equals. A missing item leaves the list unchanged, but the adapter is still
		// refreshed.
		msgItems.remove(item);
		
		chatAdapter.notifyDataAndRefreshTime();
	}
	
	/**
	 * Runs off the UI thread. The LBS toolbar check depends on chatId and chatType having already
	 * been set.
	 */
	@Background
	public void initData() {
		printTestTimeCost("init data start");
		setKeyBoardEvent();
		getGroupDaoOp();
		initLbsToolbar();
		printTestTimeCost("init data done");
		asyncUpdateChatStage();
		initConfig();
	}

	private void initLbsToolbar() {
		String sharingChat = LbsShareUtil.getSharingChat();
		// The sharing key has the form chatType + "_" + chatId. A share left running in a
		// different chat is closed before this chat's state is read.
		if (!TextUtils.isEmpty(sharingChat) && !(chatType + "_" + chatId).equals(sharingChat)) {
			String[] typeAndId = sharingChat.split("_");
			closeShareLocation(typeAndId[0], typeAndId[1]);
		}
		String chatLBSState = LbsInfoUtil.getChatLBSState(this, chatId, chatType);
		if (!TextUtils.isEmpty(chatLBSState)) {
			SyncLBSModel model = (SyncLBSModel) JSON.parseObject(chatLBSState, SyncLBSModel.class);
			if ("enable".equalsIgnoreCase(model.command.operation)) {
				// 超过10分钟的位置共享视为已过期
				if (System.currentTimeMillis() - Long.parseLong(model.gmtModify) > 600000L) {
					LbsInfoUtil.clearChatLbsState(chatId, chatType);
					if (isLbsShareEnded(model)) {
						closeShareLocation(chatType, chatId);
					}
					// The toolbar is cleared and "share_lbs_update" is broadcast so other
					// listeners drop the stale share too.
					updateLbsToolbar((SyncLBSModel) null);
					dataSetNotificationService.notifyChange("share_lbs_update", "lbs", null, null, 0, null);
				} else {
					updateLbsToolbar(model);
				}
			}
		}
	}

	private void asyncUpdateChatStage() {
		appManageService.updateParentStages(new String[]{"contactStage", "contactGroup", "chatRoomGroup"});
	}

	private void initConfig() {
		String forbiddenOn = SocialConfigManager.getInstance().getString("G_ACCESSIBILITY_FORBIDDEN_ON", "");
		SocialLogger.info("SocialSdk_chatapp_SCM", "G_ACCESSIBILITY_FORBIDDEN_ON = " + forbiddenOn);
		// An empty value or "true" forbids accessibility. Any other value, for example "false",
		// allows it.
		chatAdapter.accessibilityForbidden = TextUtils.isEmpty(forbiddenOn) || TextUtils.equals("true", forbiddenOn);
	}
	
	@UiThread
	public void addSendingMsg2List(ChatMsgWrapperItem item){
		if(item==null){
			return;
		}
		// Keeps at most one entry per message by equals. A new item is appended. If it is already
		// last, its fields are copied in place. If it sits anywhere else, it is moved to the end.
		int foundIndex = msgItems.indexOf(item);
		boolean isNeedScroll = (item.record.side == 1) ? true : false;
		if(foundIndex==-1){
			
			if(isNeedScroll==false){
				// Compared before the add, so this is true only when the last visible row matched
				// the old list size. Records with side 1 always scroll.
				isNeedScroll = (chatListView.getLastVisiblePosition()==msgItems.size());
			}

			msgItems.add(item);
		}else if(foundIndex==msgItems.size()-1){
			ChatMsgWrapperItem itemInList = msgItems.get(foundIndex);
			copyItemFields(itemInList, item);
		}else{
			msgItems.remove(foundIndex);
			msgItems.add(item);
		}
		chatAdapter.notifyDataAndRefreshTime();
		if(msgItems.size()>0 && isNeedScroll){
			chatListView.setSelection(getPosInList(msgItems.size()));
		}
	}

	public final void voiceToText(ChatMsgWrapperItem item) {
		SpmLogger.spmClick("a21.b371.c957.d2361", "12", chatType, null, null);
		Intent voiceToTextIntent = new Intent(this,VoiceToTextActivity_.class);
		voiceToTextIntent.putExtra("chatMessage", item.record);
		voiceToTextIntent.putExtra("userId", chatId);
		voiceToTextIntent.putExtra("userType", chatType);
		mApp.getMicroApplicationContext().startActivity(mApp, voiceToTextIntent);
	}
	
	@Override
	public void onAddFavoriteFail(FavoriteService.Info info) {
		if(null!=info){
			toast(getString(R.string.collect_error), 1);
		}
		
	}
	@Override
	public void onAddFavoriteSuccess(FavoriteService.Info info) {
		
		if(null!=info){
			toast(getString(R.string.had_collect), 1);
		}
	}
	@Override
	public void onAudioPlayOutputModeChange(APAudioConfiguration.PlayOutputMode outputMode) {
		// isTitleVisible records that the earpiece switch happened while ear mode was off. Only
		// then does switching back to the speaker call setEarMode(false).
		if(outputMode.equals(APAudioConfiguration.PlayOutputMode.MODE_EAR_PHONE)){
			if(isEarModeEnabled()){
				setEarMode(true);
				isTitleVisible = false;
			}else{
				isTitleVisible = true;
			}
			// Android stream 0 is the voice-call stream. Stream 3, below, is the music stream.
			// This keeps the hardware volume keys on the active output.
			setVolumeControlStream(0);
		}else if(outputMode.equals(APAudioConfiguration.PlayOutputMode.MODE_PHONE_SPEAKER)){
			if (isTitleVisible) {
				setEarMode(false);
			}
			isTitleVisible = false;
			setVolumeControlStream(3);
		}
	}

	@Override
	public void onBackPressed() {
		// While hasPendingState is set, back asks for confirmation instead of leaving.
		if (hasPendingState) {
			showStopShareLBSDialog();
		} else {
			// If mApp is not a ChatApp, a stack trace is logged and the activity still exits.
			if(mApp instanceof ChatApp){
				if (!TextUtils.isEmpty(((ChatApp)mApp).mSearchItemId)) {
					ChatApp chatApp = (ChatApp)mApp;
					chatApp.syncRecords(this);
				}
			}else{
				traceLogger.warn("SocialSdk_chatapp", "应该是页面被回收了，打印堆栈",new Exception("The object is not app class"));
			}
			exitActivity();
		}
	}

	private void showStopShareLBSDialog() {
		String title = "提示";
		String msg = "离开会话，位置共享也会结束，确定离开？";
		String confirm = getString(R.string.confirm);
		String cancel = getString(R.string.cancel);

		alert(title, msg,
				confirm, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
                        // closeShareLocation still runs after finish(), because finish() only
                        // schedules the close.
                        finish();
						closeShareLocation(chatType, chatId);
					}
				}, cancel, null, false, true);
	}
	
}
