package com.alipay.mobile.chatapp.ui;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.ImageView;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaAudioService;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaFileService;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.mobilecommon.multimedia.audio.APAudioPlayOutputModeChangeListener;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.antui.basic.AUTitleBar;
import com.alipay.mobile.beehive.eventbus.IEventSubscriber;
import com.alipay.mobile.beehive.service.PhotoInfo;
import com.alipay.mobile.chatapp.R;
import com.alipay.mobile.chatapp.adapter.ChatMsgAdapter;
import com.alipay.mobile.chatapp.data.Link2CardPopManager;
import com.alipay.mobile.chatapp.emotion.EmotionPopUpManager;
import com.alipay.mobile.chatapp.emotion.GameGifViewManager;
import com.alipay.mobile.chatapp.fragment.VoiceBtn;
import com.alipay.mobile.chatapp.model.ChatMsgWrapperItem;
import com.alipay.mobile.chatapp.ui.video.VideoViewManger;
import com.alipay.mobile.chatapp.util.ChatBottomViewHelper;
import com.alipay.mobile.chatapp.util.ChatMsgSpManager;
import com.alipay.mobile.chatapp.util.FireModeTimeCountManager;
import com.alipay.mobile.chatapp.util.LogAgentUtil;
import com.alipay.mobile.chatapp.view.ChatContentListView;
import com.alipay.mobile.chatapp.view.ChatEditTextView;
import com.alipay.mobile.chatapp.view.ChatStageView;
import com.alipay.mobile.common.feedback.IFeedbackBizDataProvider;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.trace.TraceLogger;
import com.alipay.mobile.commonui.widget.APFrameLayout;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APLinearLayout;
import com.alipay.mobile.commonui.widget.APRelativeLayout;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.commonui.widget.APView;
import com.alipay.mobile.egg.EggEffectGroup;
import com.alipay.mobile.egg.chatapp.ChatEggsEffectDisplayer;
import com.alipay.mobile.egg.chatapp.EggMgr;
import com.alipay.mobile.framework.app.ui.ActivityStatusBarSupport;
import com.alipay.mobile.framework.service.ext.contact.AddFriendVerifyCallBack;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.mpass.badge.model.BadgeStyle;
import com.alipay.mobile.mpass.badge.ui.BadgeView;
import com.alipay.mobile.performance.mainlink.MainLinkRecorder;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.personalbase.service.DataSetNotificationService;
import com.alipay.mobile.personalbase.service.FavoriteService;
import com.alipay.mobile.personalbase.service.Link2CardService;
import com.alipay.mobile.personalbase.service.SocialSdkChatService;
import com.alipay.mobile.personalbase.service.SocialSdkContactService;
import com.alipay.mobile.personalbase.ui.SocialBaseFragmentActivity;
import com.alipay.mobile.personalbase.util.SpmLogger;
import com.alipay.mobile.personalbase.util.ThreadExecutorUtil;
import com.alipay.mobile.socialchatsdk.chat.sender.MessageFactory;
import com.alipay.mobile.socialcommonsdk.api.util.BaseHelperUtil;
import com.alipay.mobile.socialcommonsdk.api.util.KeyBoardUtil;
import com.alipay.mobile.socialcommonsdk.api.widget.KeyBoardRelativeLayout;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.ChatMsgObj;
import com.alipay.mobile.ui.R$drawable;
import com.alipay.multimedia.sound.APSoundEffectService;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.ViewById;
import java.util.ArrayList;
import java.util.List;
import java.util.Observer;

/**
 * 消息界面.
 */
@EActivity
public abstract class ChatMsgBaseActivity extends SocialBaseFragmentActivity implements DialogInterface.OnCancelListener,
        View.OnClickListener, View.OnTouchListener, APAudioPlayOutputModeChangeListener, IEventSubscriber,
        ChatMsgAdapter.ChatListItemOperateListener, ChatMsgAdapter.LBSSendLocMsgClickListener,
        ChatMsgAdapter.LBSShareMsgClickListener, Link2CardPopManager.Lin2CardPopEvenCallBack,
        EmotionPopUpManager.OnPopGetListener, GameGifViewManager.GameGifListener, VoiceBtn.OnRecordSucessListener,
        FireModeTimeCountManager.FireModeCountDownObserver, ChatEditTextView.OnChatEditTextTouchListener,
        ChatStageView.OnChateAppSelectedListener, IFeedbackBizDataProvider, ActivityStatusBarSupport,
        FavoriteService.OnAddFavoriteCallback, Link2CardService.Link2CardQueryCallBack,
        KeyBoardRelativeLayout.OnSoftKeyboardListener, Observer {

    public static ChangeQuickRedirect patchRedirect;
    public static long sessionStartTime;
    public static String currentChatId;

	@ViewById(resName = "bottom_msg_stage_layout")
	protected APRelativeLayout bottomMsgStageLayout;
	@ViewById(resName = "chat_msg_edit")
	protected ChatEditTextView chatEditText;
	@ViewById(resName = "chat_msg_inputbox_rl")
	protected APRelativeLayout inputBoxLayout;
	protected APFrameLayout voiceBtnLayout;
	protected APFrameLayout emotionLayout;
	@ViewById(resName = "chat_expression_ctr_btn")
	protected APImageView expressionBtn;
	protected APLinearLayout bottomOpLayout;
	protected APImageView actionIconView;
	@ViewById(resName = "iv_bg")
	protected ImageView bgImageView;
	protected APLinearLayout extraInfoLayout;
	protected SocialSdkContactService contactService;
	protected ChatMsgSpManager.ChatState chatState;
	protected DataSetNotificationService dataSetNotificationService;
	@ViewById(resName = "chat_msg_edit_seprator")
	protected APView editSeparator;
	protected ChatMsgAdapter chatAdapter;
	protected MsgActivityHelper.ChatDataRefreshHandler refreshHandler;
	protected ChatBottomViewHelper bottomViewHelper;
	protected ContactAccount contactAccount;
	protected boolean isChatActive;
	private SocialSdkChatService chatService;
	protected MultimediaImageService imageService;
	protected GameGifViewManager gameGifViewManager;
	APSoundEffectService soundEffectService;
	private MultimediaAudioService audioService;
	private MultimediaFileService fileService;
	private View listHeaderView;
	@ViewById(resName = "activity_chat_msg_voice_tips")
	public ViewStub voiceTipsStub;
	protected ChatEggsEffectDisplayer eggsEffectDisplayer;
	@ViewById(resName = "chat_title_bar")
	protected AUTitleBar titleBar;
	protected APRelativeLayout hintLayout;
	protected APImageView hintIcon;
	protected APTextView hintText;
	@ViewById(resName = "chat_msg_list")
	protected ChatContentListView chatListView;
	protected ChatStageView chatStageView;
	@ViewById(resName = "chat_stage_control_btn")
	protected APImageView stageControlBtn;
	@ViewById(resName = "red_tips")
	protected BadgeView redTipsBadge;
	@ViewById(resName = "chat_mainview")
	protected KeyBoardRelativeLayout mainView;
	/**
	 * The adapter is built on this same list instance. Change its contents in place and then
	 * notify the adapter.
	 */
	protected final List<ChatMsgWrapperItem> msgItems = new ArrayList<>();
	protected int unreadCount = 0;
	protected int unreadOffset = 0;
	protected int loadCount = 0;
	protected String locateMsgId = null;
	protected String chatId = null;
	protected String chatType = null;
	protected boolean isFirstLoad = true;
	protected boolean isLoading = false;
	protected String draftText = null;
	protected String actType = "chat";
	protected Handler uiHandler = new Handler();
	protected TraceLogger traceLogger = LoggerFactory.getTraceLogger();
	protected MsgActivityHelper msgActivityHelper = new MsgActivityHelper(this);
    private int bgWidth = 0;
    private int bgHeight = 0;

	public final void addFriend(ContactAccount contactAccount) {
		// Every method first offers the call to PatchProxy. If the redirect reports it handled the
		// call, the body is skipped.
		if (!PatchProxy.proxy(new Object[]{contactAccount}, this, patchRedirect, false,
				"addFriend(com.alipay.mobile.framework.service.ext.contact.ContactAccount)",
				new Class[]{ContactAccount.class}, void.class).isSupported) {
			Bundle bundle = new Bundle();
			// Sets sourceDec on the caller's object, not on a copy.
			contactAccount.sourceDec = "by_mobilechat";
			bundle.putSerializable("aliaccount", contactAccount);

			//日志需要，加入标记位
			final String sourceBizType = getSourceBizType();
			bundle.putString("source_biz_type", sourceBizType);

			contactService.addFriendDialog(bundle, new AddFriendVerifyCallBack() {
				public static ChangeQuickRedirect patchRedirect;

				@Override
				public void addFriendButtonCallBack(String uid, int status,
						Bundle bundle) {
					if (!PatchProxy.proxy(new Object[]{uid, new Integer(status), bundle}, this, patchRedirect, false,
							"addFriendButtonCallBack(java.lang.String,int,android.os.Bundle)",
							new Class[]{String.class, int.class, Bundle.class}, void.class).isSupported && status == 2) {
						// Only status 2 is logged as an add through the callback. Other statuses
						// are ignored.
						LogAgentUtil.logAddFriend(sourceBizType, "by_rpc");
					}
				}
			});
			// Logged as soon as the dialog is requested, before any callback result is known.
			LogAgentUtil.logAddFriend(sourceBizType, "by_alert");
		}
	}

    //添加@机制
    public String getAtUsers2(final String inputedText){
        // Returns null here, so text messages carry no at-user list unless a subclass overrides
        // this.
        return null;
    }

	public final void sendTextMsg(final String txt) {
		if (!PatchProxy.proxy(new Object[]{txt}, this, patchRedirect, false, "sendTextMsg(java.lang.String)",
				new Class[]{String.class}, void.class).isSupported) {
			// The message is built and added on refreshHandler's thread, not directly in the
			// caller.
			this.refreshHandler.post(new Runnable() {
				public static ChangeQuickRedirect patchRedirect;

				@Override
				public void run() {
					if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "run()", new Class[0], void.class).isSupported) {
						MainLinkRecorder.getInstance().startLinkRecordPhase("LINK_SOCIAL", "PHASE_SOCIAL_SEND");
						final ChatMsgObj chatMsgObj = MessageFactory.createTextMsg(
								ChatMsgBaseActivity.this.chatId,
								ChatMsgBaseActivity.this.chatType, txt, null,
								ChatMsgBaseActivity.this.getAtUsers2(txt),
								ChatMsgBaseActivity.this.chatState.fireMode);
						// If the factory returns null, nothing is added and the egg state is not
						// touched.
						if (chatMsgObj != null) {
							ChatMsgWrapperItem item = new ChatMsgWrapperItem(
									chatMsgObj, ChatMsgBaseActivity.this.contactAccount);
							ChatMsgBaseActivity.this.addMsgItem(item);

							ChatMsgBaseActivity.this.traceLogger.debug("SocialSdk_chatapp",
									ChatMsgBaseActivity.this.chatId + "send text: id = " + chatMsgObj.clientMsgId);
							// update egg state
							ChatMsgBaseActivity.this.uiHandler.postDelayed(new Runnable() {
								public static ChangeQuickRedirect patchRedirect;

								@Override
								public void run() {
									if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "run()", new Class[0],
											void.class).isSupported) {
										ChatMsgBaseActivity.this.updateEggState(false, txt);
									}
								}
							}, 100L);
						}
					}
				}
			});
		}
	}

    /**
     * Runs off the main thread. The progress dialog is shown and then dismissed around the
     * blocking collectImages call.
     */
    @Background
	public void collectBrowseImage(final List<PhotoInfo> viewInfos) {
		if (!PatchProxy.proxy(new Object[]{viewInfos}, this, ChatMsgBaseActivity.patchRedirect, false,
				"collectBrowseImage(java.util.List)", new Class[]{List.class}, void.class).isSupported) {
			showProgressDialog(null);
			final boolean success = getChatImageOperation().collectImages(viewInfos, this,
					getFavoriteService());
			dismissProgressDialog();
			if (!success) {
			    // A toast appears only on failure. Success is silent.
			    toast(getString(R.string.collect_error), 1);
			}
		}
	}

	public final void change2OpMoreMode(boolean refreshMoreOP) {
		// Acts only when the requested mode differs from the current one, where stage 7 is the
		// "more" stage. A repeated call with the same flag does nothing: no click log, no stage
		// change and no adapter update.
		if (!PatchProxy.proxy(new Object[]{new Byte(refreshMoreOP ? (byte) 1 : (byte) 0)}, this, patchRedirect, false,
				"change2OpMoreMode(boolean)", new Class[]{boolean.class}, void.class).isSupported
				&& refreshMoreOP != (bottomViewHelper.chatBottomStage == 7)) {
		    SpmLogger.spmClick("a21.b371.c957.d2361", "6", chatType, null, null);
			if (refreshMoreOP) {
				// Entering the "more" stage hides the keyboard, resets input and hides title
				// buttons. Chat types "3" and "2" lose both buttons, other types only the right
				// one.
				KeyBoardUtil.hideKeyBoard(this, this.chatEditText);
				bottomViewHelper.setChatBottomStage(7, chatState);

				resetInputState();
				if (TextUtils.equals(chatType, "3") || TextUtils.equals(chatType, "2")) {
					titleBar.getLeftButton().setVisibility(View.GONE);
					titleBar.getRightButton().setVisibility(View.GONE);
				} else {
					titleBar.getRightButton().setVisibility(View.GONE);
				}
			} else {
				// For actType "find_msg" the bottom returns to stage 6. Focus and title buttons
				// are left as they are.
				if ("find_msg".equals(this.actType)) {
					bottomViewHelper.setChatBottomStage(6, chatState);
				} else {
					this.chatEditText.requestFocus();
					if(TextUtils.equals(chatType, "3") || TextUtils.equals(chatType, "2")) {
						titleBar.getLeftButton().setVisibility(View.VISIBLE);
					}
					titleBar.getRightButton().setVisibility(View.VISIBLE);

					// Leaving the "more" stage returns to stage 4 if the voice layout is showing,
					// otherwise to stage 1.
					if (voiceBtnLayout != null && voiceBtnLayout.getVisibility() == View.VISIBLE) {
						bottomViewHelper.setChatBottomStage(4, chatState);
					} else {
						bottomViewHelper.setChatBottomStage(1, chatState);
					}
				}
			}

			// The adapter's multi-select mode always follows the flag after a real mode change.
			chatAdapter.setMultiMode(refreshMoreOP);
		}
	}

	public final int getPosInList(int index) {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(index)}, this, patchRedirect, false,
				"getPosInList(int)", new Class[]{int.class}, int.class);
		// Converts an item index into a ListView position by skipping the header rows. With one
		// header, index 0 is position 1.
		return result.isSupported ? ((Integer) result.result).intValue() : chatListView.getHeaderViewsCount() + index;
	}

	@AfterViews
	public void init() {
		if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "init()", new Class[0], void.class).isSupported) {
			// Without an image service or a logged-in user the page closes, and none of the setup
			// below runs.
			if (imageService == null) {
				traceLogger.error("SocialSdk_chatapp", "\u56fe\u7247ImageService\u4e3anull");
				finish();
			} else {
				UserInfo userInfo = BaseHelperUtil.obtainUserInfo();
				if (userInfo == null) {
					finish();
				} else {
					logInitStage("init start");
					// Observers are not registered when the activity is already finishing, so a
					// closing page never subscribes to content changes.
					if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "registerInMessageCenter()",
							new Class[0], void.class).isSupported) {
						if (isFinishing()) {
							traceLogger.debug("SocialSdk_chatapp",
									chatId + "activity is close no need 2 registerInMessageCenter");
						} else {
							dataSetNotificationService.registerContentObserver(
									Uri.parse("content://contactsdb/contact_relation/4"), true,
									this.msgActivityHelper.contactRelationObserver);
							registerExtraObservers();
							String lbsUri = "content://share_lbs_update/lbs/" + chatType + "/" + chatId;
							dataSetNotificationService.registerContentObserver(Uri.parse(lbsUri), true,
									this.msgActivityHelper.shareLbsObserver);
						}
					}
					if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "handleSpecialConfigAsync()",
							new Class[0], void.class).isSupported) {
						ThreadExecutorUtil.acquireUrgentExecutor().execute(new SpecialConfigTask(this));
					}
					// If no account was supplied, the current user's details are used, so
					// contactAccount is never null after this point.
					if (contactAccount == null) {
						contactAccount = new ContactAccount();
						contactAccount.userId = userInfo.getUserId();
						contactAccount.headImageUrl = userInfo.getUserAvatar();
						contactAccount.name = userInfo.getRealNamed();
						contactAccount.nickName = userInfo.getNick();
					}
					// chatState is created only here and depends on contactAccount.userId from the
					// block above. sendTextMsg reads chatState.fireMode, so sending must wait
					// until init has run.
					chatState = ChatMsgSpManager.getChatState(this, contactAccount.userId, chatId, chatType);
					SocialLogger.info("SocialSdk_chatapp",
							"\u8fdb\u5165\u9875\u9762, \u662f\u5426\u9605\u540e\u5373\u711a: " + chatState.fireMode);
					// The red tip badge is a single dot with count 1.
					redTipsBadge.setStyleAndMsgCount(BadgeStyle.POINT, 1);
					if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "initScreenSize()", new Class[0],
							void.class).isSupported) {
						// Screen width and height in pixels are stored in bgWidth and bgHeight.
						DisplayMetrics metrics = new DisplayMetrics();
						getWindowManager().getDefaultDisplay().getMetrics(metrics);
						bgWidth = metrics.widthPixels;
						bgHeight = metrics.heightPixels;
					}
					chatListView.setOnTouchListener(this);
					chatAdapter = new ChatMsgAdapter(this, msgItems, chatType, chatId, chatService);
					chatAdapter.setMultimediaServices(imageService, audioService, fileService);
					VideoViewManger.attachListView(this, chatListView);
					View headerView = getLayoutInflater().inflate(R.layout.chat_msg_list_header, null);
					listHeaderView = headerView.findViewById(R.id.chat_msg_header);
					setHeaderVisible(false);
					// The header is added before setAdapter below, because older ListView versions
					// reject addHeaderView after an adapter is set. It is hidden first so an empty
					// header takes no space.
					chatListView.addHeaderView(headerView);
					chatAdapter.itemOperateListener = this;
					chatAdapter.lbsSendLocListener = this;
					chatAdapter.lbsShareListener = this;
					chatAdapter.setClickListeners(this.msgActivityHelper.linkClickListener,
							this.msgActivityHelper.webClickListener, this.msgActivityHelper.appClickListener);
					chatListView.setAdapter(chatAdapter);
					// Transcript mode 1 scrolls to the newest row on data changes only while the
					// list is already at the bottom.
					chatListView.setTranscriptMode(1);
					// bottomViewHelper exists only from here on. change2OpMoreMode dereferences
					// it, so it cannot be called before init.
					bottomViewHelper = new ChatBottomViewHelper(emotionLayout, chatStageView, bottomMsgStageLayout,
							expressionBtn, bottomOpLayout, this, this.msgActivityHelper);
					stageControlBtn.setOnClickListener(this);
					expressionBtn.setOnClickListener(this);
					ChatEditTextView editText = chatEditText;
					MsgActivityHelper helper = this.msgActivityHelper;
					// Resolves the helper's text watcher the same way the helper's getter would. A
					// patched result is used if supported, otherwise a new inner watcher instance.
					PatchProxyResult watcherResult = PatchProxy.proxy(new Object[0], helper,
							MsgActivityHelper.patchRedirect, false, "getMsgTextWatcher()", new Class[0],
							TextWatcher.class);
					editText.addTextChangedListener(watcherResult.isSupported ? (TextWatcher) watcherResult.result
							: helper.new MsgEditTextWatcher((byte) 0));
					chatEditText.setOnChatEditTextTouchListener(this);
					chatEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
						public static ChangeQuickRedirect patchRedirect;

						@Override
						public void onFocusChange(View view, boolean hasFocus) {
							if (!PatchProxy.proxy(new Object[]{view, new Byte(hasFocus ? (byte) 1 : (byte) 0)}, this,
									patchRedirect, false, "onFocusChange(android.view.View,boolean)",
									new Class[]{View.class, boolean.class}, void.class).isSupported) {
								ChatMsgBaseActivity.this.onEditFocusChanged(hasFocus);
							}
						}
					});
					MsgActivityHelper scrollHelper = this.msgActivityHelper;
					PatchProxyResult scrollResult = PatchProxy.proxy(new Object[0], scrollHelper,
							MsgActivityHelper.patchRedirect, false, "getListScrollListener()", new Class[0],
							AbsListView.OnScrollListener.class);
					AbsListView.OnScrollListener scrollListener;
					if (scrollResult.isSupported) {
						scrollListener = (AbsListView.OnScrollListener) scrollResult.result;
					} else {
						scrollListener = scrollHelper.new ListScrollListener((byte) 0);
					}
					chatListView.setOnScrollListener(scrollListener);
					// The same listener instance is set on the list and handed to the image
					// service, so both see identical scroll events.
					imageService.optimizeView(chatListView, scrollListener);
					initExtraViews();
					titleBar.getTitleText().setEllipsize(TextUtils.TruncateAt.MIDDLE);
					titleBar.getTitleText().setSingleLine(true);
					titleBar.getTitleText().setTextColor(getResources().getColor(R.color.colorWhite));
					titleBar.setRightButtonFont(0, getResources().getColor(R.color.colorWhite), true);
					titleBar.setRightButtonFont(0, getResources().getColor(R.color.colorWhite), false);
					titleBar.setLeftButtonFont(0, getResources().getColor(R.color.colorWhite), true);
					titleBar.setLeftButtonFont(0, getResources().getColor(R.color.colorWhite), false);
					titleBar.getBackButton().setImageResource(R$drawable.title_bar_back_btn_white_selector);
					titleBar.setBackgroundResource(R.color.chat_title_blue);
					// Chat types "3" and "2" get a title limited to 9 ems. Every other type gets
					// 11.
					if (!TextUtils.equals(chatType, "3") && !TextUtils.equals(chatType, "2")) {
						titleBar.getTitleText().setMaxEms(11);
					} else {
						titleBar.getTitleText().setMaxEms(9);
					}
					titleBar.getTitleText().setSupportEmoji(true);
					updateTitle();
					loadChatInfo(chatId);
					Display defaultDisplay = getWindowManager().getDefaultDisplay();
					// The egg effect displayer is sized to the default display.
					eggsEffectDisplayer = new ChatEggsEffectDisplayer(getApplicationContext(), defaultDisplay.getWidth(),
							defaultDisplay.getHeight());
					chatListView.setEggsEffectDisplayer(eggsEffectDisplayer);
					gameGifViewManager = new GameGifViewManager(this, this);
					chatAdapter.gameGifViewManager = gameGifViewManager;
					mainView.setOnSoftKeyboardListener(this);
					// The activity itself is the cancel listener for the loading dialog.
					if (needShowLoading()) {
						showProgressDialog("", true, this);
					}
					loadMessages();
					// The sound effect service is looked up only if it has not already been set.
					if (soundEffectService == null) {
						soundEffectService = (APSoundEffectService) findServiceByInterface(APSoundEffectService.class.getName());
					}
					logInitStage("init done");
					LogAgentUtil.logEnterChat(contactAccount.userId, chatId, chatType);
				}
			}
		}
	}

	@Background
	public void autoPlayAnimationForOne(ChatMsgWrapperItem item) {
		// Declared before the proxy check so the flag is in scope for the debug log below.
		boolean isBusinessEgg = false;
		if (!PatchProxy.proxy(new Object[]{item}, this, patchRedirect, false,
				"autoPlayAnimationForOne(com.alipay.mobile.chatapp.model.ChatMsgWrapperItem)",
				new Class[]{ChatMsgWrapperItem.class}, void.class).isSupported && item != null) {
			EggEffectGroup effectGroup = null;
			// Template "11" is matched by message content. Any other message is matched by its egg
			// field, and only when that field is non-empty.
			if ("11".equals(item.record.templateCode)) {
				effectGroup = EggMgr.getInstance().parseFirstMatchEffectGroupByContent(item.chatMsgTemplateData.content);
			} else if (!TextUtils.isEmpty(item.record.egg)) {
				effectGroup = EggMgr.getInstance().parseFirstMatchEffectGroupByBusiness(item.record.egg);
				isBusinessEgg = true;
			}
			if (effectGroup != null) {
				traceLogger.debug("SocialSdk_chatappegg",
						"\u627e\u5230\u5f69\u86cb\uff0c\u662f\u5426\u4e1a\u52a1\u7c7b\u578b\uff1a" + isBusinessEgg);
				// The record is marked as read before the state update, whichever of the two
				// matches was found.
				item.record.isEggRead = true;
				updateEggState(isBusinessEgg, item.chatMsgTemplateData.content);
				onEggFound();
			}
		}
	}
}
