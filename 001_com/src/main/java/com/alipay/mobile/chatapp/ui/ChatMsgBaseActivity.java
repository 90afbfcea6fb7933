package com.alipay.mobile.chatapp.ui;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Vibrator;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaAudioService;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaFileService;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaVideoService;
import com.alipay.android.phone.mobilecommon.multimedia.audio.APAudioPlayOutputModeChangeListener;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.antui.basic.AUTitleBar;
import com.alipay.mobile.antui.dialog.AUListDialog;
import com.alipay.mobile.beehive.eventbus.IEventSubscriber;
import com.alipay.mobile.chatapp.R;
import com.alipay.mobile.chatapp.adapter.ChatMsgAdapter;
import com.alipay.mobile.chatapp.data.Link2CardPopManager;
import com.alipay.mobile.chatapp.data.LinkCheckProcessor;
import com.alipay.mobile.chatapp.emotion.EmotionPopUpManager;
import com.alipay.mobile.chatapp.emotion.GameGifViewManager;
import com.alipay.mobile.chatapp.fragment.VoiceBtn;
import com.alipay.mobile.chatapp.model.ChatMsgTempHolder;
import com.alipay.mobile.chatapp.model.ChatMsgWrapperItem;
import com.alipay.mobile.chatapp.model.Link2CardConfigInfo;
import com.alipay.mobile.chatapp.model.SimpleSpaceObjectInfo;
import com.alipay.mobile.chatapp.ui.view.APRelativeVisbilityLayout;
import com.alipay.mobile.chatapp.util.ChatBottomViewHelper;
import com.alipay.mobile.chatapp.util.ChatImageOperation;
import com.alipay.mobile.chatapp.util.ChatMsgSpManager;
import com.alipay.mobile.chatapp.util.EmotionUtil;
import com.alipay.mobile.chatapp.util.FireModeTimeCountManager;
import com.alipay.mobile.chatapp.util.SingleChoiceManager;
import com.alipay.mobile.chatapp.view.ChatContentListView;
import com.alipay.mobile.chatapp.view.ChatEditTextView;
import com.alipay.mobile.chatapp.view.ChatStageView;
import com.alipay.mobile.chatapp.view.PhotoSelectTipPop;
import com.alipay.mobile.common.feedback.IFeedbackBizDataProvider;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.trace.TraceLogger;
import com.alipay.mobile.commonui.widget.APFrameLayout;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APLinearLayout;
import com.alipay.mobile.commonui.widget.APRelativeLayout;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.commonui.widget.APView;
import com.alipay.mobile.egg.chatapp.ChatEggsEffectDisplayer;
import com.alipay.mobile.emotion.widget.EmoiFloatTips;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.app.ui.ActivityStatusBarSupport;
import com.alipay.mobile.framework.service.LBSLocationManagerService;
import com.alipay.mobile.framework.service.OnLBSLocationListener;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.framework.service.ext.openplatform.app.App;
import com.alipay.mobile.framework.service.ext.openplatform.service.AppManageService;
import com.alipay.mobile.legotoolkit.rtsharelocation.model.LocationUserInfo;
import com.alipay.mobile.legotoolkit.rtsharelocation.service.RTShareLocationService;
import com.alipay.mobile.map.model.LatLonPoint;
import com.alipay.mobile.mpass.badge.ui.BadgeView;
import com.alipay.mobile.personalbase.config.SocialConfigManager;
import com.alipay.mobile.personalbase.model.Link2CardInfo;
import com.alipay.mobile.personalbase.service.DataSetNotificationService;
import com.alipay.mobile.personalbase.service.FavoriteService;
import com.alipay.mobile.personalbase.service.Link2CardService;
import com.alipay.mobile.personalbase.service.SocialSdkChatService;
import com.alipay.mobile.personalbase.service.SocialSdkContactService;
import com.alipay.mobile.personalbase.service.SocialSdkShareService;
import com.alipay.mobile.personalbase.ui.SocialBaseFragmentActivity;
import com.alipay.mobile.personalbase.view.SingleChoiceContextMenu;
import com.alipay.mobile.socialchatsdk.chat.sender.MessageFactory;
import com.alipay.mobile.socialchatsdk.chat.sender.VoiceSender;
import com.alipay.mobile.socialcommonsdk.api.widget.KeyBoardRelativeLayout;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.ChatMsgObj;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.LBSCardMediaInfo;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.ShareLBS;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.data.AliAccountDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.model.RecentSession;
import com.alipay.multimedia.sound.APSoundEffectService;
import com.alipay.multimedia.sound.SoundEffect;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.ViewById;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Observer;

/***
 * Base activity of the chat message page.
 * 聊天页面基类
 */
@EActivity
public abstract class ChatMsgBaseActivity extends SocialBaseFragmentActivity implements DialogInterface.OnCancelListener, View.OnClickListener, 
				View.OnTouchListener, APAudioPlayOutputModeChangeListener,
		        IEventSubscriber, ChatMsgAdapter.ChatListItemOperateListener, ChatMsgAdapter.LBSSendLocMsgClickListener, 
		        ChatMsgAdapter.LBSShareMsgClickListener, Link2CardPopManager.Lin2CardPopEvenCallBack, 
		        EmotionPopUpManager.OnPopGetListener, GameGifViewManager.GameGifListener, VoiceBtn.OnRecordSucessListener,
		        FireModeTimeCountManager.FireModeCountDownObserver, ChatEditTextView.OnChatEditTextTouchListener,
		        ChatStageView.OnChateAppSelectedListener, IFeedbackBizDataProvider, ActivityStatusBarSupport,
		        FavoriteService.OnAddFavoriteCallback, Link2CardService.Link2CardQueryCallBack,
		        KeyBoardRelativeLayout.OnSoftKeyboardListener, Observer {

    /**
     * Every method here checks this first. When the proxy reports a call as supported, the method
     * returns without running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
	public static long sessionStartTime;

	public static String currentChatId;
	private static String chatIdSuffix;

	@ViewById(resName = "bottom_msg_stage_layout")
	protected APRelativeLayout bottomMsgStageLayout;
	@ViewById(resName = "msg_bottom_layout")
	protected APRelativeLayout msgBottomLayout;

	@ViewById
	protected APImageView bottomImage;
	
	@ViewById(resName = "chat_msg_edit")//聊天输入框
	protected ChatEditTextView chatEditText;
	
	@ViewById(resName = "chat_msg_inputbox_rl")
	protected APRelativeLayout inputBoxLayout;
	
	@ViewById(resName ="activity_chat_msg_voicebtn")
	protected ViewStub voiceBtnStub;
	protected APFrameLayout voiceBtnLayout;

	@ViewById(resName = "activity_chat_emotionlayout")
	protected ViewStub emotionLayoutStub;
	protected APFrameLayout emotionLayout;
	
	@ViewById
	protected APTextView sendBtn;

	@ViewById(resName = "activity_chat_msg_record_prompt")
	protected ViewStub recordPromptStub;
	protected APRelativeLayout recordPromptLayout;
	protected APImageView recordPromptIcon;
	protected APTextView recordPromptText;
	protected APTextView recordPromptSubText;
	protected APImageView amplitudeImage;
	protected APTextView recordPromptCancelText;
	
	@ViewById(resName="chat_expression_ctr_btn")
	protected APImageView expressionBtn;
	
	@ViewById(resName="activity_chat_msg_op_more")
	protected ViewStub moreOpStub;
	protected APLinearLayout moreOpLayout;
	protected APImageView emojiBtn;
	protected APImageView deleteButton;
	protected APImageView attachBtn;

	@ViewById(resName = "chat_toolbar_lbs_stub")	// LBS工具条区域
	protected ViewStub lbsToolbarStub;
	protected APRelativeLayout contentLayout;
	protected APTextView lbsToolbarCenterText;

	protected boolean isFromSearch;
	protected String searchKeyword;
	protected ChatMsgObj forwardMsgObj;
	protected String forwardSource;

	@ViewById(resName = "chat_msg_bg")
	protected APRelativeLayout chatBgLayout;
	@ViewById(resName = "iv_bg")
	protected ImageView bgImageView;
	@ViewById(resName = "activity_chat_msg_unread_prompt")
	protected ViewStub unreadPromptStub;
	protected APLinearLayout unreadPromptLayout;
	protected APTextView unreadPromptText;
	@ViewById(resName = "activity_chat_announce")
	protected ViewStub announceStub;
	protected APRelativeVisbilityLayout announceLayout;
	protected APTextView announceText;
	protected SocialSdkContactService contactService;//联系人
	protected String sourceAppId;
	protected PhotoSelectTipPop photoSelectTipPop;
	protected ChatMsgSpManager.ChatState chatState;
	protected DataSetNotificationService dataSetNotificationService;
	protected String bizType;
	protected long lastReadTime;

	protected APImageView lbsToolbarImage;
	
	@ViewById(resName = "chat_msg_edit_seprator")
	protected APView chatEditSeparator;
	
	@ViewById(resName = "chat_toolbar_funds_stub")
	protected ViewStub fundsStub;
	protected APRelativeLayout fundsToolbarLayout;
	protected APTextView fundsToolbarText;
	protected APTextView fundsToolbarSubText;
	protected APImageView fundsToolbarImage;
	
	@ViewById(resName = "quick_transfer")
	protected APTextView quickTransferText;
	
	protected List<App> appList;//app列表
	protected ChatMsgAdapter chatAdapter;//聊天适配器
	protected MsgActivityHelper.ChatDataRefreshHandler chatDataRefreshHandler;
	protected RecentSession recentSession;
	protected ChatBottomViewHelper bottomViewHelper;
	protected ContactAccount contactAccount;//聊天对象帐号
	protected String chatDisplayName;
	protected boolean hasPendingState;
	protected long lastSendTime;

	private VoiceBtn voiceBtn;//语音
	private ChatImageOperation chatImageOperation;
	private HandlerThread mHandlerThread;//handler线程
	private SocialSdkChatService chatService;
	private AUListDialog bottomPopupDialog;//弹出框
	boolean isVibrating;
	private Vibrator vibrator;
    private ChatMsgTempHolder tempHolder;

	protected SingleChoiceContextMenu contextMenu;
	protected DialogInterface.OnDismissListener dismissListener;
	protected MultimediaImageService imageService;
    protected EmotionPopUpManager popUpManager;
    protected GameGifViewManager gameGifViewManager;
	protected Link2CardConfigInfo link2CardConfig;
	protected String link2CardUrl;
	protected boolean isLink2CardShowing;
	protected boolean isLink2CardEnabled;
	protected boolean isLink2CardQuerying;
	protected Runnable pendingRunnable;
    APSoundEffectService soundEffectService;
    SoundEffect sendSound;
    SoundEffect playEndEffect;
    SoundEffect clickSound;
	protected LBSLocationManagerService lbsLocationManager;

	private String atUserText;//@消息文字
	private String atUserId;
    private SpaceInfoCallBack spaceInfoCallBack;
	private boolean isLbsSharing;
	OnLBSLocationListener locationListener;
    private EmoiFloatTips emotionTips;//表情浮窗
    private ChatMsgTextWatchDialog textWatchDialog;
    private MultimediaAudioService audioService;
    private MultimediaVideoService videoService;
    private MultimediaFileService fileService;
	private boolean isMultimediaReady;
	private AliAccountDaoOp aliAccountDao;
    private FavoriteService favService;
    private View headerView;
    private LinkCheckProcessor linkProcessor;
    private Link2CardPopManager link2CardPopManager;
    private ClipboardManager clipboardManager;
    private Link2CardInfo link2CardInfo;
	private long createTimeMillis;
	private AppManageService appManageService;
	private String autoFillContent;
	private String autoFillBiz;

	@ViewById(resName = "activity_chat_msg_voice_tips")
	public ViewStub voiceTipsStub;

    protected ChatEggsEffectDisplayer eggsEffectDisplayer;

    @ViewById(resName = "chat_title_bar")
	protected AUTitleBar titleBar;

	@ViewById(resName = "activity_chat_add_friend")
	protected ViewStub addFriendStub;//加为好友布局
	protected APRelativeLayout addFriendLayout;

	protected APImageView imageView;
	protected APTextView titleView;
	protected APTextView actionText;
	
	protected APRelativeLayout bottomLayout;
	protected APRelativeLayout bottomLayoutTwo;
	
	protected APTextView hintText;

	@ViewById(resName = "chat_msg_list")
	protected ChatContentListView chatListView;//聊天内容的listView

	@ViewById(resName = "bottom_button_line")
	protected APView bottomButtonLine;

	@ViewById(resName = "activity_chat_stageview")
	protected ViewStub stageViewStub;
	protected ChatStageView stageView;

	@ViewById(resName = "chat_stage_control_btn")
	protected APImageView stageControlBtn;
	
	@ViewById(resName = "red_tips")
	protected BadgeView redTipsBadge; //红点

	@ViewById(resName = "chat_mainview")
	protected KeyBoardRelativeLayout mainView;
	
	/**
	 * This is final and filled in place, so the adapter and the scroll runnable always see the
	 * same list object.
	 */
	protected final List<ChatMsgWrapperItem> msgItems = new ArrayList<>();
	protected int msgCount = 0;
	protected int currentMode = 0;
	protected int unreadCount = 0;
	protected String pendingText = null;
	protected boolean addFriendTipsShown = false;
	protected String chatId = null;
	protected String chatType = null;
	protected boolean isFirstEnter = true;
	protected boolean addFriendShown = false;
	protected boolean hasMore = false;
	protected boolean firstLoad = false;
	protected long lastScrollTime = 0L;
	protected boolean isEmotionShowing = false;
    protected String draftText = null;
	protected String actType = "chat";
	protected boolean keyboardHidden = false;
	/**
	 * The Handler is built with no looper argument, so it binds to the thread that constructs the
	 * activity.
	 */
	protected Handler uiHandler = new Handler();
	protected int lastListPosition = -1;
	protected boolean isLoadingMore = false;
	protected int searchSelectionIndex = -1;
	protected long[] unreadCounts = new long[3];
	protected boolean isFireModeOn = false;
	public boolean announceDismissed = false;
	private long announceTime = -1L;
	protected boolean announceEnabled = true;
	protected TraceLogger traceLogger = LoggerFactory.getTraceLogger();
	protected MsgActivityHelper mMsgActivityHelper = new MsgActivityHelper(this);//帮助类

    ArrayList<LocationUserInfo> shareLocationUsers = new ArrayList<>();//分享位置

	private boolean isPaused = false;
	private boolean isDestroyed = false;
	private boolean isInitialized = false;
	private boolean isVoiceMode = false;
	private boolean isStageShown = false;
	private boolean isEmotionLoaded = false;
	private int keyboardHeight = 0;
	boolean isRecordViewShown = false;
	private boolean isDialogShowing = false;
	private int firstVisiblePosition = 0;
	private int visibleItemCount = 0;
	private int lastFirstVisibleItem = -1;
	private boolean autoScrollEnabled = true;
	private boolean isScrolling = false;
	private long lastTouchTime = 0L;
	private boolean isEggPlaying = false;
	private int scrollState = 0;
	private int touchDownY = 0;
	private int touchMoveY = 0;
    boolean isClipboardShown = false;

    // scrolls the list to the newest message
    private Runnable scrollToBottomRunnable = new Runnable() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void run() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0],
                    void.class).isSupported) {
                return;
            }
            // With no messages there is nothing to scroll to. The adapter is refreshed before
            // setSelection so the target position already exists in the list.
            if (msgItems.size() > 0) {
                chatAdapter.refreshData();
                // The position comes from getListPosition applied to the message count, not from
                // the raw count.
                chatListView.setSelection(getListPosition(msgItems.size()));
            }
        }
    };

	private boolean isLinkChecked = false;
	private boolean isFavoriteAdding = false;
	private boolean isAppListLoaded = false;
	private boolean isAtMode = false;
	private boolean isSpaceInfoLoaded = false;
	boolean hasShownSetNick = false;
	float shareLocationDistance = 10000.0F;
	private int spaceRetryCount = 0;
	boolean isLocationRequested = false;
	protected HashMap<String, SimpleSpaceObjectInfo> spaceInfoMap = null;

	/**
	 * Only account, record and template data are copied, and the references are shared, not
	 * cloned. Every other field of target keeps its value.
	 */
	public static void copyItemFields(ChatMsgWrapperItem target, ChatMsgWrapperItem source) {
		target.account = source.account;
		target.record = source.record;
		target.chatMsgTemplateData = source.chatMsgTemplateData;
	}

	/**
	 * This is static and takes the activity as an argument. Its view changes are posted to the UI
	 * thread.
	 */
	static void handleSpecialConfig(final ChatMsgBaseActivity activity) {
		int found = 0;
		if (PatchProxy.proxy(new Object[0], activity, changeQuickRedirect, false, "handleSpecialConfig()",
				new Class[0], void.class).isSupported) {
			return;
		}
		EmotionUtil.loadEmotionConfig();
		SocialConfigManager instance = SocialConfigManager.getInstance();
		// The background turns white only on that manufacturer, and only while the config value is
		// not exactly "close". An absent key reads as "", which still enables the change.
		if (TextUtils.equals("Meizu", Build.MANUFACTURER)
				&& !TextUtils.equals("close", instance.getString("VIDEO_CONFIG_STATIC_BG", ""))) {
			activity.traceLogger.info("SocialSdk_chatapp",
					"\u9b45\u65cf\u624b\u673a\uff0c\u66ff\u6362\u80cc\u666f\u989c\u8272");
			// The view changes go through runOnUiThread, so this method may be called from any
			// thread.
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					activity.chatBgLayout.setBackgroundColor(Color.WHITE);
				}
			});
		}
		String softLayerConfig = instance.getString("SOFT_LAYER_IN_CHAT", "");
		activity.traceLogger.info("SocialSdk_chatapp_SCM", "SOFT_LAYER_IN_CHAT = " + softLayerConfig);
		if (!TextUtils.isEmpty(softLayerConfig)) {
			// device fingerprint hashes, separated by '|'
			String[] hashes = softLayerConfig.split("\\|");
			// If the split yields no entries, the method falls through without touching the list
			// view.
			if (hashes.length != 0) {
				// The config holds decimal strings of Build.FINGERPRINT.hashCode(), sign included.
				// For example, "123|-456" matches only a device whose fingerprint hash is -456.
				int hashCode = Build.FINGERPRINT.hashCode();
				for (String hash : hashes) {
					if (hash.equals(String.valueOf(hashCode))) {
						found = 1;
						break;
					}
				}
				if (found != 0) {
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							activity.chatListView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
						}
					});
				}
				// Once a non-empty hash list has been checked, the method ends here whether or not
				// a hash matched.
				return;
			}
		}
	}

	static void showAdd2ContactDialog(final ChatMsgBaseActivity activity, final String phone) {
		if (PatchProxy.proxy(new Object[]{phone}, activity, changeQuickRedirect, false,
				"showAdd2ContactDialog(java.lang.String)", new Class[]{String.class}, void.class).isSupported) {
			return;
		}
		// The menu is created once and reused for later taps on phone numbers.
		if (activity.contextMenu == null) {
			activity.contextMenu = new SingleChoiceContextMenu(activity);
		}
		List<SingleChoiceContextMenu.MenuItem> menuItems = SingleChoiceManager.getAdd2ContactMenuItems(activity);
		activity.contextMenu.showDialog(phone, menuItems, new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent;
				// Position 0 opens a blank new-contact form. Any other position lets the user
				// choose an existing contact to add the number to.
				if (position == 0) {
					intent = new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI);
				} else {
					intent = new Intent(Intent.ACTION_INSERT_OR_EDIT);
					intent.setType(ContactsContract.Contacts.CONTENT_ITEM_TYPE);
				}
				// The number goes in as the PHONE extra in both cases, so the contacts screen
				// opens prefilled.
				intent.putExtra(ContactsContract.Intents.Insert.PHONE, phone);
				activity.startActivity(intent);
			}
		});
	}

	static void createVideoMessage(final ChatMsgBaseActivity activity, final String videoPath, final int width,
			final int height) {
		if (PatchProxy.proxy(new Object[]{videoPath, new Integer(width), new Integer(height)}, activity,
				changeQuickRedirect, false, "createVideoMessage(java.lang.String,int,int)",
				new Class[]{String.class, int.class, int.class}, void.class).isSupported) {
			return;
		}
		// This is posted to the refresh handler, like voice messages. fireMode is taken from
		// chatState at run time, and a null message is skipped.
		activity.chatDataRefreshHandler.post(new Runnable() {
			@Override
			public void run() {
				ChatMsgObj msgObj = MessageFactory.createVideoMsg(activity.chatId, activity.chatType, videoPath,
						width, height, activity.chatState.fireMode);
				if (msgObj != null) {
					activity.sendMsgItem(new ChatMsgWrapperItem(msgObj, activity.contactAccount));
				}
			}
		});
	}

	static void selectAndSendToFriend(final ChatMsgBaseActivity activity, String link, String address,
			String name) {
		if (PatchProxy.proxy(new Object[]{link, address, name}, activity, changeQuickRedirect, false,
				"selectAndSendToFriend(java.lang.String,java.lang.String,java.lang.String)",
				new Class[]{String.class, String.class, String.class}, void.class).isSupported) {
			return;
		}
		SocialSdkShareService shareService = (SocialSdkShareService) AlipayApplication.getInstance()
				.getMicroApplicationContext().findServiceByInterface(SocialSdkShareService.class.getName());
		// This builds a single location card from name and address, with the link attached. It is
		// handed to the share service as a one-item forward list.
		ChatMsgObj msgObj = new ChatMsgObj();
		msgObj.templateCode = "16";
		msgObj.templateData = JSON.toJSONString(new LBSCardMediaInfo(name, address));
		msgObj.bizMemo = "[\u4f4d\u7f6e]";
		msgObj.link = link;
		ArrayList forwardMessages = new ArrayList<>();
		forwardMessages.add(msgObj);
		Bundle bundle = new Bundle();
		bundle.putInt("actionType", 1);
		bundle.putSerializable("forwardMessages", forwardMessages);
		// The callback only logs the result. A failed forward shows nothing to the user.
		shareService.forwardMessageFromChat(bundle, new SocialSdkShareService.ForwardCallback() {
			@Override
			public void onForwardFinish(boolean success) {
				activity.traceLogger.info("SocialSdk_chatapp", "selectAndSendToFriend success = " + success);
			}
		});
	}

	static void collectLocationFavorite(ChatMsgBaseActivity activity, List list) {
		if (PatchProxy.proxy(new Object[]{list}, activity, changeQuickRedirect, false,
				"collectLocationFavorite(java.util.List)", new Class[]{List.class}, void.class).isSupported) {
			return;
		}
		// A null or empty list returns quietly, with no toast.
		if (list == null || list.isEmpty()) {
			return;
		}
		FavoriteService favoriteService = (FavoriteService) activity.mApp.getMicroApplicationContext()
				.findServiceByInterface(FavoriteService.class.getName());
		// When the favorite service cannot be found, the user sees the collect error toast
		// instead.
		if (favoriteService == null) {
			activity.toast(activity.getString(R.string.collect_error), 1);
		} else {
			favoriteService.addToFavorite(activity, list);
		}
	}
	
	/**
	 * @param audioPath
	 * @param duration
	 * @param useVoiceSender
	 */
	private void sendVoiceMsg(final String audioPath, final int duration, final boolean useVoiceSender) {
	    // The boolean goes to the proxy as a Byte, 1 for true and 0 for false, with its declared
	    // type still given as boolean.class.
	    if (PatchProxy.proxy(new Object[] { audioPath, new Integer(duration),
                new Byte(useVoiceSender ? (byte) 1 : (byte) 0) }, this,
                changeQuickRedirect, false,
                "sendVoiceMsg(java.lang.String,int,boolean)", new Class[] {
                        String.class, int.class, boolean.class },
                void.class).isSupported) {
	        return;
	    }
	    
		// Message creation runs on the refresh handler's thread, not the caller's. fireMode is
		// read when the task runs, not when it is posted.
		chatDataRefreshHandler.post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

		    @Override
		    public void run() {
		        if (PatchProxy.proxy(new Object[0], this,
		                changeQuickRedirect, false, "run()", new Class[0],
		                void.class).isSupported) {
		            return;
		        }
				// An empty path or a duration of zero or less is dropped without sending anything
				// or reporting an error.
				if(!TextUtils.isEmpty(audioPath) && duration > 0) {
					ChatMsgObj msgObj;
					// useVoiceSender picks the creator. Both paths get the same chat id, type,
					// path, duration and fire mode.
					if(useVoiceSender) {
						msgObj = VoiceSender.getInstance().createVoiceMessage(chatId, chatType, audioPath, duration, chatState.fireMode);
					}
					else {
						msgObj = MessageFactory.createVoiceMsg(chatId, chatType, audioPath, duration, chatState.fireMode);
					}
					// A null message from either creator means nothing is sent.
					if(msgObj != null) {
						ChatMsgWrapperItem newItem = new ChatMsgWrapperItem(msgObj, contactAccount);
						sendMsgItem(newItem);
					}
				}
			}});
	}
	
	/**
	 * 更新共享位置信息
	 * @param allLBS
	 * @param otherUsers
	 */
	private void updateShareLocationPage(List<ShareLBS> allLBS,List<String> otherUsers){
	    if (PatchProxy.proxy(new Object[] { allLBS, otherUsers }, this,
	                changeQuickRedirect, false,
	                "updateShareLocationPage(java.util.List,java.util.List)",
	                new Class[] { List.class, List.class }, void.class)
	                .isSupported) {
            return;
        }
	    
        // Each sharer's id is appended to the caller's otherUsers list, so that list is modified
        // and can hold an id twice. A lat or lng string that does not parse as a number throws
        // from Double.valueOf.
        HashMap<String, LatLonPoint> lbsHash = new HashMap<>(allLBS.size());
        for (ShareLBS sLBS : allLBS) {
            otherUsers.add(sLBS.userId);

            lbsHash.put(sLBS.userId, new LatLonPoint(Double.valueOf(sLBS.lat), Double.valueOf(sLBS.lng)));

        }

        // When no share users come back, the map points and hasPendingState are left as they were.
        shareLocationUsers = getLBSShareUsers(otherUsers, lbsHash);
        if(shareLocationUsers == null || shareLocationUsers.size() == 0)
            return;
        
        RTShareLocationService rtShareLocationService = (RTShareLocationService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(
                RTShareLocationService.class.getName());
        Bundle data = new Bundle();
        data.putSerializable("LocationUserInfos", shareLocationUsers);
        rtShareLocationService.updateShareMapPoints(data);
        // hasPendingState becomes true only when the current contact's id is among the sharers or
        // the ids already passed in.
        boolean isSharing = otherUsers.contains(contactAccount.userId);
        hasPendingState = isSharing;
	}

}
