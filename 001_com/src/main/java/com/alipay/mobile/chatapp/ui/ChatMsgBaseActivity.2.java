package com.alipay.mobile.chatapp.ui;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import com.alipay.android.phone.businesscommon.advertisement.AdvertisementService;
import com.alipay.android.phone.mobilecommon.multimedia.audio.APAudioPlayOutputModeChangeListener;
import com.alipay.mobile.antui.basic.AUTitleBar;
import com.alipay.mobile.beehive.eventbus.IEventSubscriber;
import com.alipay.mobile.chatapp.R;
import com.alipay.mobile.chatapp.adapter.ChatMsgAdapter;
import com.alipay.mobile.chatapp.data.Link2CardPopManager;
import com.alipay.mobile.chatapp.emotion.EmotionPopUpManager;
import com.alipay.mobile.chatapp.emotion.GameGifViewManager;
import com.alipay.mobile.chatapp.fragment.VoiceBtn;
import com.alipay.mobile.chatapp.model.ChatMsgTempHolder;
import com.alipay.mobile.chatapp.model.ChatMsgWrapperItem;
import com.alipay.mobile.chatapp.ui.video.VideoRecordActivity;
import com.alipay.mobile.chatapp.ui.video.VideoRecordActivity_;
import com.alipay.mobile.chatapp.util.ChatBottomViewHelper;
import com.alipay.mobile.chatapp.util.ChatImageOperation;
import com.alipay.mobile.chatapp.util.ChatMsgSpManager;
import com.alipay.mobile.chatapp.util.FireModeTimeCountManager;
import com.alipay.mobile.chatapp.util.LogAgentUtil;
import com.alipay.mobile.chatapp.view.ChatContentListView;
import com.alipay.mobile.chatapp.view.ChatEditTextView;
import com.alipay.mobile.chatapp.view.ChatStageView;
import com.alipay.mobile.common.feedback.IFeedbackBizDataProvider;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.trace.TraceLogger;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APLinearLayout;
import com.alipay.mobile.commonui.widget.APRelativeLayout;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.app.ui.ActivityStatusBarSupport;
import com.alipay.mobile.framework.service.LBSLocationManagerService;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.framework.service.ext.openplatform.app.Stage;
import com.alipay.mobile.framework.service.ext.openplatform.service.AppManageService;
import com.alipay.mobile.mpass.badge.ui.BadgeView;
import com.alipay.mobile.performance.mainlink.MainLinkRecorder;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.personalbase.service.FavoriteService;
import com.alipay.mobile.personalbase.service.Link2CardService;
import com.alipay.mobile.personalbase.ui.SocialBaseFragmentActivity;
import com.alipay.mobile.personalbase.util.ImgResLoadUtil;
import com.alipay.mobile.personalbase.util.MultiCleanTag;
import com.alipay.mobile.personalbase.util.ThreadExecutorUtil;
import com.alipay.mobile.socialcommonsdk.api.util.KeyBoardUtil;
import com.alipay.mobile.socialcommonsdk.api.widget.KeyBoardRelativeLayout;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.ChatMsgObj;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.model.RecentSession;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.ViewById;
import java.util.ArrayList;
import java.util.List;
import java.util.Observer;

/**
 * ChatMsg主要功能模块总线
 */
@EActivity
public abstract class ChatMsgBaseActivity extends SocialBaseFragmentActivity
		implements DialogInterface.OnCancelListener, View.OnClickListener, View.OnTouchListener, APAudioPlayOutputModeChangeListener, IEventSubscriber,
		ChatMsgAdapter.ChatListItemOperateListener, ChatMsgAdapter.LBSSendLocMsgClickListener, ChatMsgAdapter.LBSShareMsgClickListener,
		Link2CardPopManager.Lin2CardPopEvenCallBack, EmotionPopUpManager.OnPopGetListener, GameGifViewManager.GameGifListener,
		VoiceBtn.OnRecordSucessListener, FireModeTimeCountManager.FireModeCountDownObserver, ChatEditTextView.OnChatEditTextTouchListener,
		ChatStageView.OnChateAppSelectedListener, IFeedbackBizDataProvider, ActivityStatusBarSupport, FavoriteService.OnAddFavoriteCallback,
		Link2CardService.Link2CardQueryCallBack, KeyBoardRelativeLayout.OnSoftKeyboardListener, Observer {
	
	/**
	 * View
	 */
	@ViewById(resName="chat_title_bar")
	protected AUTitleBar mTitleBar;
	@ViewById(resName = "activity_chat_add_friend")
	protected ViewStub mAddFriendTip;
	protected APRelativeLayout mAddFriendLayout;
	protected APImageView addFriendIcon;
	protected APTextView addFriendTitle;
	protected APTextView addFriendButton;
	protected APTextView addFriendDetail;
	@ViewById(resName = "chat_msg_list")
	protected ChatContentListView mChatList;
	@ViewById(resName="chat_msg_bg")
	protected APRelativeLayout mChatBgLayout;
	@ViewById(resName="activity_chat_emotionlayout")
	protected ViewStub mEmotionsLayout;
	@ViewById(resName = "chat_msg_edit")
	protected ChatEditTextView mChatEditText;
	@ViewById(resName = "activity_chat_stageview")
	protected ViewStub chatStageViewStub;
	protected ChatStageView chatStageView;
	@ViewById(resName = "red_tips")
	protected BadgeView redTips;
	@ViewById(resName="chat_expression_ctr_btn")
	protected APImageView expressionBtn;
	@ViewById(resName="iv_bg")
	protected ImageView mBgImageView;
	@ViewById(resName = "chat_stage_control_btn")
	protected APImageView chatStageControlBtn;
	@ViewById(resName="activity_chat_msg_unread_prompt")
	protected ViewStub mUnreadTip;
	@ViewById
	protected APImageView bottomImage;
	@ViewById
	protected APTextView sendBtn;
	@ViewById(resName = "activity_chat_msg_voice_tips")
	public ViewStub voiceTipStub;
	
	/**
	 * Object
	 */
	protected final List<ChatMsgWrapperItem> tempChatMsgList = new ArrayList<ChatMsgWrapperItem>();
	protected ChatMsgAdapter mChatAdapter;
	private boolean isEmotionOpen = false;
	protected ChatBottomViewHelper bottomViewHelper;
	protected ChatMsgObj chatMsgObj;
	protected ContactAccount contactAccount;
	protected RecentSession recentSession;
	protected ChatMsgSpManager.ChatState chatState;
	protected APLinearLayout mUnreadTipLayout;
	protected APTextView mTip;
	protected APImageView lbsToolbarImage;
	private VoiceBtn voiceBtn;
	private ChatImageOperation chatImageOperation;
	private SpaceInfoCallBack spaceInfoCallBack;
	private ChatMsgTempHolder tempHolder;
	public static long sessionStartTime;
	public static String currentChatId;
	protected LBSLocationManagerService lbsService;
	protected Handler mHandler = new Handler();
	protected TraceLogger logger = LoggerFactory.getTraceLogger();
	protected boolean hasPendingState;
	private AppManageService appManageService;
	protected String chatTarget;
	
	/**
	 * Boolean
	 */
	private boolean isAppStageOpen = false;
	protected boolean isActive = true;
	private boolean titleReady = false;
	protected boolean addContactTip = false;
	protected boolean hasMore = false;
	protected boolean acceptPending;
	private boolean isAtSent = false;
	private boolean autoFillApplied = false;
	protected boolean hasShown = false;
	
	/**
	 * String
	 */
	protected int unreadCount = 0;

	protected String chatId = null;
	protected String chatType = null;
	private String atUserId;
	protected String backTarget = null;
	private String atUserText;
	protected String draftText;
	protected String extraInfo = null;
	private String autoFillContent;
	private String autoFillBiz;
	
	/**
	 * int
	 */
	private int pendingScrollOffset = 0;
	protected int currentMode = 0;
	protected int msgCount = 0;
	
	/**
	 * long
	 */
	protected long lastReadTime;
	protected long lastScrollTime = 0L;

	/**
	 * @param fire
	 * @param delayed
	 *            是否延迟300ms后进入阅后即焚
	 */
	private void fireModeToggle(boolean fire, boolean delayed) {
		// For chat type "2" the method returns before anything changes, so the fire-mode flag, the
		// stored state and the buttons all stay as they were.
		if ("2".equals(chatType)) {
			return;
		}

		chatState.fireMode = fire;
		// 异步存储
		ThreadExecutorUtil.acquireUrgentExecutor().execute(new Runnable() {
			@Override
			public void run() {
				ChatMsgSpManager.putChatState(ChatMsgBaseActivity.this, contactAccount.userId, chatId, chatType, chatState);
			}
		});

		switchState(bottomViewHelper.chatBottomStage);
		if (voiceBtn != null) {
			voiceBtn.setmIsFireMode(fire);
		}

		if (fire) {// 进入阅后即焚
			sendBtn.setBackgroundResource(R.drawable.red_button_selector);
			expressionBtn.setImageResource(R.drawable.expression_fire_mode_selector);
			chatStageControlBtn.setImageResource(R.drawable.chat_stage_open_fire_mode_selector);
			chatStageControlBtn.setContentDescription(getString(R.string.desc_close_fire_mode));// 关闭阅后即焚
			// The stage view is null until its stub has been inflated.
			if (chatStageView != null) {
				chatStageView.setVisibility(View.GONE);
			}

			// Only enterFireMode waits the 300ms. The send button, icons and content description
			// switch at once either way.
			if (delayed) {
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						enterFireMode();
					}
				}, 300);
			} else {
				enterFireMode();
			}
		} else {// 退出阅后即焚
			// Leaving fire mode restores the device-dependent send button background.
			setSendBtnBg();
			expressionBtn.setImageResource(R.drawable.expression_selector);
			chatStageControlBtn.setImageResource(R.drawable.chat_stage_open_selector);
			chatStageControlBtn.setContentDescription(getString(R.string.desc_btn_stage));
		}
		// 刷新输入框
		refreshTitleInput(mChatEditText.hasFocus());
	}

	/**
	 * 切换到表情输入状态
	 */
	private void changeToEmotionState() {
		// When the app stage is open, only the button image changes and the bottom stage is left
		// as it is. Otherwise the bottom stage switches to 3. In both branches isAppStageOpen ends
		// up false.
		if (isAppStageOpen) {
			ImgResLoadUtil.loadResSync(expressionBtn, R.drawable.expression_pressed);
			isEmotionOpen = true;
		} else {
			isEmotionOpen = false;
			bottomViewHelper.setChatBottomStage(3, chatState);
		}
		// Focus is taken before the keyboard is hidden, so the edit box keeps the cursor without
		// the soft keyboard showing.
		mChatEditText.requestFocus();
		KeyBoardUtil.hideKeyBoard(this, mChatEditText);
		jump2MessageEnd();
		isAppStageOpen = false;
	}

	/**
	 * 录制小视频
	 */
	private void recordVideo() {
		VideoRecordActivity.setOnVideoRecordListener(new VideoRecordActivity.OnVideoRecordListener() {
			@Override
			public final void onVideoRecordSucceed(final String videoPath, final int width, final int height, boolean needConfirm) {
				// On cancel, the recorded file is deleted only if fire mode is on when the button
				// is pressed.
				if (needConfirm) {
					alert(null, getString(R.string.text_send_video_confirm), getString(R.string.confirm),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									sendVideoMsg(videoPath, width, height);
								}
							}, getString(R.string.cancel),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									if (chatState.fireMode) {
										getVideoService().deleteShortVideo(videoPath);
									}
								}
							}, false, false);
				} else {
					sendVideoMsg(videoPath, width, height);
				}
			}
		});
		// The link record is initialised and its phase started before the recorder is launched.
		MainLinkRecorder.getInstance().initLinkRecord("LINK_SOCIAL_SHORTVIDEO");
		MainLinkRecorder.getInstance().startLinkRecordPhase("LINK_SOCIAL_SHORTVIDEO", "PHASE_SOCIAL_SHORTVIDEO");
		Intent intent = new Intent(this, VideoRecordActivity_.class);
		// The recent-video picker is offered only outside fire mode.
		intent.putExtra("showRecentVideo", !chatState.fireMode);
		intent.putExtra("multimedia_id", MultiCleanTag.generateId(chatType, chatId));
		mApp.getMicroApplicationContext().startActivity(mApp, intent);
	}

	/**
	 * 延迟100ms滚动到消息末尾
	 */
	private void jump2MessageEnd() {
		// Any pending scroll is removed first, so repeated calls within 100ms collapse into one
		// scroll that runs 100ms after the last call.
		mHandler.removeCallbacks(scrollToEndRunnable);
		mHandler.postDelayed(scrollToEndRunnable, 100L);
	}

	/**
	 * 发送文本内容的消息
	 */
	private void onTextClickSend() {
		if (mChatEditText.getText().toString().length() == 0) {
			return;
		}

		// A message that contains "@" and ends with "\r\n--------\r\n" loses only its final line
		// break before sending. For example, "hi @a\r\n--------\r\n" becomes "hi @a\r\n--------".
		// This rewrite runs before the emptiness check.
		if (mChatEditText.getText().toString().contains("@")
				&& mChatEditText.getText().toString().endsWith("\r\n--------\r\n")) {
			mChatEditText.setText(mChatEditText.getText().toString().replace("\r\n--------\r\n", "\r\n--------"));
		}

		if (!isTextMsgNotEmpty()) {
			alert(getString(R.string.prompt), getString(R.string.canot_sent_empt_msg), getString(R.string.confirm),
					null, null, null, true, true);
			return;
		}

		// The text is read before the field is cleared. It is both the message sent and the value
		// compared in the click logs below.
		final String text = mChatEditText.getText().toString();
		mChatEditText.setText("");
		sendTextMsg(text);
		// 上报快捷回复点击
		if (isAtSent) {
			LogAgentUtil.logQuickReplySysClick(atUserId, TextUtils.equals(text, atUserText), chatType);
		}
		isAtSent = false;
		atUserText = null;
		atUserId = null;

		// 上报 发送快捷回复任务 的点击
		if (StringUtils.isNotBlank(autoFillContent) && StringUtils.isNotBlank(autoFillBiz)) {
			LogAgentUtil.logAutoFillReplayClick(autoFillBiz, TextUtils.equals(text, autoFillContent), autoFillContent);
			autoFillApplied = false;
			autoFillContent = null;
			autoFillBiz = null;
		}
	}

	private boolean isMsgAvailable() {
		// A lastReadTime of zero or less means no message is available.
		return lastReadTime > 0;
	}

	private boolean isChatStateEnabled() {
		return chatState != null && !chatState.disabled;
	}

	/**
	 * 获取ChatImageOperation对象
	 */
	private ChatImageOperation getChatImageOperation() {
		// The object is created once with the contactAccount, chatType and chatId present at the
		// first call. Later changes to those fields do not reach it.
		if (chatImageOperation == null) {
			chatImageOperation = new ChatImageOperation(contactAccount, chatType, chatId);
		}
		return chatImageOperation;
	}

	/**
	 * 初始化加好友提示布局
	 */
	private void initAddFriendLayout() {
		// The stub is inflated only while mAddFriendLayout is null, because a ViewStub can be
		// inflated only once.
		if (mAddFriendLayout == null) {
			View inForm = mAddFriendTip.inflate();
			mAddFriendLayout = (APRelativeLayout) inForm.findViewById(R.id.chat_tip_add_friend_layout);
			addFriendIcon = (APImageView) inForm.findViewById(R.id.chat_tip_avatar);
			addFriendTitle = (APTextView) inForm.findViewById(R.id.chat_tip_noti_tv);
			addFriendButton = (APTextView) inForm.findViewById(R.id.chat_tip_add);
			
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mChatBgLayout.getLayoutParams();
			// The chat background is laid out below the add-friend tip.
			params.addRule(RelativeLayout.BELOW, R.id.chat_tip_add_friend_layout);
		}
	}

	/**
	 * 从最后的消息中获取bizType
	 */
	private String getBizTypeFromLastMsg() {
		// The list is copied under its lock and scanned from newest to oldest. The first non-empty
		// bizType wins. Null is returned when none is found or when the scan throws, for example
		// on an item whose record is null.
		synchronized (tempChatMsgList) {
			try {
				List<ChatMsgWrapperItem> curItems = new ArrayList<>(tempChatMsgList);
				int itemSize = curItems.size();
				for (int i = itemSize - 1; i >= 0; i--) {
					ChatMsgWrapperItem item = curItems.get(i);
					if (!TextUtils.isEmpty(item.record.bizType)) {
						return item.record.bizType;
					}
				}

			} catch (Exception e) {
				SocialLogger.error("SocialSdk_chatapp", e);
			}
		}
		return null;
	}

	final LBSLocationManagerService getLBSLocationManagerService() {
		if (lbsService == null) {
			lbsService = (LBSLocationManagerService) AlipayApplication.getInstance().getMicroApplicationContext()
					.findServiceByInterface(LBSLocationManagerService.class.getName());
		}
		return lbsService;
	}

	private void firstShowTitle() {
		// The title is shown only once the bar is injected and titleReady is set. Posting to the
		// UI thread lets this be called from any thread.
		if (mTitleBar != null && titleReady) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					showTitle(getChatTitle());
				}
			});
		}
	}

	private void firstUpdateMainView() {
		if (tempHolder != null && mChatList != null && mChatAdapter != null) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// The update is queued to the UI thread, so the activity may be finishing by
					// the time it runs.
					if (isFinishing()) {
						return;
					}
					updateChatList(tempHolder.getTempChatMsgList(), false, 101);
					setChatBackground(tempHolder.getBgModel(), tempHolder.getGlobalBgMode());
					if (recentSession != null) {
						// A pending scroll offset is applied only when a session exists and the
						// offset is positive.
						if (pendingScrollOffset > 0) {
							scrollByOffset(pendingScrollOffset);
						}
						updateSessionView();
						refreshUnreadState();
					}
					updateBottomView();
					updateInputView();
					updateTipView();
					updateExtraView();
					// This runs only after the list, background and every bottom, input, tip and
					// extra view have been updated.
					onFirstUpdateDone();
					logStep("firstUpdateMainView done");
				}
			});
		}
	}

	private void setSendBtnBg() {
		if ("Xiaomi".equalsIgnoreCase(Build.MANUFACTURER)) {
			logger.info("SocialSdk_chatapp",
					"\u5c0f\u7c73\u624b\u673a\uff0c\u53d1\u9001\u6309\u94ae\u8bbe\u7f6e\u7b80\u5355\u80cc\u666f");
			sendBtn.setBackgroundResource(R.drawable.send_btn_bg);
		} else {
			sendBtn.setBackgroundResource(R.drawable.blue_button_selector);
		}
	}

	/**
	 * 输入框去掉换行和首尾空白后是否还有内容
	 */
	private boolean isTextMsgNotEmpty() {
		// Line feeds are removed before trimming. For example, "\n \n" becomes " " and then "",
		// which counts as empty.
		return mChatEditText.getText().toString().replaceAll("\n", "").trim().length() > 0;
	}

	private int getHeaderHeight() {
		// getDimension returns pixels as a float, and the cast truncates, so 48.75 becomes 48.
		return (int) getResources().getDimension(R.dimen.chat_list_header_height);
	}

	/**
	 * 初始化会话展台
	 */
	private void initChatStage() {
		// One callback is created and reused on later calls.
		if (spaceInfoCallBack == null) {
			spaceInfoCallBack = new SpaceInfoCallBack(this);
		}

		AdvertisementService advertisementService = (AdvertisementService) AlipayApplication.getInstance().getMicroApplicationContext()
				.findServiceByInterface(AdvertisementService.class.getName());
		advertisementService.getSpaceInfoByCode(getSpaceCode(chatType), null, false, spaceInfoCallBack);
		//注册观察者
		if (appManageService == null) {
			appManageService = (AppManageService) AlipayApplication.getInstance().getMicroApplicationContext()
					.findServiceByInterface(AppManageService.class.getName());
			if (!isFinishing()) {
				appManageService.addObserver(this);
			}
		}

		// 先从本地加载
		final Stage stage = appManageService.getStageFromLocal(getChatStageCode(chatType));
		if (stage != null && stage.getApps() != null && !stage.getApps().isEmpty()) {
			final List apps = stage.getApps();
			logger.info("SocialSdk_chatapp", "会话展台获取App数量:" + apps.size());
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					setStageApps(apps);
					refreshChatStageView();
				}

			});
		}
	}

}
