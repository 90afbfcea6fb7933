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
import android.widget.TextView;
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
import android.widget.RelativeLayout;
import com.alipay.android.phone.businesscommon.advertisement.AdvertisementService;
import com.alipay.mobile.chatapp.ui.video.VideoRecordActivity;
import com.alipay.mobile.chatapp.ui.video.VideoRecordActivity_;
import com.alipay.mobile.chatapp.util.LogAgentUtil;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.framework.service.ext.openplatform.app.Stage;
import com.alipay.mobile.performance.mainlink.MainLinkRecorder;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.personalbase.util.ImgResLoadUtil;
import com.alipay.mobile.personalbase.util.MultiCleanTag;
import com.alipay.mobile.personalbase.util.ThreadExecutorUtil;
import com.alipay.mobile.socialcommonsdk.api.util.KeyBoardUtil;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.Toast;
import com.alipay.android.phone.mobilecommon.multimedia.video.data.APVideoInfo;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.chatapp.util.MultiChoiceManager;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.personalbase.util.SpmLogger;
import com.alipay.mobile.socialchatsdk.chat.sender.BigVideoSender;
import com.alipay.mobile.socialcommonsdk.api.config.SocialPreferenceManager;
import com.alipay.mobile.socialcommonsdk.api.util.BaseHelperUtil;
import com.alipay.mobile.socialcommonsdk.api.util.SocialCommonUtils;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.VideoMediaInfo;
import java.util.Set;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import com.alipay.mobile.antui.dialog.AUImageDialog;
import com.alipay.mobile.beehive.poiselect.api.OnPoiSelectedListener;
import com.alipay.mobile.beehive.poiselect.api.PoiItemExt;
import com.alipay.mobile.beehive.poiselect.service.PoiSelectService;
import com.alipay.mobile.chatapp.model.FireModeDialogState;
import com.alipay.mobile.chatapp.util.AppLaunchUtil;
import com.alipay.mobile.commonui.widget.APEditText;
import com.alipay.mobile.egg.chatapp.EggMgr;
import com.alipay.mobile.legotoolkit.rtsharelocation.api.RTShareLocationCallBack;
import com.alipay.mobile.personalbase.share.selection.ShareTarget;
import com.alipay.mobile.socialcommonsdk.bizdata.UserIndependentCache;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.data.LbsInfoUtil;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.SyncLBSModel;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.data.RecentSessionDaoOp;
import com.alipay.mobile.socialcontactsdk.contact.util.ChatSessionUtil;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.UiThread;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Message;
import android.view.KeyEvent;
import com.alipay.cdp.common.service.facade.space.domain.SpaceInfo;
import com.alipay.cdp.common.service.facade.space.domain.SpaceObjectInfo;
import com.alipay.mobile.chatapp.ui.video.VideoViewManger;
import com.alipay.mobile.chatapp.util.LbsShareUtil;
import com.alipay.mobile.chatapp.util.ScreenShotUtil;
import com.alipay.mobile.common.lbs.LBSLocation;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.EmotionMediaInfo;
import com.alipay.mobilechat.biz.emotion.rpc.response.EmotionModelVO;
import java.io.File;
import java.util.Map;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.APImageDownLoadCallback;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageDownloadRsp;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageRetMsg;
import com.alipay.mobile.chatapp.adapter.ChatStageViewHolder;
import com.alipay.mobile.framework.service.common.SchemeService;
import com.alipay.mobile.framework.service.ext.contact.ContactPickerCallback;
import com.alipay.mobile.personalbase.util.ErrorReporter;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.data.ChatMsgDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.data.DiscussionChatMsgDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.data.GroupChatMsgDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.AppInfo;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.model.DataRelation;
import com.alipay.mobile.beehive.service.PhotoInfo;
import com.alipay.mobile.chatapp.model.ChatMsgTemplateData;
import com.alipay.mobile.chatapp.util.ChatHelperUtil;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.GameMediaInfo;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.GroupChatMsgObj;
import android.graphics.drawable.StateListDrawable;
import com.alipay.mobile.antui.iconfont.util.IconUtils;
import com.alipay.mobile.personalbase.share.inner.SocialMediaMessage;
import com.alipay.mobile.personalbase.share.inner.TextObject;
import com.alipay.mobile.socialcommonsdk.bizdata.DaoOpBase;
import android.annotation.SuppressLint;
import android.content.ClipData;
import com.alipay.android.phone.mobilecommon.multimedia.utils.FalconImageProxy;
import com.alipay.mobile.beehive.api.PoiExtExecutor;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.common.utils.FileUtils;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.ImageMediaInfo;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.NameCardMediaInfo;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.data.DiscussionRecentSessionDaoOp;
import com.alipay.mobilechat.biz.outservice.rpc.api.IgnoreSwitchRpcService;
import com.alipay.mobilechat.biz.outservice.rpc.pb.BaseRpcResultPB;
import com.alipay.mobilechat.biz.outservice.rpc.pb.IgnoreSwitchReqPB;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Display;
import android.widget.AbsListView;
import com.alipay.mobile.egg.EggEffectGroup;
import com.alipay.mobile.framework.service.ext.contact.AddFriendVerifyCallBack;
import com.alipay.mobile.mpass.badge.model.BadgeStyle;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.alipay.mobile.beehive.audio.v2.GlobalAudioPlayer;
import com.alipay.mobile.common.feedback.FeedbackBizData;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.data.RecommendationFriendDaoOp;
import com.alipay.mobilechat.biz.outservice.rpc.api.ChatMessageRpcService;
import com.alipay.mobilechat.biz.outservice.rpc.request.CancelMessageReq;
import com.alipay.mobilechat.biz.outservice.rpc.response.BaseRpcResponse;
import com.alipay.mobilerelation.biz.shared.resp.HandleRelaionResult;
import com.alipay.android.phone.mobilecommon.multimedia.audio.data.APAudioConfiguration;
import com.alipay.mobile.socialcommonsdk.api.util.FriendSettingConfig;
import com.alipay.mobile.antui.basic.AUTextView;
import com.alipay.mobile.chatapp.ChatApp;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.data.ContactDataRelationDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.group.data.GroupAnnounceDaoOp;
import java.io.Serializable;
import com.alipay.mobile.antui.dialog.PopMenuItem;
import com.alipay.mobile.beehive.eventbus.EventBusManager;
import com.alipay.mobile.beehive.eventbus.ThreadMode;
import com.alipay.mobile.chatapp.util.Link2CardUtil;
import com.alipay.mobile.monitor.track.TrackIntegrator;
import com.alipay.mobile.personalbase.service.SocialSdkLoadService;
import android.content.SharedPreferences;
import com.alipay.mobile.chatapp.emotion.GifViewManager;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import android.view.MotionEvent;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.mobilesdk.storage.sp.APSharedPreferences;
import com.alipay.mobile.chatapp.util.TranslateManager;
import com.alipay.mobile.common.lbs.LBSLocationRequest;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.TextMediaInfo;
import com.alipay.mobile.framework.service.ext.openplatform.MemoryAppsChangeNotify;
import java.lang.ref.WeakReference;
import java.util.Observable;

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
     * Redirect handed to PatchProxy.proxy by most methods of this class; when the proxy reports
     * the call as supported, the method returns without running its own body or returns the
     * proxy's result.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * Base time for printTestTimeCost, which logs the milliseconds elapsed since this value at
	 * each step of page start-up; it is static, so all chat pages share it.
	 */
	public static long sessionStartTime;

	public static String currentChatId;
	/**
	 * Static marker of the last chat that stored a non-empty draft, as chatId + chatType (for
	 * example "abc" + "1" gives "abc1"); storeDraft sets it when it writes a draft and clears it
	 * when it clears one, and uses it to decide whether a draft must be written again.
	 */
	private static String chatIdSuffix;

	/**
	 * The bottom input area; it is handed to ChatBottomViewHelper in init, which switches the
	 * stages it shows.
	 */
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
	
	/**
	 * Stub for the hold-to-talk voice button; switchState(4) inflates it on first use, and
	 * voiceBtnLayout stays null until then, which is how the code tells whether it has been
	 * inflated.
	 */
	@ViewById(resName ="activity_chat_msg_voicebtn")
	protected ViewStub voiceBtnStub;
	protected APFrameLayout voiceBtnLayout;

	/**
	 * Stub for the emotion panel, inflated once by initChatBottomView; emotionLayout is null until
	 * that happens, and resetStageLayout needs it.
	 */
	@ViewById(resName = "activity_chat_emotionlayout")
	protected ViewStub emotionLayoutStub;
	protected APFrameLayout emotionLayout;
	
	@ViewById
	protected APTextView sendBtn;

	/**
	 * Stub for the recording prompt, inflated with the voice button in switchState(4); its child
	 * views are then passed to the VoiceBtn fragment.
	 */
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
	
	/**
	 * Stub for the multi-select operation bar, inflated by initChatBottomView together with the
	 * forward, delete and collect buttons.
	 */
	@ViewById(resName="activity_chat_msg_op_more")
	protected ViewStub moreOpStub;
	protected APLinearLayout moreOpLayout;
	protected APImageView emojiBtn;
	protected APImageView deleteButton;
	protected APImageView attachBtn;

	/**
	 * Stub for the location-sharing bar; updateLbsToolbar inflates it the first time someone is
	 * sharing and keeps its root in contentLayout.
	 */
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
	/**
	 * Stub for the "unread messages" prompt, inflated once by showUnreadLayout.
	 */
	@ViewById(resName = "activity_chat_msg_unread_prompt")
	protected ViewStub unreadPromptStub;
	protected APLinearLayout unreadPromptLayout;
	protected APTextView unreadPromptText;
	/**
	 * Stub for the announcement bar, inflated once by showAnnounceBar.
	 */
	@ViewById(resName = "activity_chat_announce")
	protected ViewStub announceStub;
	protected APRelativeVisbilityLayout announceLayout;
	protected APTextView announceText;
	/**
	 * Contact service found in onCreate; used to add friends, accept friend requests and pick a
	 * contact for a name card.
	 */
	protected SocialSdkContactService contactService;//联系人
	protected String sourceAppId;
	protected PhotoSelectTipPop photoSelectTipPop;
	/**
	 * Saved per-chat state, loaded in init from ChatMsgSpManager by user, chat id and type;
	 * fireMode, keyboardHeight, isEdit, emotionPackageId and useBackKey are read here, and it is
	 * written back on a background executor by fireModeToggle and onDestroy.
	 */
	protected ChatMsgSpManager.ChatState chatState;
	protected DataSetNotificationService dataSetNotificationService;
	protected String bizType;
	/**
	 * Parsed in onCreate from the "search_item_localid" extra; a positive value means the page was
	 * opened from a search result. refreshData dismisses the progress dialog only while it is
	 * positive and resets it to 0 after scrolling to the searched message.
	 */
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
	/**
	 * Queue that sendVoiceMsg and createVideoMessage post their message creation to; the other
	 * senders use refreshHandler2.
	 */
	protected MsgActivityHelper.ChatDataRefreshHandler chatDataRefreshHandler;
	/**
	 * Recent-session row of this chat, read by initMainChatData; supplies the unread count and the
	 * stored draft.
	 */
	protected RecentSession recentSession;
	/**
	 * Helper created in init that owns the current bottom-bar stage (chatBottomStage) and the
	 * panels for each stage.
	 */
	protected ChatBottomViewHelper bottomViewHelper;
	/**
	 * Account of the signed-in user, not of the chat partner: initChatOwner reads it from the
	 * local account table and init fills it from UserInfo when it is still null. It is the owner
	 * of each message created here.
	 */
	protected ContactAccount contactAccount;//聊天对象帐号
	protected String chatDisplayName;
	/**
	 * True while the signed-in user is among the users sharing location in this chat;
	 * onBackPressed then asks before leaving, and startShareLocation's updates refresh rather than
	 * open a share.
	 */
	protected boolean hasPendingState;
	protected long lastSendTime;

	/**
	 * Fragment of the hold-to-talk button, looked up when the voice stub is inflated; null before
	 * the first switch to the voice stage.
	 */
	private VoiceBtn voiceBtn;//语音
	private ChatImageOperation chatImageOperation;
	private HandlerThread mHandlerThread;//handler线程
	private SocialSdkChatService chatService;
	/**
	 * Two-item menu (gallery, short video) shown by the expression button in fire mode; built once
	 * and reused.
	 */
	private AUListDialog bottomPopupDialog;//弹出框
	boolean isVibrating;
	private Vibrator vibrator;
    /**
     * Result of the first load in initMainChatData (messages and both background relations);
     * firstUpdateMainView reads it on the UI thread.
     */
    private ChatMsgTempHolder tempHolder;

	/**
	 * Single-choice menu shared by long-press, phone-number, add-to-contacts and location menus;
	 * each path creates it lazily and then reuses it.
	 */
	protected SingleChoiceContextMenu contextMenu;
	/**
	 * Created once by onLongClick; when a context menu closes after referenceMsg set
	 * isLoadingMore2 (and not in find_msg mode), it reopens the keyboard on the next UI loop turn
	 * and clears the flag.
	 */
	protected DialogInterface.OnDismissListener dismissListener;
	protected MultimediaImageService imageService;
    protected EmotionPopUpManager popUpManager;
    protected GameGifViewManager gameGifViewManager;
	/**
	 * Link-to-card settings read in onCreate; its link2CardSwitch decides whether onResume checks
	 * the clipboard for a link, and link2CardshowTime how long the card pop stays.
	 */
	protected Link2CardConfigInfo link2CardConfig;
	protected String link2CardUrl;
	protected boolean isLink2CardShowing;
	protected boolean isLink2CardEnabled;
	protected boolean isLink2CardQuerying;
	protected Runnable pendingRunnable;
    /**
     * Sound service and three effects, each created on first need and then reused: sendSound after
     * a voice upload, playEndEffect when a voice ends, clickSound created on a background executor
     * in onResume.
     */
    APSoundEffectService soundEffectService;
    SoundEffect sendSound;
    SoundEffect playEndEffect;
    SoundEffect clickSound;
	protected LBSLocationManagerService lbsLocationManager;

	/**
	 * Quick-reply text inserted into the box and its biz type; onTextClickSend logs whether the
	 * sent text still equals atUserText and then clears both.
	 */
	private String atUserText;//@消息文字
	private String atUserId;
    /**
     * Ad-space callback created once in initChatStage; it holds the activity only weakly.
     */
    private SpaceInfoCallBack spaceInfoCallBack;
	private boolean isLbsSharing;
	/**
	 * Continuous-location listener created when the share-location page is left; onPause stops it
	 * and onResume restarts it while isLocationSharing is set.
	 */
	OnLBSLocationListener locationListener;
    private EmoiFloatTips emotionTips;//表情浮窗
    /**
     * Full-text dialog opened by double-tapping a message; created on the first double-tap with
     * the helper's three link listeners.
     */
    private ChatMsgTextWatchDialog textWatchDialog;
    private MultimediaAudioService audioService;
    private MultimediaVideoService videoService;
    private MultimediaFileService fileService;
	/**
	 * Set by switchChatBottomStage so that updateBaseInfo runs it only once per page.
	 */
	private boolean isMultimediaReady;
	private AliAccountDaoOp aliAccountDao;
    private FavoriteService favService;
    private View headerView;
    private LinkCheckProcessor linkProcessor;
    /**
     * Pop that offers to send a link as a card; created the first time a card is shown while the
     * keyboard is up.
     */
    private Link2CardPopManager link2CardPopManager;
    private ClipboardManager clipboardManager;
    private Link2CardInfo link2CardInfo;
	/**
	 * Time of onCreate; refreshData reports a performance event when the first refresh finishes
	 * more than 1000 ms after it.
	 */
	private long createTimeMillis;
	/**
	 * App manage service found by initChatStage; this activity registers as its Observer there,
	 * and update() reloads the stage when this chat type's stage changes.
	 */
	private AppManageService appManageService;
	/**
	 * Text and biz type passed in the "autoFillContent" and "autoFillBiz" extras;
	 * updateAutoFillContent puts the text into an empty box, and onTextClickSend logs whether it
	 * was sent unchanged.
	 */
	private String autoFillContent;
	private String autoFillBiz;

	/**
	 * Stub for the speaker or earpiece tip; showTipVoiceLayout inflates it once.
	 */
	@ViewById(resName = "activity_chat_msg_voice_tips")
	public ViewStub voiceTipsStub;

    /**
     * Egg (animated effect) player created in init with the screen size and attached to the list
     * view.
     */
    protected ChatEggsEffectDisplayer eggsEffectDisplayer;

    /**
     * Title bar styled in init; updateTitlePic sets its text and the ear or do-not-disturb icon.
     */
    @ViewById(resName = "chat_title_bar")
	protected AUTitleBar titleBar;

	/**
	 * Stub for the bar that offers to add a stranger as a friend; inflateAddFriendTip inflates it
	 * once and fills addFriendLayout, imageView, titleView and actionText.
	 */
	@ViewById(resName = "activity_chat_add_friend")
	protected ViewStub addFriendStub;//加为好友布局
	protected APRelativeLayout addFriendLayout;

	protected APImageView imageView;
	protected APTextView titleView;
	protected APTextView actionText;
	
	protected APRelativeLayout bottomLayout;
	protected APRelativeLayout bottomLayoutTwo;
	
	protected APTextView hintText;

	/**
	 * The message list; init gives it ChatMsgAdapter, one header view and the scroll and touch
	 * listeners. Positions in it are offset by the header count (see getPosInList).
	 */
	@ViewById(resName = "chat_msg_list")
	protected ChatContentListView chatListView;//聊天内容的listView

	/**
	 * Thin line above the input bar; emotion tips and link-card pops are anchored to it.
	 */
	@ViewById(resName = "bottom_button_line")
	protected APView bottomButtonLine;

	@ViewById(resName = "activity_chat_stageview")
	protected ViewStub stageViewStub;
	protected ChatStageView stageView;

	/**
	 * The "more" button at the right of the input bar; it opens the app stage and in fire mode
	 * turns fire mode off. Only one of it and sendBtn is visible at a time.
	 */
	@ViewById(resName = "chat_stage_control_btn")
	protected APImageView stageControlBtn;
	
	/**
	 * Red dot on the stage button; init sets it to a one-count point style and showRedTips decides
	 * whether it is shown.
	 */
	@ViewById(resName = "red_tips")
	protected BadgeView redTipsBadge; //红点

	/**
	 * Root layout that reports soft-keyboard show and hide to onKeyBoardShown and
	 * onKeyBoardHidden.
	 */
	@ViewById(resName = "chat_mainview")
	protected KeyBoardRelativeLayout mainView;
	
	/**
	 * Messages on screen, oldest first. ChatMsgAdapter reads this same list, so it is changed on
	 * the UI thread; background readers copy it under synchronized (msgItems).
	 */
	protected final List<ChatMsgWrapperItem> msgItems = new ArrayList<>();
	protected int msgCount = 0;
	protected int currentMode = 0;
	protected int unreadCount = 0;
	protected String pendingText = null;
	protected boolean addFriendTipsShown = false;
	/**
	 * Chat target id and chat type ("1", "2" or "3"), read from the "tUserId" and "tUserType"
	 * extras in onCreate; getSessionId, the DAOs and the message factory are keyed by them.
	 */
	protected String chatId = null;
	protected String chatType = null;
	protected boolean isFirstEnter = true;
	protected boolean addFriendShown = false;
	/**
	 * Whether older messages remain; set by setHasMore, which also shows or hides the list header,
	 * and canLoadMore needs it for pull-to-load.
	 */
	protected boolean hasMore = false;
	protected boolean firstLoad = false;
	protected long lastScrollTime = 0L;
	protected boolean isEmotionShowing = false;
    protected String draftText = null;
	/**
	 * Page mode from the "act" extra; switchChatBottomStage reacts to "voice", "emotion",
	 * "choose_msg" and "find_msg", and "chat" is the default before onCreate overwrites it.
	 */
	protected String actType = "chat";
	/**
	 * While true, a touch on the list does not hide the keyboard or close panels (see onTouch).
	 */
	protected boolean keyboardHidden = false;
	/**
	 * Created while the activity object is built, so it posts to the thread that built it, the
	 * main thread for an activity; delayed UI work such as egg effects and tip hiding go through
	 * it.
	 */
	protected Handler uiHandler = new Handler();
	protected int lastListPosition = -1;
	protected boolean isLoadingMore = false;
	/**
	 * Index in msgItems of the message to show after a search load; -1 means none, and refreshData
	 * resets it after use.
	 */
	protected int searchSelectionIndex = -1;
	/**
	 * Load flags from the loaders: index 0 equal to 1 means older messages remain, index 1 greater
	 * than 0 is a session time mark used when the unread prompt is tapped.
	 */
	protected long[] unreadCounts = new long[3];
	protected boolean isFireModeOn = false;
	/**
	 * Whether the announcement bar must stay hidden; showAnnounceBar skips when set, and
	 * updateGroupAnnounceFlag recomputes it from the read state.
	 */
	public boolean announceDismissed = false;
	/**
	 * Display time of the guide bar in ms; -1 until initTipsDuration reads it from config the
	 * first time.
	 */
	private long announceTime = -1L;
	protected boolean announceEnabled = true;
	protected TraceLogger traceLogger = LoggerFactory.getTraceLogger();
	/**
	 * A second helper over this activity; the code shown uses msgActivityHelper for its listeners
	 * and runnables.
	 */
	protected MsgActivityHelper mMsgActivityHelper = new MsgActivityHelper(this);//帮助类

    /**
     * Users currently sharing location, rebuilt by updateShareLocationPage and passed to the
     * live-sharing service.
     */
    ArrayList<LocationUserInfo> shareLocationUsers = new ArrayList<>();//分享位置

	/**
	 * Set in onPause and cleared in onResume; while set, refreshData marks isEditMode instead of
	 * scrolling, and quick-reply events are ignored.
	 */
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
            // Posted by jump2MessageEnd after 100 ms; it refreshes the adapter and selects the
            // last row.
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0],
                    void.class).isSupported) {
                return;
            }
            // With no messages there is nothing to scroll to, and setSelection is not called.
            if (msgItems.size() > 0) {
                chatAdapter.notifyDataAndRefreshTime();
                // The position comes from getPosInList applied to the message count, not from
                // the raw count.
                chatListView.setSelection(getPosInList(msgItems.size()));
            }
        }
    };

	private boolean isLinkChecked = false;
	private boolean isFavoriteAdding = false;
	private boolean isAppListLoaded = false;
	private boolean isAtMode = false;
	private boolean isSpaceInfoLoaded = false;
	/**
	 * True while the set-nickname or set-avatar dialog is showing; refreshLbsToolbar does nothing
	 * meanwhile.
	 */
	boolean hasShownSetNick = false;
	float shareLocationDistance = 10000.0F;
	private int spaceRetryCount = 0;
	boolean isLocationRequested = false;
	/**
	 * Ad recommendations for stage apps, keyed by app id (the ad's widgetId); updateStageAdSuccess
	 * rebuilds it, updateStageAdFail reloads the saved copy, and a tap on a stage app removes its
	 * entry and saves the map.
	 */
	protected HashMap<String, SimpleSpaceObjectInfo> spaceInfoMap = null;

	/**
	 * Copies only account, record and template data into the item already in the list, so the
	 * adapter keeps showing the same object while its content becomes the newer one; the target's
	 * other fields, such as ifShowtime, stay as they were.
	 */
	public static void copyItemFields(ChatMsgWrapperItem target, ChatMsgWrapperItem source) {
		target.account = source.account;
		target.record = source.record;
		target.chatMsgTemplateData = source.chatMsgTemplateData;
	}

	/**
	 * Runs on a background executor through SpecialConfigTask; the two UI changes are posted with
	 * runOnUiThread. The second config is a '|'-separated list of decimal hash codes of
	 * Build.FINGERPRINT, and a match switches the list to software rendering.
	 */
	static void handleSpecialConfig(final ChatMsgBaseActivity activity) {
		// Match flag of the loop below, 0 until a matching hash is found.
		int found = 0;
		if (PatchProxy.proxy(new Object[0], activity, changeQuickRedirect, false, "handleSpecialConfig()",
				new Class[0], void.class).isSupported) {
			return;
		}
		EmotionUtil.getEmotionConfig();
		SocialConfigManager instance = SocialConfigManager.getInstance();
		// For one device maker, matched by exact Build.MANUFACTURER, the chat background becomes
		// white unless config "VIDEO_CONFIG_STATIC_BG" is "close".
		if (TextUtils.equals("Meizu", Build.MANUFACTURER)
				&& !TextUtils.equals("close", instance.getString("VIDEO_CONFIG_STATIC_BG", ""))) {
			activity.traceLogger.info("SocialSdk_chatapp",
					"\u9b45\u65cf\u624b\u673a\uff0c\u66ff\u6362\u80cc\u666f\u989c\u8272");
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					activity.chatBgLayout.setBackgroundColor(Color.WHITE);
				}
			});
		}
		String softLayerConfig = instance.getString("SOFT_LAYER_IN_CHAT", "");
		activity.traceLogger.info("SocialSdk_chatapp_SCM", "SOFT_LAYER_IN_CHAT = " + softLayerConfig);
		// An empty or missing config leaves the list layer unchanged.
		if (!TextUtils.isEmpty(softLayerConfig)) {
			// device fingerprint hashes, separated by '|'
			String[] hashes = softLayerConfig.split("\\|");
			if (hashes.length != 0) {
				// String.hashCode can be negative, so entries are compared as signed decimal text:
				// a fingerprint hashing to -12345 matches only the entry "-12345".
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
				return;
			}
		}
	}

	/**
	 * Menu for a phone number tapped in a message: either a new-contact form or an existing
	 * contact, with the number filled in the phone field.
	 */
	static void showAdd2ContactDialog(final ChatMsgBaseActivity activity, final String phone) {
		if (PatchProxy.proxy(new Object[]{phone}, activity, changeQuickRedirect, false,
				"showAdd2ContactDialog(java.lang.String)", new Class[]{String.class}, void.class).isSupported) {
			return;
		}
		// The shared menu is created here only if no other path made it yet.
		if (activity.contextMenu == null) {
			activity.contextMenu = new SingleChoiceContextMenu(activity);
		}
		List<SingleChoiceContextMenu.MenuItem> menuItems = SingleChoiceManager.getAdd2ContactItems(activity);
		activity.contextMenu.showDialog(phone, menuItems, new SingleChoiceContextMenu.ItemChoiceSelectListener() {
			@Override
			public void onItemClick(int position) {
				Intent intent;
				// The menu hands on the item's id: 23 opens a blank new-contact form, the other
				// (24) lets the user choose an existing contact to add the number to.
				if (position == 23) {
					intent = new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI);
				} else {
					intent = new Intent(Intent.ACTION_INSERT_OR_EDIT);
					intent.setType(ContactsContract.Contacts.CONTENT_ITEM_TYPE);
				}
				intent.putExtra(ContactsContract.Intents.Insert.PHONE, phone);
				activity.startActivity(intent);
			}
		});
	}

	/**
	 * Builds a short-video message from a recorded file on chatDataRefreshHandler's queue and
	 * shows it through addMsgItem; the current fire-mode flag is stored in the message. A null
	 * message from the factory is dropped.
	 */
	static void createVideoMessage(final ChatMsgBaseActivity activity, final String videoPath, final int width,
			final int height) {
		if (PatchProxy.proxy(new Object[]{videoPath, new Integer(width), new Integer(height)}, activity,
				changeQuickRedirect, false, "createVideoMessage(java.lang.String,int,int)",
				new Class[]{String.class, int.class, int.class}, void.class).isSupported) {
			return;
		}
		activity.chatDataRefreshHandler.post(new Runnable() {
			@Override
			public void run() {
				ChatMsgObj msgObj = MessageFactory.createVideoMsg(activity.chatId, activity.chatType, videoPath,
						null, width, height, 500, activity.chatState.fireMode);
				if (msgObj != null) {
					activity.addMsgItem(new ChatMsgWrapperItem(msgObj, activity.contactAccount));
				}
			}
		});
	}

	/**
	 * Forwards a location card to a friend chosen in the share service. The caller passes the POI
	 * page's (param, title, logo) in as (link, address, name), and the card is template "16" with
	 * an LBSCardMediaInfo as JSON.
	 */
	static void selectAndSendToFriend(final ChatMsgBaseActivity activity, String link, String address,
			String name) {
		if (PatchProxy.proxy(new Object[]{link, address, name}, activity, changeQuickRedirect, false,
				"selectAndSendToFriend(java.lang.String,java.lang.String,java.lang.String)",
				new Class[]{String.class, String.class, String.class}, void.class).isSupported) {
			return;
		}
		SocialSdkShareService shareService = (SocialSdkShareService) AlipayApplication.getInstance()
				.getMicroApplicationContext().findServiceByInterface(SocialSdkShareService.class.getName());
		ChatMsgObj msgObj = new ChatMsgObj();
		msgObj.templateCode = "16";
		msgObj.templateData = JSON.toJSONString(new LBSCardMediaInfo(name, address));
		msgObj.bizMemo = "[\u4f4d\u7f6e]";
		msgObj.link = link;
		// The share service expects a serializable list of messages under "forwardMessages"; one
		// card is sent here.
		ArrayList forwardMessages = new ArrayList<>();
		forwardMessages.add(msgObj);
		Bundle bundle = new Bundle();
		bundle.putInt("actionType", 1);
		bundle.putSerializable("forwardMessages", forwardMessages);
		// The outcome is only logged; returning false from onTargetSelected leaves the choice of
		// chat to the share service.
		shareService.forwardMessageFromChat(bundle, new SocialSdkShareService.ShareResultHandler() {
			@Override
			public void onShareSucceed(Bundle extras) {
				activity.traceLogger.info("SocialSdk_chatapp", "selectAndSendToFriend success = true");
			}

			@Override
			public void onShareCanceled(Bundle bundle) {
				activity.traceLogger.info("SocialSdk_chatapp", "selectAndSendToFriend success = false");
			}

			@Override
			public boolean onTargetSelected(Activity currentActivity, Bundle bundle) {
				return false;
			}
		});
	}

	/**
	 * Adds the location items from the POI detail page to favorites; a null or empty list does
	 * nothing, and a missing favorites service shows the collect-error toast.
	 */
	static void collectLocationFavorite(ChatMsgBaseActivity activity, List list) {
		if (PatchProxy.proxy(new Object[]{list}, activity, changeQuickRedirect, false,
				"collectLocationFavorite(java.util.List)", new Class[]{List.class}, void.class).isSupported) {
			return;
		}
		if (list == null || list.isEmpty()) {
			return;
		}
		FavoriteService favoriteService = (FavoriteService) activity.mApp.getMicroApplicationContext()
				.findServiceByInterface(FavoriteService.class.getName());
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
	    // Two callers: onVoiceRecordSucess passes a file path with useVoiceSender false, and
	    // onVoiceRecordSucessUpLoad passes a client message id in audioPath with useVoiceSender
	    // true.
	    if (PatchProxy.proxy(new Object[] { audioPath, new Integer(duration),
                new Byte(useVoiceSender ? (byte) 1 : (byte) 0) }, this,
                changeQuickRedirect, false,
                "sendVoiceMsg(java.lang.String,int,boolean)", new Class[] {
                        String.class, int.class, boolean.class },
                void.class).isSupported) {
	        return;
	    }
	    
		chatDataRefreshHandler.post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

		    @Override
		    public void run() {
		        if (PatchProxy.proxy(new Object[0], this,
		                changeQuickRedirect, false, "run()", new Class[0],
		                void.class).isSupported) {
		            return;
		        }
				// An empty path or a duration of 0 or less creates no message.
				if(!TextUtils.isEmpty(audioPath) && duration > 0) {
					ChatMsgObj msgObj;
					// VoiceSender makes the message for an already uploading recording;
					// MessageFactory makes it from a local file.
					if(useVoiceSender) {
						msgObj = VoiceSender.getInstance().createVoiceMessage(chatId, chatType, audioPath, duration, chatState.fireMode);
					}
					else {
						msgObj = MessageFactory.createVoiceMsg(chatId, chatType, audioPath, duration, chatState.fireMode);
					}
					if(msgObj != null) {
						ChatMsgWrapperItem newItem = new ChatMsgWrapperItem(msgObj, contactAccount);
						addMsgItem(newItem);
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
	    // Turns the shared-location list into map points for the live-sharing service. otherUsers
	    // is the caller's list and is filled here with each sharer's id, so it must be empty and
	    // writable.
	    if (PatchProxy.proxy(new Object[] { allLBS, otherUsers }, this,
	                changeQuickRedirect, false,
	                "updateShareLocationPage(java.util.List,java.util.List)",
	                new Class[] { List.class, List.class }, void.class)
	                .isSupported) {
            return;
        }
	    
        HashMap<String, LatLonPoint> lbsHash = new HashMap<>(allLBS.size());
        // Each sharer gives its id and a LatLonPoint parsed from its lat and lng strings; a string
        // that is not a number throws NumberFormatException here.
        for (ShareLBS sLBS : allLBS) {
            otherUsers.add(sLBS.userId);

            lbsHash.put(sLBS.userId, new LatLonPoint(Double.valueOf(sLBS.lat), Double.valueOf(sLBS.lng)));

        }

        // The subclass builds the display users; when none result, the method returns before
        // hasPendingState, which then keeps its old value.
        shareLocationUsers = getLBSShareUsers(otherUsers, lbsHash);
        if(shareLocationUsers == null || shareLocationUsers.size() == 0)
            return;
        
        RTShareLocationService rtShareLocationService = (RTShareLocationService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(
                RTShareLocationService.class.getName());
        Bundle data = new Bundle();
        data.putSerializable("LocationUserInfos", shareLocationUsers);
        rtShareLocationService.updateShareMapPoints(data);
        // hasPendingState turns true only when the signed-in user is one of the sharers: for
        // sharers "u1" and "u2" with own id "u2" it is true.
        boolean isSharing = otherUsers.contains(contactAccount.userId);
        hasPendingState = isSharing;
	}


    /**
	 * View
	 */
    @ViewById(resName="chat_title_bar")
	protected AUTitleBar mTitleBar;

    /**
     * Bound to the same stub as addFriendStub; only initAddFriendLayout inflates through this
     * field.
     */
    @ViewById(resName = "activity_chat_add_friend")
	protected ViewStub mAddFriendTip;

    protected APRelativeLayout mAddFriendLayout;

    protected APImageView addFriendIcon;

    protected APTextView addFriendTitle;

    protected APTextView addFriendButton;

    protected APTextView addFriendDetail;

    /**
     * Fields from here to voiceTipStub are bound to the same resources as fields declared above
     * (chatListView, chatBgLayout, chatEditText and others); init copies chatEditText and
     * stageControlBtn into mChatEditText and chatStageControlBtn.
     */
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

    /**
     * Passed to ChatBottomViewHelper in init; the stage view actually inflated is kept in
     * stageView, which initChatBottomView hands to the helper later.
     */
    protected ChatStageView chatStageView;

    @ViewById(resName = "red_tips")
	protected BadgeView redTips;

    @ViewById(resName="iv_bg")
	protected ImageView mBgImageView;

    @ViewById(resName = "chat_stage_control_btn")
	protected APImageView chatStageControlBtn;

    @ViewById(resName="activity_chat_msg_unread_prompt")
	protected ViewStub mUnreadTip;

    @ViewById(resName = "activity_chat_msg_voice_tips")
	public ViewStub voiceTipStub;

    /**
	 * Object
	 */
    protected final List<ChatMsgWrapperItem> tempChatMsgList = new ArrayList<ChatMsgWrapperItem>();

    protected ChatMsgAdapter mChatAdapter;

    /**
     * Set when the emotion panel is asked for while the keyboard is still up; onKeyBoardHidden
     * then opens stage 3 and clears it.
     */
    private boolean isEmotionOpen = false;

    protected ChatMsgObj chatMsgObj;

    protected APLinearLayout mUnreadTipLayout;

    protected APTextView mTip;

    protected LBSLocationManagerService lbsService;

    /**
     * Handler for jump2MessageEnd and the delayed keyboard opening when fire mode turns on.
     */
    protected Handler mHandler = new Handler();

    protected TraceLogger logger = LoggerFactory.getTraceLogger();

    protected String chatTarget;

    /**
	 * Boolean
	 */
    private boolean isAppStageOpen = false;

    protected boolean isActive = true;

    private boolean titleReady = false;

    protected boolean addContactTip = false;

    /**
     * When set, the stranger bar's action accepts a pending friend request instead of sending a
     * new one.
     */
    protected boolean acceptPending;

    /**
     * Set when a quick reply filled the box; onTextClickSend logs the quick-reply click and clears
     * it.
     */
    private boolean isAtSent = false;

    /**
     * Set when updateAutoFillContent actually wrote the auto-fill text into the box.
     */
    private boolean autoFillApplied = false;

    protected boolean hasShown = false;

    /**
     * Where to go after leaving, from the "targetAppId" extra or else "returnAppId";
     * finishCurrentActivity reads it.
     */
    protected String backTarget = null;

    protected String extraInfo = null;

    /**
	 * int
	 */
    private int pendingScrollOffset = 0;

    /**
	 * @param fire
	 * @param delayed
	 *            是否延迟300ms后进入阅后即焚
	 */
    private void fireModeToggle(boolean fire, boolean delayed) {
		// Type "2" chats do not change fire mode at all.
		if ("2".equals(chatType)) {
			return;
		}

		// The flag is changed in memory first; the saved copy is written on an urgent background
		// executor.
		chatState.fireMode = fire;
		// 异步存储
		ThreadExecutorUtil.acquireUrgentExecutor().execute(new Runnable() {
			@Override
			public void run() {
				ChatMsgSpManager.putChatState(ChatMsgBaseActivity.this, contactAccount.userId, chatId, chatType, chatState);
			}
		});

		// Re-applying the current bottom stage redraws the voice or text button with the fire-mode
		// or normal images.
		switchState(bottomViewHelper.chatBottomStage);
		if (voiceBtn != null) {
			voiceBtn.setmIsFireMode(fire);
		}

		if (fire) {// 进入阅后即焚
			sendBtn.setBackgroundResource(R.drawable.red_button_selector);
			expressionBtn.setImageResource(R.drawable.expression_fire_mode_selector);
			chatStageControlBtn.setImageResource(R.drawable.chat_stage_open_fire_mode_selector);
			chatStageControlBtn.setContentDescription(getString(R.string.desc_close_fire_mode));// 关闭阅后即焚
			if (stageView != null) {
				stageView.setVisibility(View.GONE);
			}

			// With delayed set, the keyboard opens 300 ms later through mHandler; otherwise it
			// opens now.
			if (delayed) {
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						change2TextStageAndOpenKeyBoard();
					}
				}, 300);
			} else {
				change2TextStageAndOpenKeyBoard();
			}
		} else {// 退出阅后即焚
			// Leaving fire mode restores the normal send-button background for the device (see
			// setSendBtnBg).
			setSendBtnBg();
			expressionBtn.setImageResource(R.drawable.expression_selector);
			chatStageControlBtn.setImageResource(R.drawable.chat_stage_open_selector);
			chatStageControlBtn.setContentDescription(getString(R.string.desc_btn_stage));
		}
		// 刷新输入框
		changeSepState(mChatEditText.hasFocus());
	}

    /**
	 * 切换到表情输入状态
	 */
    private void changeToEmotionState() {
		// isAppStageOpen is true while the keyboard shows. Then only the pressed icon is set and
		// isEmotionOpen defers stage 3 to onKeyBoardHidden, so the panel appears after the
		// keyboard goes away.
		if (isAppStageOpen) {
			ImgResLoadUtil.loadResSync(expressionBtn, R.drawable.expression_pressed);
			isEmotionOpen = true;
		} else {
			isEmotionOpen = false;
			bottomViewHelper.setChatBottomStage(3, chatState);
		}
		// The box keeps focus so the next tap can reopen the keyboard; the list then scrolls to
		// the end.
		mChatEditText.requestFocus();
		KeyBoardUtil.hideKeyBoard(this, mChatEditText);
		jump2MessageEnd();
		isAppStageOpen = false;
	}

    /**
	 * 录制小视频
	 */
    void recordVideo() {
		// The listener is static on VideoRecordActivity and must be set before the recorder
		// starts, since it receives the result.
		VideoRecordActivity.setOnVideoRecordListener(new VideoRecordActivity.OnVideoRecordListener() {
			@Override
			public final void onVideoRecordSucceed(final String videoPath, final int width, final int height, boolean needConfirm) {
				// With needConfirm, the video is sent only after the confirm button; the cancel
				// button deletes the recorded file only in fire mode.
				if (needConfirm) {
					alert(null, getString(R.string.text_send_video_confirm), getString(R.string.confirm),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									createVideoMessage(ChatMsgBaseActivity.this, videoPath, width, height);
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
					createVideoMessage(ChatMsgBaseActivity.this, videoPath, width, height);
				}
			}
		});
		// Starts the performance record for the short-video path.
		MainLinkRecorder.getInstance().initLinkRecord("LINK_SOCIAL_SHORTVIDEO");
		MainLinkRecorder.getInstance().startLinkRecordPhase("LINK_SOCIAL_SHORTVIDEO", "PHASE_SOCIAL_SHORTVIDEO");
		Intent intent = new Intent(this, VideoRecordActivity_.class);
		// Recent videos are offered only outside fire mode, and the multimedia id ties cached
		// files to this chat.
		intent.putExtra("showRecentVideo", !chatState.fireMode);
		intent.putExtra("multimedia_id", MultiCleanTag.generateId(chatType, chatId));
		mApp.getMicroApplicationContext().startActivity(mApp, intent);
	}

    /**
	 * 延迟100ms滚动到消息末尾
	 */
    private void jump2MessageEnd() {
		// Removing first keeps only one scroll pending, so several calls within 100 ms give one
		// scroll.
		mHandler.removeCallbacks(scrollToBottomRunnable);
		mHandler.postDelayed(scrollToBottomRunnable, 100L);
	}

    /**
	 * 发送文本内容的消息
	 */
    private void onTextClickSend() {
		// An empty box sends nothing.
		if (mChatEditText.getText().toString().length() == 0) {
			return;
		}

		// A text with "@" that ends with the separator referenceMsg writes has its last line break
		// dropped: "…\r\n--------\r\n" becomes "…\r\n--------".
		if (mChatEditText.getText().toString().contains("@")
				&& mChatEditText.getText().toString().endsWith("\r\n--------\r\n")) {
			mChatEditText.setText(mChatEditText.getText().toString().replace("\r\n--------\r\n", "\r\n--------"));
		}

		// Text that is only line breaks and spaces is refused with a prompt.
		if (!isTextMsgNotEmpty()) {
			alert(getString(R.string.prompt), getString(R.string.canot_sent_empt_msg), getString(R.string.confirm),
					null, null, null, true, true);
			return;
		}

		final String text = mChatEditText.getText().toString();
		// The box is cleared before sending, and the text is kept in a local so the send still has
		// it.
		mChatEditText.setText("");
		sendTextMsg(text);
		// 上报快捷回复点击
		if (isAtSent) {
			LogAgentUtil.logQuickReplySysClick(atUserId, TextUtils.equals(text, atUserText), chatType);
		}
		// Quick-reply markers are cleared after each send, whether or not one was used.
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

    /**
     * True only when a positive search id was parsed in onCreate (see lastReadTime).
     */
    private boolean isMsgAvailable() {
		return lastReadTime > 0;
	}

    private boolean isChatStateEnabled() {
		return chatState != null && !chatState.disabled;
	}

    /**
	 * 获取ChatImageOperation对象
	 */
    ChatImageOperation getChatImageOperation() {
		// Built once with the account, type and id current at the first call; later changes of
		// those fields are not seen by it.
		if (chatImageOperation == null) {
			chatImageOperation = new ChatImageOperation(contactAccount, chatType, chatId);
		}
		return chatImageOperation;
	}

    /**
	 * 初始化加好友提示布局
	 */
    private void initAddFriendLayout() {
		// Inflates the add-friend tip only once and places the chat background below it by adding
		// a BELOW rule to its layout params.
		if (mAddFriendLayout == null) {
			View inForm = mAddFriendTip.inflate();
			mAddFriendLayout = (APRelativeLayout) inForm.findViewById(R.id.chat_tip_add_friend_layout);
			addFriendIcon = (APImageView) inForm.findViewById(R.id.chat_tip_avatar);
			addFriendTitle = (APTextView) inForm.findViewById(R.id.chat_tip_noti_tv);
			addFriendButton = (APTextView) inForm.findViewById(R.id.chat_tip_add);
			
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mChatBgLayout.getLayoutParams();
			params.addRule(RelativeLayout.BELOW, R.id.chat_tip_add_friend_layout);
		}
	}

    /**
	 * 从最后的消息中获取bizType
	 */
    private String getBizTypeFromLastMsg() {
		// Copies the list under its lock and scans from newest to oldest, returning the first
		// non-empty bizType; null when none has one or an error occurs. Used to tag friend-request
		// logs.
		synchronized (msgItems) {
			try {
				List<ChatMsgWrapperItem> curItems = new ArrayList<>(msgItems);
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

    /**
     * Looks the location service up once and keeps it.
     */
    final LBSLocationManagerService getLBSLocationManagerService() {
		if (lbsService == null) {
			lbsService = (LBSLocationManagerService) AlipayApplication.getInstance().getMicroApplicationContext()
					.findServiceByInterface(LBSLocationManagerService.class.getName());
		}
		return lbsService;
	}

    /**
     * Shows the title only when the bar exists and titleReady is set.
     */
    private void firstShowTitle() {
		if (mTitleBar != null && titleReady) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					updateTitlePic(getTitleText());
				}
			});
		}
	}

    /** Set once the first view update is queued: the refresh thread and init() may both try it. */
    private boolean firstUpdateQueued;

    /**
     * Synchronized, so the refresh thread and init cannot both get true. It returns true at most
     * once, and only when the temp holder, list view and adapter all exist. If the load finishes
     * first, its call gets false (no adapter yet) and init's later call gets true.
     */
    private synchronized boolean takeFirstUpdate() {
		if (firstUpdateQueued || tempHolder == null || chatListView == null || chatAdapter == null) {
			return false;
		}
		return firstUpdateQueued = true;
	}

    /**
     * The first display of the page, run on the UI thread only by the caller that won
     * takeFirstUpdate. The steps fill the list with load type 101, apply the background, restore
     * the unread position and prompt, set the bottom stage, auto-fill, toolbars and eggs.
     */
    private void firstUpdateMainView() {
		if (takeFirstUpdate()) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (isFinishing()) {
						return;
					}
					refreshData(tempHolder.getTempChatMsgList(), false, 101);
					setChatBackground(tempHolder.getBgModel(), tempHolder.getGlobalBgMode());
					if (recentSession != null) {
						if (pendingScrollOffset > 0) {
							scrollByOffset(pendingScrollOffset);
						}
						updateBaseInfo();
						showUnreadLayout(unreadCount);
					}
					switchChatBottomStage();
					updateAutoFillContent();
					initTipToolbar();
					refreshLbsToolbar();
					autoPlayAnimation();
					printTestTimeCost("firstUpdateMainView done");
				}
			});
		}
	}

    /**
     * One device maker, matched case-insensitively by Build.MANUFACTURER, gets a simple background
     * for the send button; others get the selector.
     */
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
		// Only "\n" is removed before trim, and trim removes the rest of the whitespace: "\n
		// \r\n" gives "" and false, " a\n" gives "a" and true.
		return mChatEditText.getText().toString().replaceAll("\n", "").trim().length() > 0;
	}

    /**
     * Height of the list header, used by refreshData to keep the old top message in place and by
     * canLoadMore.
     */
    private int getHeaderHeight() {
		return (int) getResources().getDimension(R.dimen.chat_list_header_height);
	}

    /**
	 * 初始化会话展台
	 */
    private void initChatStage() {
		// Asks the ad service for this chat type's recommendations; an unknown type yields a null
		// code. The result comes back through spaceInfoCallBack.
		if (spaceInfoCallBack == null) {
			spaceInfoCallBack = new SpaceInfoCallBack(this);
		}

		AdvertisementService advertisementService = (AdvertisementService) AlipayApplication.getInstance().getMicroApplicationContext()
				.findServiceByInterface(AdvertisementService.class.getName());
		advertisementService.getSpaceInfoByCode(getAdvertisementCode(chatType), null, false, spaceInfoCallBack);
		//注册观察者
		if (appManageService == null) {
			// Registered only once, because later calls find the service already set; a page
			// already finishing is not registered.
			appManageService = (AppManageService) AlipayApplication.getInstance().getMicroApplicationContext()
					.findServiceByInterface(AppManageService.class.getName());
			if (!isFinishing()) {
				appManageService.addObserver(this);
			}
		}

		// 先从本地加载
		final Stage stage = appManageService.getStageFromLocal(getChatStageSubCode(chatType));
		// Apps saved locally are shown at once on the UI thread; an empty or missing stage leaves
		// the current list.
		if (stage != null && stage.getApps() != null && !stage.getApps().isEmpty()) {
			final List apps = stage.getApps();
			logger.info("SocialSdk_chatapp", "会话展台获取App数量:" + apps.size());
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					appList = apps;
					refreshChatStageView();
				}

			});
		}
	}

    @ViewById(resName = "iv_bg")
    protected ImageView backgroundImage;

    protected int msgOffset = 0;

    /**
     * Checks each picked album video and sends the sendable ones as big-video messages; it shows a
     * progress dialog meanwhile and a toast when some could not be sent.
     */
    private void compressVideos(final ArrayList<VideoMediaInfo> rlist) {
        if (!PatchProxy.proxy(new Object[]{rlist}, this, changeQuickRedirect, false, "compressVideos(java.util.ArrayList)", new Class[]{ArrayList.class}, Void.TYPE).isSupported) {
            showProgressDialog(null);
            String toast = "";
            ArrayList<ChatMsgObj> list = new ArrayList<>();

            // Only the first error found sets the toast: with one too-large and one unsupported
            // video, the too-large message is shown.
            for (VideoMediaInfo videoMediaInfo : rlist) {

                traceLogger.debug("SocialSdk_chatapp",
                        "判断视频是否可以发送 " + videoMediaInfo.getVideo());
                // 检查视频是否可以发送
                int code = getVideoService().checkVideoTransmissible(videoMediaInfo.getVideo());

                if ((code == 1 || code == -1) && TextUtils.isEmpty(toast)) {
                    toast = getString(R.string.video_file_toolarge_cannot_sent);
                    traceLogger.error("SocialSdk_chatapp",
                            "视频过大，不可发送 " + code + "--" + videoMediaInfo.getVideo());
                } else if (code == 2) {
                    // 不支持的格式
                    if (TextUtils.isEmpty(toast)) {
                        toast = getString(R.string.video_file_unsupport);
                        traceLogger.error("SocialSdk_chatapp",
                                "视频不支持发送 " + videoMediaInfo.getVideo());
                    }
                }
                // Result 0 means the video can be sent, and only these are added to the list.
                if (0 == getVideoService().checkVideoTransmissible(videoMediaInfo.getVideo())) {
                    // 可以发送
                    // 解析视频宽高
                    int w;
                    int h;
                    APVideoInfo mInfo = getVideoService().parseVideoInfo(videoMediaInfo.getVideo());
                    // A rotation of 90 or 270 swaps width and height: a 1920 by 1080 video rotated
                    // 90 is stored as w 1080, h 1920.
                    if ((mInfo.rotation == 90) || (mInfo.rotation == 270)) {
                        h = mInfo.width;
                        w = mInfo.height;
                    } else {
                        w = mInfo.width;
                        h = mInfo.height;
                    }
                    videoMediaInfo.setH(h);
                    videoMediaInfo.setW(w);
                    list.add(MessageFactory.getBigVideoMsg(chatId, chatType, videoMediaInfo, chatState.fireMode));

                }
            }
            dismissProgressDialog();
            if (!TextUtils.isEmpty(toast)) {
                toast(toast, Toast.LENGTH_SHORT);
            }
            if (list.size() > 0) {
                // BigVideoSender returns the messages to show; they are wrapped with the user's
                // account and put at the list's end on the UI thread.
                List<ChatMsgObj> bigvideos = BigVideoSender.getInstance().excuteBigVideos(list, chatId, chatType);

                List<ChatMsgWrapperItem> result = new ArrayList<ChatMsgWrapperItem>();
                for (ChatMsgObj videomsg : bigvideos) {
                    ChatMsgWrapperItem wrapper = new ChatMsgWrapperItem(videomsg, contactAccount);
                    result.add(wrapper);
                }
                addSendingMsgList2List(result);
            }
        }
    }

    /**
     * Set when the stranger bar's action starts adding or accepting a friend.
     */
    boolean isLoadingAccount = false;

    /**
     * double check转发消息
     *
     * @param msgList 选中的消息
     */
    private void filterForwardSet(final Set<ChatMsgWrapperItem> msgList) {
        // A null or empty selection does nothing.
        if (PatchProxy.proxy(new Object[]{msgList}, this, changeQuickRedirect, false, "filterForwardSet(java.util.Set)", new Class[]{Set.class}, Void.TYPE).isSupported || msgList == null || msgList.isEmpty()) {
            return;
        }
        final ArrayList<ChatMsgObj> checkedsliced = new ArrayList<>();

        // Keeps only the records MultiChoiceManager allows to forward.
        for (ChatMsgWrapperItem msgItem : msgList) {
            if (MultiChoiceManager.isSupportForward(msgItem)) {
                checkedsliced.add(msgItem.record);
            }
        }
        // With one selected message that cannot be forwarded, only a notice shows. With several,
        // the user may forward the allowed part: 3 selected with 1 refused forwards 2. When all
        // are refused, an empty list is passed and forwardMsgList does nothing.
        if (checkedsliced.size() != msgList.size()) {
            if (msgList.size() == 1) {// 只选择了一条消息
                alert(null, getString(R.string.the_message_choosed_canot_transfer), getString(R.string.confirm), null, null, null, true, true);
            } else {
                alert(null, getString(R.string.some_message_choose_cannot_forward), getString(R.string.single_chat_info_transmit),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (PatchProxy.proxy(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, "onClick(android.content.DialogInterface,int)", new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupported) {
                                    return;
                                }
                                dialog.dismiss();
                                forwardMsgList(checkedsliced);
                            }
                        }, getString(R.string.cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (PatchProxy.proxy(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, "onClick(android.content.DialogInterface,int)", new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupported) {
                                    return;
                                }
                                dialog.dismiss();
                            }
                        }, true, true);
            }
        } else {
            forwardMsgList(checkedsliced);
        }
    }

    /**
     * 未设置头像或昵称时，按配置的次数和间隔提示去设置
     */
    private void checkIfShowSetNickDialog() {
        // Discussion chats (type "3") never show this prompt.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "checkIfShowSetNickDialog()", new Class[0], Void.TYPE).isSupported || TextUtils.equals(chatType, "3")) {
            return;
        }
        UserInfo userInfo = BaseHelperUtil.obtainUserInfo();
        // Shown only when avatar or nickname is missing, the customer type is not "1", the unread
        // page count is 0 or less and multi-select is off.
        if ((TextUtils.isEmpty(userInfo.getUserAvatar()) || TextUtils.isEmpty(userInfo.getNick()))
                && !TextUtils.equals(userInfo.getCustomerType(), "1") && pageCount <= 0 && !chatAdapter.multiMode) {
            SocialConfigManager configManager = SocialConfigManager.getInstance();
            // Config limits: at most 5 prompts by default, at least 1209600 s (14 days) apart by
            // default.
            int maxShowTimes = configManager.getInt("SocialSDKSetPI_MaxShowTimes", 5);
            long expireTime = configManager.getLong("SocialSDKSetPI_ExpireTime", 1209600L);
            SocialLogger.info("SocialSdk_chatapp_SCM",
                    "\u5f39\u7a97\u6b21\u6570SOCIALSDKSETPI_MAXSHOWTIMES = " + maxShowTimes
                    + "\uff0c\u95f4\u9694\u65f6\u95f4SOCIALSDKSETPI_EXPIRETIME = " + expireTime);
            // The count and last time are stored per user id in social preferences 2.
            int shownTimes = SocialPreferenceManager.getSocialSharedPreferences(2)
                    .getInt("nickavator_had_show_times_" + userInfo.getUserId(), 0);
            if (shownTimes < maxShowTimes) {
                long lastShowTime = SocialPreferenceManager.getSocialSharedPreferences(2)
                        .getLong("show_nickavatar_dialog_time_" + userInfo.getUserId(), 0L);
                long now = System.currentTimeMillis();
                // A first prompt or one at least the interval after the last shows: last shown 10
                // days ago gives 864000 s, under the default 1209600, so no prompt.
                if (lastShowTime <= 0L || now - lastShowTime >= expireTime * 1000L) {
                    // The count and time are saved before the dialog shows, so a dismissed prompt
                    // still counts.
                    shownTimes++;
                    SocialPreferenceManager.putInt(2, "nickavator_had_show_times_" + userInfo.getUserId(), shownTimes);
                    SocialPreferenceManager.putLong(2, "show_nickavatar_dialog_time_" + userInfo.getUserId(), now);
                    // A missing avatar takes priority and selects the avatar text and app;
                    // otherwise the nickname ones.
                    boolean lackAvatar = TextUtils.isEmpty(userInfo.getUserAvatar());
                    hasShownSetNick = true;
                    final String appId = lackAvatar ? "20000031" : "20000141";
                    alert(null, getString(lackAvatar ? R.string.set_avator_tips : R.string.set_nick_tips),
                            getString(R.string.do_set_nick), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    mMicroApplicationContext.startApp(null, appId, null);
                                }
                            }, getString(R.string.cancel), null, new DialogInterface.OnDismissListener() {
                                // Dismissing clears hasShownSetNick, which lets refreshLbsToolbar
                                // work again.
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    hasShownSetNick = false;
                                }
                            }, true, true);
                }
            }
        }
    }

    /**
     * Closes the shared context menu if it is open.
     */
    private void dismissSingleChoiceDialog() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "dismissSingleChoiceDialog()", new Class[0], Void.TYPE).isSupported
                && contextMenu != null && contextMenu.isShowing()) {
            contextMenu.dismiss();
        }
    }

    /**
     * 改变边缘线颜色
     */
    private void changeSepState(boolean isFocus) {
        // Does nothing before chatState is loaded. Fire mode uses its own color whatever the
        // focus.
        if (PatchProxy.proxy(new Object[]{Byte.valueOf(isFocus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "changeSepState(boolean)", new Class[]{Boolean.TYPE}, Void.TYPE).isSupported || chatState == null) {
            return;
        }
        if (chatState.fireMode) {
            // 阅后即焚模式
            chatEditSeparator.setBackgroundColor(getResources().getColor(R.color.chat_msg_edit_fire));
        } else {
            if (isFocus) {
                // 获取焦点
                chatEditSeparator.setBackgroundColor(getResources().getColor(R.color.chat_msg_edit_focus));
            } else {
                chatEditSeparator.setBackgroundColor(getResources().getColor(R.color.chat_msg_edit_normal));
            }
        }
    }

    /**
     * 显示陌生人提示/非好友提示信息
     *
     * @param account
     */
    protected final void showStrangerTip(final ContactAccount account) {
        // Shows the stranger bar with the user's avatar and logs its exposure.
        if (PatchProxy.proxy(new Object[]{account}, this, changeQuickRedirect, false, "showStrangerTip(com.alipay.mobile.framework.service.ext.contact.ContactAccount)", new Class[]{ContactAccount.class}, Void.TYPE).isSupported) {
            return;
        }
        inflateAddFriendTip();
        addFriendLayout.setVisibility(View.VISIBLE);
        SpmLogger.spmWithAction("a21.b331.c955.d2362", null, null, null, null, "exposure");

        actionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, "onClick(android.view.View)", new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // With acceptPending the pending request is accepted, with a progress dialog that
                // acceptFriendRequest dismisses; otherwise a friend request dialog opens. The bar
                // hides at once either way.
                isLoadingAccount = true;
                if (acceptPending) {
                    showProgressDialog("");
                    acceptFriendRequest(account);
                } else {
                    addFriend(account);
                }
                dismissAddFriendTips();
            }
        });

        // Tapping the avatar goes to onAvatarClick for this account.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, "onClick(android.view.View)", new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                onAvatarClick(account, false);
            }
        });
        // 设置用户头像
        SocialCommonUtils.loadUserIcon(imageService, account.headImageUrl, imageView,
                getResources().getDrawable(R.drawable.contact_account_icon), account.userId);
    }

    /**
     * 加载完全部未读消息后定位列表位置
     */
    private void afterLoadAllUnread(int count) {
        // Positions the list after the unread messages are loaded; count is a list position and is
        // compared with lastListPosition moved by the header count.
        if (!PatchProxy.proxy(new Object[]{new Integer(count)}, this, changeQuickRedirect, false, "afterLoadAllUnread(int)", new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            // A positive session time mark is passed to the adapter.
            if (unreadCounts[1] > 0) {
                chatAdapter.sessionTimeMark = unreadCounts[1];
            }
            // If the count does not reach past that position there is nothing to scroll, and the
            // first message row is selected.
            if (count <= getPosInList(lastListPosition)) {// 未读全部可见
                traceLogger.debug("SocialSdk_chatapp", "should not be here");
                chatListView.setSelection(1);
            } else if (count - getPosInList(lastListPosition) < 18) {
                // Under 18 rows apart, a smooth scroll reaches the position: count 30 and position
                // 20 scrolls 10 rows.
                isLoadingMore = true;
                chatListView.smoothScrollToPositionFromTop(getPosInList(lastListPosition), 0);
            } else {
                // Farther away, the list jumps to 18 rows past the target first, so the smooth
                // scroll covers 18 rows: count 50 and position 20 jumps to 38, then scrolls to 20.
                chatListView.setSelection(getPosInList(lastListPosition + 18));
                isLoadingMore = true;
                chatListView.smoothScrollToPositionFromTop(getPosInList(lastListPosition), 0);
            }
        }
    }

    /**
     * 改变stageview及表情面板高度
     *
     * @param h
     */
    private void resetStageLayout(int h) {
        // Both stageView and emotionLayout must exist; onKeyBoardShown calls initChatBottomView
        // before it, which inflates the emotion panel.
        if (!PatchProxy.proxy(new Object[]{new Integer(h)}, this, changeQuickRedirect, false, "resetStageLayout(int)", new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) stageView.getLayoutParams();
            layoutParams.height = h;
            stageView.setLayoutParams(layoutParams);

            layoutParams = (RelativeLayout.LayoutParams) emotionLayout.getLayoutParams();
            layoutParams.height = h;
            emotionLayout.setLayoutParams(layoutParams);
        }
    }

    /**
     * Checked by onResume and onStop to decide when updateRecentDraft runs.
     */
    private boolean isEmotionShown = false;

    /**
     * 初始化未读数
     *
     * @param count
     */
    private synchronized void initUnreadCount(int count) {
        // Half the session's unread count is taken as a page count, with integer division: 25
        // unread gives 12. Only from 10 on is it kept as the offset, capped at 999: 19 gives 9 and
        // no offset, 3000 gives 1500 and 999.
        if (!PatchProxy.proxy(new Object[]{new Integer(count)}, this, changeQuickRedirect, false, "initUnreadCount(int)", new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            pageCount = count / 2;
            if (pageCount >= 10) {
                pendingScrollOffset = Math.min(pageCount, 999);
                traceLogger.debug("SocialSdk_chatapp", chatId + "进入时会话页未读数:" + pendingScrollOffset);
            }
        }
    }

    /**
     * Sends a local broadcast asking the push component to remove chat notifications for this id.
     */
    private void cleanSocialChatPush(String id) {
        if (!PatchProxy.proxy(new Object[]{id}, this, changeQuickRedirect, false, "cleanSocialChatPush(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
            LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(mMicroApplicationContext.getApplicationContext());
            Intent intent = new Intent("com.eg.android.AlipayGphone.push.action.SYNC_PUSH_MESSAGE");
            intent.putExtra("op_type", "removeBizMsg");
            intent.putExtra("bizId", "chat");
            intent.putExtra("subBizId", id);
            localBroadcastManager.sendBroadcast(intent);
        }
    }

    /**
     * Ad space code for the chat type; any type other than "1", "2" or "3" gives null.
     */
    private String getAdvertisementCode(String code) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{code}, this, changeQuickRedirect, false, "getAdvertisementCode(java.lang.String)", new Class[]{String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        return "1".equals(code) ? "SESSION_PLATFORM_APPICON" : "2".equals(code) ? "FRIEND_PLATFORM_APPICON" : "3".equals(code) ? "CHAT_PLATFORM_APPICON" : null;
    }

    private void playMessageMedia(String type) {
        if (PatchProxy.proxy(new Object[]{type}, this, changeQuickRedirect, false, "playMessageMedia(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // The sound service is looked up once; each effect is created on first use and then
        // replayed. An unknown name plays nothing.
        if (soundEffectService == null) {
            soundEffectService = (APSoundEffectService) findServiceByInterface(APSoundEffectService.class.getName());
        }
        switch (type) {
            case "ali_play_end.wav":
                if (playEndEffect == null) {
                    playEndEffect = soundEffectService.create(this, R.raw.ali_play_end);
                }
                playEndEffect.play();
                break;
            case "ali_upload_voice.wav":
                if (sendSound == null) {
                    sendSound = soundEffectService.create(this, R.raw.ali_upload_voice);
                }
                sendSound.play();
                break;
            case "ali_rcode_voice.wav":
                if (clickSound == null) {
                    clickSound = soundEffectService.create(this, R.raw.ali_rcode_voice);
                }
                clickSound.play();
                break;
        }
    }

    /**
     * Inflates the stage view only once and makes this activity its app-select listener.
     */
    public final void inflateChatStageView() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "inflateChatStageView()", new Class[0], Void.TYPE).isSupported && stageView == null) {
            View inflated = stageViewStub.inflate();
            stageView = (ChatStageView) inflated.findViewById(R.id.chat_stage_view);
            if (stageView != null) {
                stageView.setOnChatAppSelectListener(this);
            }
        }
    }

    private void dismissEmotionPopUp() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "dismissEmotionPopUp()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (emotionTips != null && emotionTips.isShowing()) {
            emotionTips.dismiss();
        }
    }

    /**
     * Counter read by getUnreadCount against pendingScrollOffset; addCount raises it.
     */
    boolean hasPendingAction;

    private int pageCount = 0;

    private boolean isRefreshing = false;

    private int downloadCount = 0;

    /**
     * Set when the user leaves the share-location page with continuous location on, cleared when
     * sharing stops; onPause and onResume stop and restart location updates.
     */
    boolean isLocationSharing = false;

    @UiThread
    public void showRedTips() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "showRedTips()", new Class[0],
                void.class).isSupported) {
            boolean showRedDot = false;

            // The red dot shows only when the stage view wants the new flag and the stage button
            // is visible; while it shows, the not-clicked state and the recommendation map are
            // saved for this chat type.
            if (stageView != null) {
                showRedDot = stageView.needShowNewFlag();
            }
            if (showRedDot && stageControlBtn.getVisibility() == View.VISIBLE) {
                redTipsBadge.setVisibility(View.VISIBLE);
                ChatMsgSpManager.setChatStageRedPointIsClicked(chatType, false);
                // 缓存当前代表的红点状态
                if (spaceInfoMap != null) {
                    ChatMsgSpManager.setRecommondApps(chatType, spaceInfoMap);
                }
            } else {
                redTipsBadge.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * mark a flag for this conversation
     */
    public void markReadForThisId() {
        // Marks this chat's session read on an urgent background executor, so the database write
        // is off the UI thread.
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "markReadForThisId()", new Class[0],
                void.class).isSupported) {
            ThreadExecutorUtil.acquireUrgentExecutor().execute(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0],
                            void.class).isSupported) {
                        UserIndependentCache.getCacheObj(RecentSessionDaoOp.class)
                                .markSessionRead(ChatMsgBaseActivity.this.getSessionId());
                    }
                }
            });
        }
    }

    @Background
    public void autoPlayAnimation() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "autoPlayAnimation()", new Class[0],
                void.class).isSupported) {
            List<ChatMsgWrapperItem> itemTemps;
            // Works on a copy, so the list can change while the scan runs.
            synchronized (msgItems) {
                itemTemps = new ArrayList<ChatMsgWrapperItem>(msgItems);
            }

            if (itemTemps.size() > 0) {
                // 最多检查最新的18条消息
                int MAX_PLAY_NUM = 18;
                // Walks from the newest message back over at most 18 messages.
                for (int i = itemTemps.size() - 1; i >= 0 && itemTemps.size() - i <= MAX_PLAY_NUM; i--) {
                    ChatMsgWrapperItem item;
                    try {
                        item = itemTemps.get(i);
                    } catch (Exception e1) {
                        LoggerFactory.getTraceLogger().error("SocialSdk_chatapp", e1);
                        return;
                    }

                    if (item == null || item.record == null)
                        continue;
                    // The first message already checked ends the scan; if it is the newest one the
                    // method returns without the database write.
                    if (item.record.isEggRead) {
                        if (i == itemTemps.size() - 1) {
                            return;
                        } else {
                            break;
                        }
                    } else {
                        // Each checked message is marked read before its effect is looked up, so
                        // it will not play again.
                        item.record.isEggRead = true;// 先记录下状态
                        // Template "11" messages with side 1 get no content egg.
                        if (item.record.side == 1 && ("11".equals(item.record.templateCode))) {
                            continue;
                        }
                        // A template "11" text with a matching effect plays it, and the scan
                        // stops: at most one egg plays per call.
                        if ("11".equals(item.record.templateCode)) {
                            if (EggMgr.getInstance().parseFirstMatchEffectGroupByContent(item.chatMsgTemplateData.m) != null) {
                                triggerContentEggsShow(false, item.chatMsgTemplateData.m);
                                break;
                            }
                        } else if (!TextUtils.isEmpty(item.record.egg) && EggMgr.getInstance().parseFirstMatchEffectGroupByBusiness(item.record.egg) != null) {
                            triggerContentEggsShow(true, item.chatMsgTemplateData.m);
                            break;
                        }
                    }
                }
                // The read marks set above are saved by the subclass.
                markEggReadIndb();
            }
        }
    }

    /**
     * Item type of the chat type, "_", then the chat id; the recent-session DAO is keyed by it.
     */
    public final String getSessionId() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getSessionId()",
                new Class[0], String.class);
        return result.isSupported ? (String) result.result : RecentSession.getItemType(chatType) + "_" + chatId;
    }

    /**
     * Closes the full-text dialog if it is showing.
     */
    public final void dismissMsgTextWatchDialog() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "dismissMsgTextWatchDialog()",
                new Class[0], void.class).isSupported) {
            if (this.textWatchDialog != null && this.textWatchDialog.isShowing())
                this.textWatchDialog.dismiss();
        }
    }

    public final void change2TextStageAndOpenKeyBoard() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "change2TextStageAndOpenKeyBoard()",
                new Class[0], void.class).isSupported) {
            // isAppStageOpen true means the keyboard is already up, and nothing is done.
            if (isAppStageOpen) {
                traceLogger.debug("SocialSdk_chatapp", "处于键盘弹出状态不需要重新弹起");
            } else {
                APEditText edittext = this.chatEditText;
                // Focus goes to the box before asking the input method, and adjust-resize is
                // turned on so the layout shrinks above the keyboard.
                if (!PatchProxy.proxy(new Object[]{edittext}, this, changeQuickRedirect, false,
                        "showSoftInput(com.alipay.mobile.commonui.widget.APEditText)", new Class[]{APEditText.class},
                        void.class).isSupported) {
                    edittext.requestFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    try {
                        imm.showSoftInput(edittext, InputMethodManager.SHOW_IMPLICIT, null);
                    } catch (Exception e) {
                        traceLogger.error("SocialSdk_chatapp", e);
                    }
                    bottomViewHelper.setSoftInputAdjustResize(true);
                }
            }
        }
    }

    @Click
    public final void voiceSwitchBtn() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "voiceSwitchBtn()", new Class[0],
                void.class).isSupported) {
            // Toggles between voice (stage 4) and text: from voice it switches to text and opens
            // the keyboard, otherwise it switches to voice.
            if (bottomViewHelper.chatBottomStage == 4) {
                switchState(1);
                change2TextStageAndOpenKeyBoard();
            } else {
                switchState(4);
                bottomViewHelper.setChatBottomStage(4, chatState);
            }
            dismissQuickTransferTextView();
        }
    }

    /**
     * 显示FireMode设置提示Dialog
     */
    public final void showFireModeDialog() {
        // Marks the dialog as shown in the adapter.
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "showFireModeDialog()", new Class[0],
                void.class).isSupported) {
            chatAdapter.fireModeDialogShown = true;
            // The state saved for this chat starts with hasShutDown false. onChatStageAppSelected
            // shows the dialog again for this chat until it is set true, and turns fire mode on
            // directly otherwise.
            final FireModeDialogState fireModeDialogState = new FireModeDialogState();
            fireModeDialogState.userId = chatId;
            fireModeDialogState.type = 0;
            ChatMsgSpManager.setShowFireModeDialogState(JSON.toJSONString(fireModeDialogState));

            final AUImageDialog dialog = new AUImageDialog(this);
            dialog.setCanceledOnTouch(false);
            dialog.setLogoBackgroundResource(R.drawable.fire_mode_alert);
            dialog.setTitle(R.string.burn_down_after_read);
            dialog.setSubTitle(getResources().getString(R.string.fire_mode_alert_send));
            dialog.setConfirmBtnText(getResources().getString(R.string.i_know));
            dialog.setCanceledOnTouchOutside(false);
            
            final View.OnClickListener confirmListener = new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (!PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false,
                            "onClick(android.view.View)", new Class[]{View.class}, void.class).isSupported) {
                        // The confirm button marks the dialog done, saves it and sends the text in
                        // the box.
                        fireModeDialogState.hasShutDown = true;
                        dialog.dismiss();
                        ChatMsgSpManager.setShowFireModeDialogState(JSON.toJSONString(fireModeDialogState));
                        ChatMsgBaseActivity.this.onTextClickSend();
                    }
                }
            };
            // The close button only marks the dialog done.
            View.OnClickListener cancelListener = new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (!PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false,
                            "onClick(android.view.View)", new Class[]{View.class}, void.class).isSupported) {
                        fireModeDialogState.hasShutDown = true;
                        ChatMsgSpManager.setShowFireModeDialogState(JSON.toJSONString(fireModeDialogState));
                    }
                }
            };
            dialog.setCloseBtnClickListener(cancelListener);
            dialog.setOnConfirmBtnClickListener(confirmListener);
            dialog.showWithoutAnim();
        }
    }

    /**
     * 获取分享对象信息
     */
    public ShareTarget getShareTarget() {
        // Default share target is none; subclasses return the chat to share to.
        return null;
    }

    public boolean isUserQuit() {
        return false;
    }

    /**
     * Touch up in the input box: the emotion icon resets when the emotion stage was open, the
     * emotion tip closes and the keyboard opens.
     */
    @Override
    public final void onActionUp() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onChatEditTouch()", new Class[0],
                void.class).isSupported) {
            if (bottomViewHelper.chatBottomStage == 3) {
                expressionBtn.setImageResource(R.drawable.expression_normal);
            }
            dismissEmotionPopUp();
            change2TextStageAndOpenKeyBoard();
        }
    }

    /**
     * 单聊中判断是否好友
     */
    public boolean isFriendAccount() {
        // Default for chats without a friend relation; the single chat page overrides it.
        return false;
    }

    /**
     * 获取未读的消息数
     * 
     * @return 返回未读的消息数
     */
    public final int getUnreadCount() {
        // Unread messages not yet loaded: offset 30 with 12 loaded gives 18; 0 or less is returned
        // as 0.
        int count = pendingScrollOffset - downloadCount;
        if (count <= 0) {
            return 0;
        }
        return count;
    }

    /**
     * Leaves the page by the superclass's onBackPressed, so this class's override and its
     * location-sharing check are not run again.
     */
    public final void finishCurrentActivity() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "finishCurrentActivity()",
                new Class[0], void.class).isSupported) {
            ChatSessionUtil.sChatUserId = null;
            try {
                super.onBackPressed();
            } catch (Exception e) {
                traceLogger.error("SocialSdk_chatapp", e);
            }
            // No target goes to the social tab, "stranger" goes there only if now a friend, "back"
            // only closes, and any other value is launched as an app id.
            if (backTarget == null) {
                AppLaunchUtil.goSocialTab();
            } else if ("stranger".equals(backTarget)) {
                if (isFriendAccount()) {
                    AppLaunchUtil.goSocialTab();
                }
            } else if (!"back".equals(backTarget)) {
                AppLaunchUtil.goTargetApp(backTarget);
            }
        }
    }

    /**
     * 发送点击事件
     */
    @Click
    public final void sendBtn() {
        // Sends the box text and closes the link-card pop if one is open.
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "sendBtn()", new Class[0],
                void.class).isSupported) {
            onTextClickSend();
            if (link2CardPopManager != null) {
                link2CardPopManager.dismissPop();
            }
        }
    }

    public final void toSendLocation() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "toSendLocation()", new Class[0],
                void.class).isSupported) {
            // Opens the map picker; the chosen place's bitmap, address and coordinates go to
            // sendLocation.
            PoiSelectService poiSelectService = (PoiSelectService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface
                    (PoiSelectService.class.getName());
            poiSelectService.startMapPoiSelect(new Bundle(), new OnPoiSelectedListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onHideLocationSelected() {
                }

                @Override
                public void onPoiSelected(PoiItemExt poidetail) {
                    if (!PatchProxy.proxy(new Object[]{poidetail}, this, changeQuickRedirect, false,
                            "onPoiSelected(com.alipay.mobile.beehive.poiselect.api.PoiItemExt)",
                            new Class[]{PoiItemExt.class}, void.class).isSupported) {
                        //获取结果
                        ChatMsgBaseActivity.this.sendLocation(poidetail.getResizeBmp(), poidetail.getSnippet(),
                                poidetail.getLatLonPoint().getLatitude(), poidetail.getLatLonPoint().getLongitude());
                    }
                }
            });
        }
    }

    @Background
    public void startShareLocation() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "startShareLocation()", new Class[0],
                void.class).isSupported) {
            // Starts live sharing with the current sharers; the service reports updates and the
            // end of sharing to the callback.
            final RTShareLocationService rtShareLocationService = (RTShareLocationService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(RTShareLocationService.class.getName());
            Bundle bd = new Bundle();
            bd.putSerializable("LBSShareUsers", shareLocationUsers);
            rtShareLocationService.shareLocation(bd, new RTShareLocationCallBack() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onLocationSharingStop() {
                    if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onLocationSharingStop()",
                            new Class[0], void.class).isSupported) {
                        ChatMsgBaseActivity.this.traceLogger.debug("SocialSdk_chatapp", "onLocationSharingStop-->");
                        ChatMsgBaseActivity.this.isLocationSharing = false;
                        ChatMsgBaseActivity.this.closeShareLocation(ChatMsgBaseActivity.this.chatType,
                                ChatMsgBaseActivity.this.chatId);
                    }
                }

                @Override
                public void onLocationUpdate(double latitude, double longitude) {
                    if (!PatchProxy.proxy(new Object[]{new Double(latitude), new Double(longitude)}, this,
                            changeQuickRedirect, false, "onLocationUpdate(double,double)",
                            new Class[]{double.class, double.class}, void.class).isSupported) {
                        ChatMsgBaseActivity.this.traceLogger.debug("SocialSdk_chatapp",
                                "onShareUpdate-->Latitude:" + latitude + "  , Longitude:" + longitude);
                        // Without the user among the sharers yet the share is opened; otherwise
                        // the map points are refreshed and the new location is uploaded.
                        if (!ChatMsgBaseActivity.this.hasPendingState) {
                            ChatMsgBaseActivity.this.openShareLocation(latitude, longitude);
                        } else {
                            Bundle bd = new Bundle();
                            bd.putSerializable("LocationUserInfos", ChatMsgBaseActivity.this.shareLocationUsers);
                            rtShareLocationService.updateShareMapPoints(bd);
                            ChatMsgBaseActivity.this.updateShareLocation(latitude, longitude);
                        }
                    }
                }
            });
        }
    }

    public void refreshLbsToolbar() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "refreshLbsToolbar()", new Class[0],
                void.class).isSupported) {
            // The saved location-sharing state of this chat is JSON; an empty state leaves the bar
            // as it is.
            String lbsInfo = LbsInfoUtil.getChatLBSState(this, chatId, chatType);
            if (!TextUtils.isEmpty(lbsInfo) && !hasShownSetNick) {
                SyncLBSModel lbsModel = JSON.parseObject(lbsInfo, SyncLBSModel.class);
                updateLbsToolbar(lbsModel);
            }
        }
    }

    @ViewById(resName = "activity_chat_msg_voice_tips") public ViewStub mediaRecorderTipViewStub;

    @ViewById(resName = "chat_mainview") protected KeyBoardRelativeLayout content;

    protected APTextView bottomTextView;

    protected APImageView iconImageView;

    protected APTextView hintTextView;

    /**
     * Runs on the UI thread from initData.
     */
    @UiThread
	public void setKeyBoardEvent() {

		// With useBackKey, Enter sends the text, and returning true keeps the key from inserting a
		// line break.
		if (chatState.useBackKey) {
			chatEditText.setOnKeyListener(new View.OnKeyListener() {

				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					boolean returnValue = false;

					if (keyCode == KeyEvent.KEYCODE_ENTER) {
						onTextClickSend();
						returnValue =  true;
					}

					return returnValue;
				}
			});
		}

		// 按已记录的键盘高度调整面板
		if (null != emotionLayout && chatState.keyboardHeight > 0) {
			// The saved keyboard height sizes the stage and emotion panels before the keyboard
			// first shows.
			lbsHeight = chatState.keyboardHeight;
			resetStageLayout(lbsHeight);
		}

	}

    /**
     * Tells the video manager whether the chat is muted or left, which it uses to decide on
     * playback.
     */
    public final void updateVideoState() {
        VideoViewManger.getInstance(this).setNotDisturb(isNotDisturbOrQuit());
    }

    @Override
	public final void onAudioPlayClicked() {
	    // Warns when voices play through the music stream and its volume is 0; it also prepares
	    // the play-end sound.
	    if(getVolumeControlStream() == AudioManager.STREAM_MUSIC){
	        AudioManager audioMgr = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
	        int currentVolume     = audioMgr.getStreamVolume(AudioManager.STREAM_MUSIC);
	        if(currentVolume == 0){
	            toast(getString(R.string.low_volume), Toast.LENGTH_LONG);
	        }
	    }

        if (playEndEffect == null) {
            if (soundEffectService == null) {
                soundEffectService = (APSoundEffectService) findServiceByInterface(APSoundEffectService.class.getName());
            }
            playEndEffect = soundEffectService.create(this, R.raw.ali_play_end);
        }
	}

    /**
     * Runs in the background and opens live sharing for this chat at the given point.
     */
    @Background
	public void openShareLocation(double latitude , double longitude) {
		LbsShareUtil.openShareLocation(chatType, chatId, latitude, longitude);
	}

    @Override
	public final void onResentMsgObj(final int msgIndex) {
		// msgIndex must be a valid index in msgItems.
		final ChatMsgWrapperItem chatMsgItem = msgItems.get(msgIndex);
		final ChatMsgObj msgObj = chatMsgItem.record;

		// A video message is resent at once unless its file is gone, in which case a toast shows;
		// a null record does nothing. Other messages ask first.
		if(msgObj == null || isVideoMsg(msgObj)){
			if(msgObj != null){
				boolean invalid = isVideoInvalid(chatMsgItem,true);
				if (invalid){
					toast(getString(R.string.video_invalid), 0);
				}else{
					reSendMsg(msgObj);
				}
			}
			return;
		}


		alert(null, getString(R.string.chat_msg_resend_content), getString(R.string.chat_msg_resend), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				reSendMsg(msgObj);
			}
		}, getString(R.string.cancel), null, true, true);
	}

    @Override
	public final void onUpdateVoiceMsgObj(int msgIndex, int operate) {
		final ChatMsgWrapperItem chatItem = msgItems.get(msgIndex);
		// Only voice messages with template data go on; updateVoiceMessage has an empty body in
		// this class.
		if (chatItem == null || chatItem.chatMsgTemplateData == null || chatItem.chatMsgTemplateData.voice == null){
			return;
		}
		
		chatItem.chatMsgTemplateData.voice.getV();
		
		updateVoiceMessage(chatItem.record.clientMsgId, operate, chatItem);
	}

    /**
	 * 刷新聊天消息列表
	 *
	 * @param number 获取条数
	 * @param newMsgCount 刷新类型
	 */
    public final void loadChatDataAndRefresh(final int number, final int from, final int newMsgCount) {
		// Loads on the calling thread and applies the result on the UI thread.
		boolean tempNotRefresh = false;

		// Load type 103 is the pull-to-load page (see refreshMsgList); its messages are put before
		// the current ones instead of replacing them.
		if (newMsgCount == 103) {
			tempNotRefresh = true;
		}
		traceLogger.debug("SocialSdk_chatapp", "开始刷新列表，类型为：" + newMsgCount);

		final List<ChatMsgWrapperItem> list = loadChatMsgData(number, from, newMsgCount);
		final boolean notRefresh = tempNotRefresh;
		final int msgType = newMsgCount;

		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				refreshData(list, notRefresh, msgType);

			}
		});
	}

    public final void sendLocation(final Bitmap mapViewBmp, final String address, final double latitude, final double longitude) {

		// The whole save-and-send step runs wherever refreshHandler2's looper runs.
		refreshHandler2.post(new Runnable() {

			@Override
			public void run() {
					// The map bitmap is saved as a file first; if saving fails nothing is sent.
					File imageFile = ScreenShotUtil.saveBitmapToSdCard(mapViewBmp, "lbs", "lbs_" + System.currentTimeMillis() + ".jpg");
					if (imageFile == null) {
						return;
					}
					String localPath = imageFile.getAbsolutePath();
				// 定位点地址
				String addressIntroduce = address;
				// The map message's link carries the coordinates as lat and lon.
				String addressWhere = "alipays://platformapi/startApp?appId=20000050&lat=" + latitude + "&lon=" + longitude;
				ChatMsgObj chatMsgObj = MessageFactory.createMapMsg(chatId, chatType, localPath, addressIntroduce, addressWhere, null);

				if(chatMsgObj != null){
					ChatMsgWrapperItem chatMsgItem = new ChatMsgWrapperItem(chatMsgObj,contactAccount);
					addMsgItem(chatMsgItem);
				}
			}
		});
	}

    /**
	 * 发送onchange消息
	 * 
	 * @param type 类型
	 * @param obj 内容
	 */
    public final void sendOnchangeMessage(Uri type, Object obj) {
		// A null uri posts nothing.
		if (type != null) {
			Message msg = new Message();
			// Message 104 carries the uri and object together as a two-element array.
			msg.what = 104;
			msg.obj = new Object[] { type, obj };
			refreshHandler2.sendMessage(msg);
		}
	}

    @Override
	public final void onTextDoubleClick(View view, ChatMsgWrapperItem chatMsgItem, Map<String, Object> originMap) {
		// Messages without text for the dialog are ignored.
		if (TextUtils.isEmpty(chatMsgItem.chatMsgTemplateData.getWholeTemplate1Text(view))){
			return;
		}

		// Built on first use with the helper's three link listeners, then reused.
		if (textWatchDialog == null){
			textWatchDialog = new ChatMsgTextWatchDialog(this);
			textWatchDialog.clickableSpanListener = msgActivityHelper.linkClickListener;
			textWatchDialog.spanClickListener = msgActivityHelper.appClickListener;
			textWatchDialog.webClickableSpanListener = msgActivityHelper.webClickListener;
		}
		textWatchDialog.showDialog(view, chatMsgItem, originMap);
	}

    /**
	 * 广告条产生数据回调
	 * 
	 * @param spaceInfoBack
	 */
    public final void updateStageAdSuccess(SpaceInfo spaceInfoBack) {
		// The map is rebuilt on each success, even when the ad data is empty.
		spaceInfoMap = new HashMap<String, SimpleSpaceObjectInfo>();
		traceLogger.debug("SocialSdk_chatapp", "getSpaceInfoByCode onSuccess");
		// A null SpaceInfo leaves the map empty and the saved copy untouched.
		if (spaceInfoBack != null) { // 广告数据可能不存在
			List<SpaceObjectInfo> list = spaceInfoBack.spaceObjectList;
			if (list != null && list.isEmpty() == false) {
				for (int i = 0; i < list.size(); i++) {
					SpaceObjectInfo one = list.get(i);
					// Entries without content are skipped, but still logged.
					if (one.content != null) {
						// 只保存前三个字，其余去掉
						SimpleSpaceObjectInfo info = new SimpleSpaceObjectInfo();
						info.objectId = one.objectId;
						info.widgetId = one.widgetId;
						info.content = one.content.length() > 3 ? one.content.substring(0, 3) : one.content;
						spaceInfoMap.put(one.widgetId, info);
					}
					traceLogger.debug("SocialSdk_chatapp", "new appId : " + one.widgetId + " content:" + one.content);
				}
			} else if (list == null) { // 没有广告数据，则清除
				ChatMsgSpManager.setRecommondApps(chatType, new HashMap<String, SimpleSpaceObjectInfo>());
			}
		}

		// The stage is redrawn on the UI thread in every case.
		refreshChatStageViewUIThread();
	}

    @Override
	public final void onClickVoiceListener(ChatMsgWrapperItem chatMsgItem) {
		updateMediaStateToReaded(chatMsgItem);
	}

    /**
     * Each update from continuous location after leaving the share page.
     */
    @Background
	public void shareLocationContinuous(LBSLocation location){

		SocialLogger.info("SocialSdk_chatapp", "退出共享位置页面，持续定位 onLocationUpdate: log = "+ location.getLongitude() + " lat = " + location.getLatitude());
		//当前共享状态
		String stateString = LbsInfoUtil.getChatLBSState(this, chatId, chatType);
		// An empty saved state leaves location running and uploads nothing.
		if(!TextUtils.isEmpty(stateString) ){
			SyncLBSModel syncLbsModel  = JSON.parseObject(stateString , SyncLBSModel.class);
			//共享结束，退出持续定位
			if(syncLbsModel == null || "disable".equalsIgnoreCase(syncLbsModel.command.operation)){
				SocialLogger.info("SocialSdk_chatapp", "onLocationUpdate: " + "共享已结束，退出持续定位");
				// A finished share stops continuous location and clears the flag; otherwise the
				// new point is uploaded.
				if(locationListener != null ){
					getLBSLocationManagerService().stopLocation(locationListener);
				}
				isLocationSharing = false;
			}else{
				updateShareLocation(location.getLatitude(), location.getLongitude());
			}
		}
	}

    @Override
	public final void onEmotionWindowPop(EmoiFloatTips emoiFloatTips) {
		// Any earlier tip closes first, so only one shows.
		dismissEmotionPopUp();

		this.emotionTips = emoiFloatTips;
		if (emotionTips != null) {
			int rightMargin = (int) getResources().getDimension(R.dimen.chat_msg_emotion_pop_padding_right); //偏移
			int bottomMargin = (int) getResources().getDimension(R.dimen.chat_msg_emotion_pop_padding_bottom); //偏移
			int length = (int) getResources().getDimension(R.dimen.chat_msg_emotion_pop_window_length);
			
			// Tapping the tip clears the box and sends its emotion, with the emotion's shortcut as
			// text.
			emotionTips.setOutsideTouchable(true);
			emotionTips.getContentView().setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					EmotionModelVO model = emotionTips == null ? null : emotionTips.getEmotionModelVO();
					if (model != null) {
						chatEditText.setText("");
						dismissEmotionPopUp();
						EmotionMediaInfo emotion = new EmotionMediaInfo(model.emotionFid, model.packageId, model.emotionId, model.hasGif, model.localPath);
						sendEmotionMsg(emotion, model.shortCut);
					}
				}
			});
			// Offsets place the tip's right and bottom edges at the margins from the line's right
			// end: line width 1080, right margin 20 and length 200 give an x offset of 860.
			emotionTips.showAsDropDown(bottomButtonLine, bottomButtonLine.getWidth() - rightMargin - length, bottomButtonLine.getHeight() - bottomMargin - length);
		}
	}

    @Override
	public void onAvatarLongClick(ContactAccount contactAccount) {
		
	}

    protected MsgActivityHelper msgActivityHelper = new MsgActivityHelper(this);

    /**
     * Last keyboard height in pixels; it sizes the stage and emotion panels (see onKeyBoardShown).
     */
    private int lbsHeight = 0;

    public static ChangeQuickRedirect changeQuickRedirect51;

    /**
     * Screen size read in init; it limits the background image load and the super-height test for
     * images.
     */
    private int bgWidth = 0, bgHeight = 0;

    /*repeat click mis-judge handler*/
    private long lastClickTime = 0;

    /**
     * Set when the photo picker opens from the stage; onStop then resets the bottom bar to text.
     */
    private boolean chatMenuVisible = false;

    /**
     * Handler on the "chatrefresh" thread made in onCreate. It takes load messages 101, 102, 103,
     * 104 and 105 and the runnables that build messages; onDestroy posts the thread's quit through
     * it so queued work runs first.
     */
    protected MsgActivityHelper.ChatDataRefreshHandler refreshHandler2;

    @Override
		public final void onChatStageAppSelected(App app, ChatStageViewHolder stageItem) {
			if (!PatchProxy.proxy(new Object[]{app, stageItem}, this, changeQuickRedirect51, false, "onChatStageAppSelected(com.alipay.mobile.framework.service.ext.openplatform.app.App,com.alipay.mobile.chatapp.adapter.ChatStageViewHolder)", new Class[]{App.class, ChatStageViewHolder.class}, Void.TYPE).isSupported) {
				// Taps within 300 ms of the last one are ignored; abs also covers a clock set
				// back.
				if (Math.abs(System.currentTimeMillis() - this.lastClickTime) <= 300) {
					traceLogger.info("SocialSdk_chatapp", "展台短时间内重复点击appid = " + app.getAppId());
					return;
				}
				String chattype = "";
				// The click time is stored before dispatch, so the next tap is measured from here.
				this.lastClickTime = System.currentTimeMillis();
				if (TextUtils.equals("3", this.chatType)) {
					chattype = "chatroom";
				} else if (TextUtils.equals("2", this.chatType)) {
					chattype = "group";
				} else if (TextUtils.equals("1", this.chatType)) {
					chattype = "personal";
				}
				// The click is logged with "chatroom", "group" or "personal" for types "3", "2"
				// and "1"; other types are not logged there.
				if (!TextUtils.isEmpty(chattype)) {
					HashMap<String, String> spmArgs = new HashMap();
					spmArgs.put("chattype", chattype);
					spmArgs.put("appname", app.getAppId());
					SpmLogger.spmClick("a21.b331.c9471.d17000", null, null, null, spmArgs);
				}
				this.traceLogger.info("SocialSdk_chatapp", "点击展台 chattype=" + chattype + " appId=" + app.getAppId());
				LogAgentUtil.logPlusAppClick(app.getAppId(), this.chatType);
				// Ad feedback is sent only on the
				// first tap that hides the new flag, and only if a recommendation entry exists.
				// The entry is then removed and the map persisted. Removal happens even when no
				// info was found.
				if (stageItem.newFlagView.getVisibility() == View.VISIBLE) {
					stageItem.newFlagView.setVisibility(View.GONE);
					if (this.spaceInfoMap != null) {
						SimpleSpaceObjectInfo info = this.spaceInfoMap.get(app.getAppId());
						if (info!= null) {
							//回传广告服务器
							AdvertisementService adService = (AdvertisementService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(AdvertisementService.class.getName());
							String chatuid =getAdvertisementCode(this.chatType);
							adService.userFeedback(chatuid, info.objectId, "CLICK");
						}
						this.spaceInfoMap.remove(app.getAppId());
						ChatMsgSpManager.setRecommondApps(this.chatType, this.spaceInfoMap);
					}
				}
				// Each app id below opens its own flow: photo picker, location, fire mode, name
				// card, discussion tip, an app with the stage bundle, and for the rest a scheme
				// link or authAndLaunch.
				if (app.getAppId().equals("20000219")) {
					LogAgentUtil.logSocialPictureClick(this.contactAccount.userId, this.chatId, this.chatType);
					this.chatMenuVisible = true;
					this.msgActivityHelper.selectPhoto(true);
				} else if (app.getAppId().equals("20000226")) {
					if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect51, false, "showLocationPopupDialog()", new Class[0], Void.TYPE).isSupported) {
						// Location is shared directly in a single chat with oneself or in a type
						// "3" chat. Any other chat shows a menu. Only the share item (id 36) shares, and
						// other items do nothing here. contextMenu is created once and reused.
						if (("1".equals(this.chatType) && this.contactAccount.userId.equals(this.chatId)) || "3".equals(this.chatType)) {
							toSendLocation();
						} else {
							dismissSingleChoiceDialog();
							if (this.contextMenu == null) {
								this.contextMenu = new SingleChoiceContextMenu(this);
							}
							this.contextMenu.showDialog(null, SingleChoiceManager.getLocationItems(this, TextUtils.equals(this.contactAccount.userId, this.chatId)), new SingleChoiceContextMenu.ItemChoiceSelectListener() {
								@Override
								public void onItemClick(int position) {
									if (position == 36) {
										toSendLocation();
									}
								}
							});
						}
					}
				} else if (app.getAppId().equals("20000752")) {
					// With nothing saved the fire-mode dialog shows; with a saved state for this
					// chat not yet shut down it shows again, and otherwise fire mode turns on
					// directly.
					String showFireModeDialog = ChatMsgSpManager.getShowFireModeDialogState();
					FireModeDialogState fireModeDialogState;
					if (TextUtils.isEmpty(showFireModeDialog)) {
						showFireModeDialog();
					} else {
						fireModeDialogState = (FireModeDialogState) JSON.parseObject(showFireModeDialog, FireModeDialogState.class);

						if (this.chatId.equals(fireModeDialogState.userId) && !fireModeDialogState.hasShutDown) {
							showFireModeDialog();
						} else {
							fireModeToggle(true, false);
						}
					}
				} else if ("20000228".equals(app.getAppId())) {
					// Picks a contact (self included) and sends them as a name card.
					if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect51, false, "showBusinessCardList()", new Class[0], Void.TYPE).isSupported) {
						Bundle param = new Bundle();
						param.putBoolean("withMe", true);
						this.contactService.startQuery(param, new ContactPickerCallback() {
							@Override
							public void onAccountReturned(ContactAccount account) {
								if (account != null) {
									sendNameCardMsg(account);
								}
							}
						});
					}
				} else if ("20000780".equals(app.getAppId()) || "20000230".equals(app.getAppId())) {
					// The app stage closes back to text before the tip.
					if (this.bottomViewHelper.chatBottomStage == 2) {
						this.bottomViewHelper.setChatBottomStage(1, this.chatState);
					}
					LogAgentUtil.logPlusAppClick(app.getAppId(), this.chatType);
					showDiscussionTip();
				} else if ("60000065".equalsIgnoreCase(app.getAppId())) {
					Bundle bundle = createStageAppBundle(app.getAppId());
					this.mApp.getMicroApplicationContext().startApp("20000261", "60000065", bundle);
				} else {
					// An app with a scheme for this chat type is opened through the scheme service
					// after the subclass adds its parameters.
					String schemaUrl = app.getSchemeUri(getChatStageSubCode(this.chatType));
					if (TextUtils.isEmpty(schemaUrl)) {
						app.authAndLaunch(createStageAppBundle(app.getAppId()), getChatStageSubCode(this.chatType));
					} else {
						SchemeService schemeService = (SchemeService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(SchemeService.class.getName());
						schemeService.process(Uri.parse(completeSchemaParams(app,schemaUrl)));
					}
				}
			}
		}

    @Override
		public final void onLink2CardContentClick(Link2CardInfo info) {
			if (!PatchProxy.proxy(new Object[]{info}, this, changeQuickRedirect51, false, "onLink2CardContentClick(com.alipay.mobile.personalbase.model.Link2CardInfo)", new Class[]{Link2CardInfo.class}, Void.TYPE).isSupported) {
				// The pop closes and the box is cleared before the card is sent.
				if (this.link2CardPopManager != null) {
					this.link2CardPopManager.dismissPop();
				}
				this.chatEditText.setText("");
				if (!PatchProxy.proxy(new Object[]{info}, this, changeQuickRedirect51, false, "sendLink2CardMsg(com.alipay.mobile.personalbase.model.Link2CardInfo)", new Class[]{Link2CardInfo.class}, Void.TYPE).isSupported) {
					this.refreshHandler2.post(new Runnable() {
						@Override
						public void run() {
							// The card message is built on refreshHandler2's thread and shown
							// through addMsgItem; a null message is dropped.
							ChatMsgObj msg = MessageFactory.createLink2CardMsg(ChatMsgBaseActivity.this.chatId, ChatMsgBaseActivity.this.chatType, info);
							if (msg != null) {
								ChatMsgWrapperItem wrapperItem = new ChatMsgWrapperItem(msg, ChatMsgBaseActivity.this.contactAccount);
								ChatMsgBaseActivity.this.addMsgItem(wrapperItem);
							}
						}
					});
				}
			}
		}

    @Override
		public final void onTailClick(AppInfo appInfo) {
			if (!PatchProxy.proxy(new Object[]{appInfo}, this, changeQuickRedirect51, false, "onTailClick(com.alipay.mobile.socialcommonsdk.bizdata.chat.model.AppInfo)", new Class[]{AppInfo.class}, Void.TYPE).isSupported) {
				if (appInfo != null) {
					String ch_url = appInfo.getLink();
					String appId = "";
					// An unparsable link leaves appId empty and is logged.
					try {
						appId = Uri.parse(appInfo.getLink()).getQueryParameter("appId");
					} catch (Throwable e) {
						SocialLogger.error("SocialSdk_chatapp", e);
					}
					// Tail links of one app id are used as they are; others get parameters from
					// the subclass.
					if (!"20001121".equals(appId)) {
						ch_url = completeTailSchemeParams(appInfo.getLink());
					}
					if (!TextUtils.isEmpty(ch_url)) {
						((SchemeService) this.mApp.getMicroApplicationContext().findServiceByInterface(SchemeService.class.getName())).process(Uri.parse(ch_url));
					}
				}
			}
		}

    /**
     * Runs in the background and saves a game message's read state.
     */
    @Background
		@Override
		public void onGameread(ChatMsgObj msg) {
			if (!PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect51, false, "onGameread(com.alipay.mobile.socialcommonsdk.bizdata.chat.model.ChatMsgObj)", new Class[]{ChatMsgObj.class}, Void.TYPE).isSupported) {
				markReadInDb(msg);
			}
		}

    @Override
		public final void onEmotionBubbleClick(EmotionMediaInfo emotionMediaInfo) {
			if (!PatchProxy.proxy(new Object[]{emotionMediaInfo}, this, changeQuickRedirect51, false, "onEmotionBubbleClick(com.alipay.mobile.socialcommonsdk.bizdata.chat.model.EmotionMediaInfo)", new Class[]{EmotionMediaInfo.class}, Void.TYPE).isSupported) {
				// Opens the emotion's detail page with the normal and minimum emotion sizes.
				EmotionUtil.jump2EmotionDetail(emotionMediaInfo, (int) getResources().getDimension(R.dimen.chat_msg_emotion_size), (int) getResources().getDimension(R.dimen.chat_msg_emotion_size_min));
			}
		}

    public final void sendEmotionMsg(EmotionMediaInfo eInfo, String content) {
			if (!PatchProxy.proxy(new Object[]{eInfo, content}, this, changeQuickRedirect51, false, "sendEmotionMsg(com.alipay.mobile.socialcommonsdk.bizdata.chat.model.EmotionMediaInfo,java.lang.String)", new Class[]{EmotionMediaInfo.class, String.class}, Void.TYPE).isSupported) {
				this.refreshHandler2.post(new Runnable() {
					public static ChangeQuickRedirect changeQuickRedirect;

					@Override
					public void run() {
						if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
							// The emotion's text is set to the shortcut before the message is
							// built on refreshHandler2's thread.
							eInfo.setM(content);
							ChatMsgObj msg = MessageFactory.createEmotionMsg(ChatMsgBaseActivity.this.chatId, ChatMsgBaseActivity.this.chatType, eInfo, content);
							if (msg != null) {
								ChatMsgWrapperItem wrapperItem = new ChatMsgWrapperItem(msg, ChatMsgBaseActivity.this.contactAccount);
								ChatMsgBaseActivity.this.addMsgItem(wrapperItem);
							}
						}
					}
				});
			}
		}

    /**
	     * 设置聊天背景，优先使用会话对象的设置，其次使用用户的设置
	     */
    public final void setChatBackground(DataRelation chatWithRelation, DataRelation userRelation) {
			// Relations use data3 as type, data4 as image url and data5 as text color; the chat's
			// own relation wins over the user's global one, and with neither nothing changes.
			if (!PatchProxy.proxy(new Object[]{chatWithRelation, userRelation}, this, changeQuickRedirect51, false, "setChatBackground(com.alipay.mobile.socialcommonsdk.bizdata.contact.model.DataRelation,com.alipay.mobile.socialcommonsdk.bizdata.contact.model.DataRelation)", new Class[]{DataRelation.class, DataRelation.class}, Void.TYPE).isSupported) {
				String bgType = null;
				String bgUrl, bgTextColor;
				if (chatWithRelation != null) {
					bgType = chatWithRelation.data3;
					bgUrl = chatWithRelation.data4;
					bgTextColor = chatWithRelation.data5;
				} else if (userRelation != null) {
					bgType = userRelation.data3;
					bgUrl = userRelation.data4;
					bgTextColor = userRelation.data5;
				} else {
					return;
				}
				// Without an image the default color is used and the adapter's text color is
				// reset.
				if (TextUtils.isEmpty(bgUrl)) {
					this.backgroundImage.setImageDrawable(new ColorDrawable(getResources().getColor(R.color.chat_msg_background)));
					this.chatAdapter.setTextColorWithBg((String) null);
				} else {
					// The text color is applied before the image loads, so it shows even if the
					// load fails.
					this.chatAdapter.setTextColorWithBg(bgTextColor);
					final String type = bgType;
					final String str = bgUrl;
					this.imageService.loadImage(bgUrl, this.backgroundImage, null, new APImageDownLoadCallback() {
						public static ChangeQuickRedirect changeQuickRedirect;

						@Override
						public void onSucc(APImageDownloadRsp rsp) {
							if (!PatchProxy.proxy(new Object[]{rsp}, this, changeQuickRedirect, false, "onSucc(com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageDownloadRsp)", new Class[]{APImageDownloadRsp.class}, Void.TYPE).isSupported) {
								SocialLogger.info("cm", "会话背景加载成功");
							}
						}

						@Override
						public void onProcess(String arg0, int arg1) {
						}

						@Override
						public void onError(APImageDownloadRsp rsp, Exception exception) {
							if (!PatchProxy.proxy(new Object[]{rsp, exception}, this, changeQuickRedirect, false, "onError(com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageDownloadRsp,java.lang.Exception)", new Class[]{APImageDownloadRsp.class, Exception.class}, Void.TYPE).isSupported) {
								APImageRetMsg.RETCODE code = rsp.getRetmsg().getCode();
								if (!TextUtils.isEmpty(str)) {
									// Only a missing file under the chat-background path is
									// reported, once per error, with the type and path.
									if (str.contains("alipay/chatbg") && code == APImageRetMsg.RETCODE.FILE_NOT_EXIST) {
										String errorCode = String.valueOf(rsp.getRetmsg().getCode().value());
										HashMap<String, String> extParams = new HashMap();
										extParams.put("errorCode", errorCode);
										extParams.put("errorMsg", rsp.getRetmsg().getMsg());
										extParams.put("filePath", str);
										extParams.put("type", type);
										SocialLogger.info("cm", "会话背景加载失败 " + type + " | " + str + " | " + errorCode);
										ErrorReporter.logErrorNoRepeat("BIZ_ssdk", "100038", errorCode, extParams, exception);
									}
								}
							}
						}
					}, this.bgWidth, this.bgHeight, null, MultiCleanTag.ID_OTHERS);
				}
			}
		}

    public final void updateRevertMsgs(Object msgs, boolean isDel) {
			if (!PatchProxy.proxy(new Object[]{msgs, new Byte(isDel ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect51, false, "updateRevertMsgs(java.lang.Object,boolean)", new Class[]{Object.class, Boolean.TYPE}, Void.TYPE).isSupported) {
				// The DAO matches the chat type; other types change nothing.
				if (TextUtils.equals(this.chatType, "1")) {
					((ChatMsgDaoOp) UserIndependentCache.getCacheObj(ChatMsgDaoOp.class, this.chatId)).updateMessages((List) msgs, isDel);
				} else if (TextUtils.equals(this.chatType, "2")) {
					((GroupChatMsgDaoOp) UserIndependentCache.getCacheObj(GroupChatMsgDaoOp.class, this.chatId)).updateMessages((List) msgs, isDel);
				} else if (TextUtils.equals(this.chatType, "3")) {
					((DiscussionChatMsgDaoOp) UserIndependentCache.getCacheObj(DiscussionChatMsgDaoOp.class, this.chatId)).updateMessages((List) msgs, isDel);
				}
			}
		}

    @Override
		public final void onVoiceRecordSucess(String filePath, int time) {
			if (!PatchProxy.proxy(new Object[]{filePath, Integer.valueOf(time)}, this, changeQuickRedirect51, false, "onVoiceRecordSucess(java.lang.String,int)", new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported) {
				// A locally recorded voice file is sent through MessageFactory.
				sendVoiceMsg(filePath, time, false);
			}
		}

    @Background
		public void updateVoiceMessage(String filePath, int timeLength, ChatMsgWrapperItem voiceChatMsg) {
		}

    public final void closeShareLocation(String msgId, String sessionId) {
			if (!PatchProxy.proxy(new Object[]{msgId, sessionId}, this, changeQuickRedirect51, false, "closeShareLocation(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
				// Clears hasPendingState at once, then closes the share in the background. Callers
				// pass the chat type and chat id.
				this.hasPendingState = false;
				closeShareLocationBackGround(msgId, sessionId);
			}
		}

    @Override
		public final void updateVoiceMessageState(String msgId, boolean isPlay, String url) {
			if (!PatchProxy.proxy(new Object[]{msgId, new Byte(isPlay ? (byte) 1 : (byte) 0), url}, this, changeQuickRedirect51, false, "updateVoiceMessageState(java.lang.String,boolean,java.lang.String)", new Class[]{String.class, Boolean.TYPE, String.class}, Void.TYPE).isSupported) {
				// An empty id changes nothing.
				if (!TextUtils.isEmpty(msgId)) {
					VoiceSender.getInstance().updateVoiceMessageState(msgId, isPlay, url);
				}
			}
		}

    public final void forwardMsgList(ArrayList<ChatMsgObj> chatMsglist) {
			if (!PatchProxy.proxy(new Object[]{chatMsglist}, this, changeQuickRedirect51, false, "forwardMsgList(java.util.ArrayList)", new Class[]{ArrayList.class}, Void.TYPE).isSupported) {
				// An empty list or a missing chat service forwards nothing.
				if (!chatMsglist.isEmpty() && this.chatService != null) {
					SpmLogger.spmClick("a21.b371.c957.d2361", "3", this.chatType, null, null);
					SocialSdkShareService shareService = (SocialSdkShareService) this.mApp.getMicroApplicationContext().getExtServiceByInterface(SocialSdkShareService.class.getName());
					Bundle params = new Bundle();
					params.putSerializable("forwardMessages", chatMsglist);
					shareService.forwardMessageFromChat(params, new SocialSdkShareService.ShareResultHandler() {
						public static ChangeQuickRedirect changeQuickRedirect;

						@Override
						public boolean onTargetSelected(final Activity currentActivity, final Bundle mixToken) {
							return false;
						}

						@Override
						public void onShareSucceed(Bundle mixToken) {
							if (!PatchProxy.proxy(new Object[]{mixToken}, this, changeQuickRedirect, false, "onShareSucceed(android.os.Bundle)", new Class[]{Bundle.class}, Void.TYPE).isSupported) {
								// After a successful forward multi-select ends and a sent toast
								// shows.
								ChatMsgBaseActivity.this.change2OpMoreMode(false);
								ChatMsgBaseActivity.this.toast(ChatMsgBaseActivity.this.getString(R.string.had_send), 0);
							}
						}

						@Override
						public void onShareCanceled(Bundle mixToken) {
						}
					});
				}
			}
		}

    public static long lastTimestamp;

    @ViewById(resName = "chat_msg_edit_seprator")
	protected APView editSeparator;

    @ViewById(resName = "chat_toolbar_funds_stub")
	protected ViewStub toolbarFundsStub;

    protected APRelativeLayout toolbarLayout;

    protected APTextView toolbarTitleView;

    protected APTextView toolbarTextView;

    protected APImageView toolbarImageView;

    /**
     * Set by the first refreshData; init shows the progress dialog only before it.
     */
    protected boolean firstRefreshDone;

    protected int loadedCount = 0;

    protected String chatName = null;

    protected boolean isPrepared = false;

    protected String extraParam = null;

    /**
     * From the "tagfrom" extra; refreshData ends the push path's performance record instead of the
     * normal one.
     */
    private boolean isFromPush = false;

    public final void sendImageMsg(final List<PhotoInfo> photos, final String text) {
		if (PatchProxy.proxy(new Object[] { photos, text }, this, changeQuickRedirect51, false, "sendImageMsg(java.util.List,java.lang.String)", new Class[] { List.class, String.class }, Void.TYPE).isSupported) {
			return;
		}
		// Images are built on refreshHandler2's thread. The text goes to createImageMsg as each
		// image's source marker, where "originalImage" keeps the original size.
		refreshHandler2.post(new Runnable() {
			public static ChangeQuickRedirect changeQuickRedirect;

			@Override
			public void run() {
				if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
					ChatMsgBaseActivity.this.createImageMsg(photos, text);
				}
			}
		});
	}

    public final void refreshData(List<ChatMsgWrapperItem> list, boolean notRefresh, final int loadType) {
		if (PatchProxy.proxy(new Object[] { list, new Byte((notRefresh ? (byte) 1: (byte) 0)),new Integer(loadType) }, this, changeQuickRedirect51, false, "refreshData(java.util.List,boolean,int)", new Class[] { List.class,Boolean.TYPE,Integer.TYPE }, Void.TYPE).isSupported) {
			return;
		}
		// Load type 105 is the unread or search load.
		final boolean isSearchRefresh = loadType == 105;
		printTestTimeCost("refresh data load type =" + loadType);

		// A finishing page is not refreshed.
		if(isFinishing()){
			traceLogger.debug("SocialSdk_chatapp", this.chatId + "刷新列表是会话已经finish，直接return");
			return;
		}

		ChatMsgWrapperItem prompt = null;
		// Index 0 equal to 1 keeps the header for more history. Otherwise a type "3" chat gets a
		// "no more messages" row with template "8003" and hidden time.
		if (unreadCounts[0] == 1) {
			setHasMore(true);
		} else {
			setHasMore(false);
			if (TextUtils.equals(this.chatType, "3")) {
				GroupChatMsgObj chatMsg = new GroupChatMsgObj();
				chatMsg.templateCode = "8003";
				prompt = new ChatMsgWrapperItem();
				prompt.record = chatMsg;
				prompt.mustGoneTime = true;
				prompt.chatMsgTemplateData = new ChatMsgTemplateData();
				prompt.chatMsgTemplateData.messageText = this.getResources().getString(R.string.discussion_no_more_message);
			}
		}
		// Stops the pull-to-load spinner.
		chatListView.setRefreshing(false);
		if (list != null) {
			msgActivityHelper.checkRevertMessage(list);
			// The list is replaced only on a full load, meaning neither notRefresh nor a search refresh.
			// The clear and addAll run under the msgItems lock so the two steps are applied
			// together.
			if(!notRefresh&&!isSearchRefresh)
			{
				synchronized (msgItems)
				{
					msgItems.clear();
					msgItems.addAll(list);
				}    					 
			}else
			{
				// Older pages and search loads go before the current messages.
				msgItems.addAll(0, list);
				if (prompt != null) {
					if (!msgItems.isEmpty()) {
						// The prompt takes a localId one below the first message so it sorts
						// before it: first localId 500 gives 499.
						prompt.record.localId = msgItems.get(0).record.localId - 1;
					}
					msgItems.add(0, prompt);
				}					
			}
		}
		// The adapter is told in every case, even with a null list.
		chatAdapter.notifyDataAndRefreshTime();
		printTestTimeCost("refreshData");
		if(isFromPush) {
			MainLinkRecorder.getInstance().endLinkRecordPhase("LINK_SOCIAL_PUSH", "PHASE_SOCIAL_PUSH_SESSION");
			MainLinkRecorder.getInstance().commitLinkRecord("LINK_SOCIAL_PUSH");
		} else {
			MainLinkRecorder.getInstance().endLinkRecordPhase("LINK_SOCIAL", "PHASE_SOCIAL_SESSION");
		}
		MainLinkRecorder.getInstance().endLinkRecordPhase("LINK_SOCIAL_CHAT_WITHOUT_STARTAPP", "PHASE_SOCIAL_CHATPAGE");
		MainLinkRecorder.getInstance().commitLinkRecord("LINK_SOCIAL_CHAT_WITHOUT_STARTAPP");

		// Reports a performance event once, for a first refresh over 1000 ms.
		long costTime = System.currentTimeMillis() - createTimeMillis;
		if(!firstRefreshDone && costTime > 1000) {
            Behavor behavor = new Behavor();
            behavor.setBehaviourPro("SocialChat");
            behavor.setUserCaseID("SO-EX-201606160001");
			behavor.setSeedID("chatpageInitPerformance");
			behavor.setParam1(String.valueOf(costTime));
			LoggerFactory.getBehavorLogger().event(null,behavor);
		}

		firstRefreshDone = true;

		// The progress dialog is dismissed only while lastReadTime is positive.
		boolean dismiss = isMsgAvailable();
		if (dismiss)
			dismissProgressDialog();

		int oldSelection = 0;
		// lastItemCount is the size before a pull-to-load or unread load. Selecting the
		// new-minus-old position keeps the old top message in view: 20 messages plus 18 gives 38
		// and position 18 plus headers. It then goes back to -1.
		if (lastItemCount >= 0 && msgItems.size() > lastItemCount) {
			oldSelection = getPosInList(msgItems.size() - lastItemCount);
			chatListView.setSelectionFromTop(oldSelection, getHeaderHeight());
			traceLogger.debug("SocialSdk_chatapp", this.chatId + "set selection when refresh:" + lastItemCount);
			lastItemCount = -1;
		}
		// The first refresh shows the searched message if there is one, else the end.
		if (!hasLoadData) {
			if (msgItems.size() > 0) {
				if(searchSelectionIndex != -1) {
					traceLogger.debug("SocialSdk_chatapp_search", "set selection:" + getPosInList(searchSelectionIndex));
					// The adapter is set again before selecting, and lastReadTime is reset so the
					// dialog rule above no longer applies.
					chatListView.setAdapter(chatAdapter);
					this.chatListView.setSelection(getPosInList(searchSelectionIndex));
					lastReadTime = 0;
					searchSelectionIndex = -1;
				} else {
					this.chatListView.setSelection(getPosInList(msgItems.size()));
				}
			}
			hasLoadData = true;
			traceLogger.debug("SocialSdk_chatapp", " first refresh mHasLoadData = true");
		}

		if (msgItems.size() == 0)
		{
			disMissUnreadLayout();
			traceLogger.debug("SocialSdk_chatapp", this.chatId + "刷新列表结束，列表数目0");
		}
		else
		{
			int size = msgItems.size();
			if (size > 0)
			{
				traceLogger.debug("SocialSdk_chatapp", this.chatId + "刷新列表结束，列表数目"
						+ size + "第一条" + msgItems.get(0).record.clientMsgId
						+ "最后一条" + msgItems.get(size - 1).record.clientMsgId);
			}
		}

		// After a full load, the list scrolls to the end only while the page is not paused.
		// Otherwise only isEditMode is set.
		if (!notRefresh&&!isSearchRefresh) {
			if(!isPaused)
				jump2MessageEnd();
			else
				isEditMode = true;
		}

		// Search and unread loads then position with afterLoadAllUnread.
		if(isSearchRefresh){
			afterLoadAllUnread(oldSelection);
		}

		printTestTimeCost("refreshData done");
	}

    /**
     * Set by the first refreshData; later refreshes do not reposition the list on their own.
     */
    private boolean hasLoadData = false;

    /**
     * Size before a pull-to-load or unread load; -1 when none is pending.
     */
    private int lastItemCount = -1;

    private boolean isAtBottom = true;

    /**
     * Set when a full refresh comes while paused; onResume then clears it and syncs again.
     */
    private boolean isEditMode = false;

    @Background
	public void deleteMsgs(final Set<ChatMsgWrapperItem> set) {
		if (PatchProxy.proxy(new Object[] { set }, this, changeQuickRedirect51, false, "deleteMsgs(java.util.Set)", new Class[] { Set.class }, Void.TYPE).isSupported) {
			return;
		}

		// Runs in the background; cacheIds gathers the local ids of messages the chat service
		// keeps in its special cache.
		final ArrayList<ChatMsgObj> list = new ArrayList<>(set.size());
		final ArrayList<Long> cacheIds = new ArrayList<Long>(set.size());

		for (ChatMsgWrapperItem chatMsgItem : set) {
			list.add(chatMsgItem.record);
			// ids of messages held in the special cache, cleared after a successful delete
			boolean isSpecialMessage = this.chatService != null && chatMsgItem.record != null && this.chatService.shouldSpecialCacheMsg(this.chatType, chatMsgItem.record.bizType, null);
			if(isSpecialMessage){
				cacheIds.add(chatMsgItem.record.localId);
			}
		}

		// All records are deleted in one call; the progress dialog is dismissed whatever the
		// result.
		boolean isSuccess = MessageFactory.deleteMessages(list, this.chatId, this.chatType);
		dismissProgressDialog();
		// Only after success are media stopped, rows removed on the UI thread and cache ids
		// dropped; on failure the list stays as it was.
		if (isSuccess) {
            for (ChatMsgWrapperItem chatMsgItem : set) {
                onMediaMessageRemoved(chatMsgItem);
            }

			processDeleteResults(set);

			if(this.chatService != null && !cacheIds.isEmpty()){
				this.chatService.removeMsgTempCache(cacheIds);
			}
		}
	}

    @UiThread
	public void showTipVoiceLayout(boolean z) {
		if (PatchProxy.proxy(new Object[] { new Byte((z ? (byte) 1 : (byte) 0))}, this, changeQuickRedirect51, false, 
				"showTipVoiceLayout(boolean)", new Class[] { boolean.class }, Void.TYPE).isSupported) {

			return;
		}

		// Inflates the tip once and finds its parts.
		if(this.bottomLayout == null) {
			voiceTipsStub.inflate();
			bottomLayout = (APRelativeLayout) findViewById(R.id.chat_msg_voice_tips);
			bottomLayoutTwo = (APRelativeLayout) findViewById(R.id.chat_msg_voice_ear_noti);
			hintText = (APTextView) findViewById(R.id.chat_msg_voice_speaker_tv);
		}

		// true shows the earpiece notice, false the speaker hint.
		if(z) {
			bottomLayoutTwo.setVisibility(View.VISIBLE);
			hintText.setVisibility(View.GONE);
		}else{
			bottomLayoutTwo.setVisibility(View.GONE);
			hintText.setVisibility(View.VISIBLE);
		}
		bottomLayout.setVisibility(View.VISIBLE);

		// Any pending hide is replaced, so the tip stays 1500 ms after the last call.
		this.uiHandler.removeCallbacks(this.msgActivityHelper.hideTipsRunnable);
		this.uiHandler.postDelayed(this.msgActivityHelper.hideTipsRunnable, 1500);
	}

    @UiThread
	public void triggerContentEggsShow(boolean isBiz, String iconUrl) {
		if (PatchProxy.proxy(new Object[] { new Byte((isBiz?(byte)1:(byte)0)), iconUrl }, this, changeQuickRedirect51, false, "triggerContentEggsShow(boolean,java.lang.String)", new Class[] { Boolean.TYPE, String.class}, Void.TYPE).isSupported) {
			return;
		}

		// Business eggs and content eggs use different effect types.
		if(isBiz){
			EggMgr.getInstance().setEggTyle(EggMgr.EggType.BIZ);
		}else{
			EggMgr.getInstance().setEggTyle(EggMgr.EggType.CONTENT);
		}
		eggsEffectDisplayer.fireEggs(this.chatListView, iconUrl);

	}

    public final boolean isToolbarShown(View view) {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect51, false, 
				"isToolbarShown(android.view.View)", new Class[]{View.class}, Boolean.TYPE);
		if (result.isSupported) {
			return (Boolean) result.result;
		}
		// Visibility 0 is View.VISIBLE.
		if (view != null && view.getVisibility() == 0) {
			return true;
		}
		return false;
	}

    /**
     * Whether the message carries a video: the templates whose data ChatMsgWrapperItem reads as a
     * VideoMediaInfo (album and recorded videos, and their fire-mode forms), which isVideoInvalid
     * then checks.
     */
    public final boolean isVideoMsg(ChatMsgObj msgObj) {
        // Template codes of video messages, as they stand.
        String code = msgObj.templateCode;
        return "19".equals(code) || "25".equals(code) || "819".equals(code) || "825".equals(code)
                || "20".equals(code) || "820".equals(code);
    }

    /** Whether a toolbar or tip layout has been inflated and is showing. */
    public final boolean isViewVisible(APRelativeLayout layout) {
        // A null layout, never inflated, counts as not visible.
        return layout != null && layout.getVisibility() == View.VISIBLE;
    }

    public final boolean isVideoInvalid(ChatMsgWrapperItem chatMsgItem, boolean z) {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{chatMsgItem, new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect51, false, 
				"isVideoInvalid(com.alipay.mobile.chatapp.model.ChatMsgWrapperItem,boolean)", 
				new Class[]{ChatMsgWrapperItem.class, Boolean.TYPE}, Boolean.TYPE);
		if (result.isSupported) {
			return (Boolean) result.result;
		}
		// Messages with side 0 are never invalid.
		if (chatMsgItem.record.side == 0) {
			return false;
		}
		boolean mainVideoAvailable = getVideoService().isVideoAvailable(chatMsgItem.chatMsgTemplateData.videoMediaInfo.getVideo());
		boolean isVideoAvailable = getVideoService().isVideoAvailable(chatMsgItem.chatMsgTemplateData.videoMediaInfo.getVideoLocalForBigVideo());
		String video = chatMsgItem.chatMsgTemplateData.videoMediaInfo.getVideo();
		// z3 is true when the video path contains no "|".
		boolean z3 = !(video != null && video.contains("|"));
		// For a resend (z true) only the main file is checked: no "|" and no file gives true.
		// Otherwise the big-video file must also be missing and sendingState be 2.
		if (z) {
			if (z3 && !mainVideoAvailable) {
				return true;
			}
			return false;
		} else if (z3 && !isVideoAvailable && !mainVideoAvailable && chatMsgItem.record.sendingState == 2) {
			return true;
		} else {
			return false;
		}
	}

    public final boolean isSharingLocation(SyncLBSModel syncLBSModel) {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{syncLBSModel}, this, changeQuickRedirect51, false, 
				"isSharingLocation(com.alipay.mobile.socialcommonsdk.bizdata.chat.model.SyncLBSModel)", 
				new Class<?>[]{SyncLBSModel.class}, Boolean.TYPE);
		if (result.isSupported) {
			return (Boolean) result.result;
		}
		boolean sharing = false;
		// True when the signed-in user is among the sharers; a null list gives false.
		if (syncLBSModel.userList != null) {
			for (ShareLBS shareLBS : syncLBSModel.userList) {
				if (contactAccount.userId.equals(shareLBS.userId)) {
					sharing = true;
					break;
				}
			}
		}
		return sharing;
	}

    public final void disMissUnreadLayout() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect51, false, 
				"disMissUnreadLayout()", new Class[0], Void.TYPE).isSupported) {
			return;
		}
		if (this.unreadPromptLayout != null) {
			this.unreadPromptLayout.setVisibility(View.GONE);
		}
	}

    public final void sendGameSjb() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect51, false, 
				"sendGameSjb()", new Class[0], Void.TYPE).isSupported) {
			return;
		}
		this.refreshHandler2.post(new Runnable() {
			public static ChangeQuickRedirect changeQuickRedirect;
			public void run() {
				if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
					GameMediaInfo gameMediaInfo = new GameMediaInfo();
					// Game messages (templates "21", "22", "23") are built on refreshHandler2's
					// thread with a value from ChatHelperUtil.getRangeRandom(3) here and (6) in
					// sendGameSz.
					gameMediaInfo.v = ChatHelperUtil.getRangeRandom(3);
					ChatMsgObj createCommonMessage = MessageFactory.createCommonMessage(ChatMsgBaseActivity.this.chatId, ChatMsgBaseActivity.this.chatType, "21", gameMediaInfo, ChatMsgBaseActivity.this.getString(R.string.animation_emoji), null);
					if (createCommonMessage != null) {
						ChatMsgBaseActivity.this.addMsgItem(new ChatMsgWrapperItem(createCommonMessage, ChatMsgBaseActivity.this.contactAccount));
					}
				}
			}
		});
	}

    public final void sendGameSz() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect51, false,
				"sendGameSz()", new Class[0], Void.TYPE).isSupported) {
			return;
		}
		this.refreshHandler2.post(new Runnable() {
			public static ChangeQuickRedirect changeQuickRedirect;
			public void run() {
				if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
					GameMediaInfo gameMediaInfo = new GameMediaInfo();
					gameMediaInfo.v = ChatHelperUtil.getRangeRandom(6);
					ChatMsgObj createCommonMessage = MessageFactory.createCommonMessage(ChatMsgBaseActivity.this.chatId, ChatMsgBaseActivity.this.chatType, "22", gameMediaInfo, ChatMsgBaseActivity.this.getString(R.string.animation_emoji), null);
					if (createCommonMessage != null) {
						ChatMsgBaseActivity.this.addMsgItem(new ChatMsgWrapperItem(createCommonMessage, ChatMsgBaseActivity.this.contactAccount));
					}
				}
			}
		});
	}

    public final void sendGameLuckyer() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect51, false,
				"sendGameLuckyer()", new Class[0], Void.TYPE).isSupported) {
			return;
		}
		this.refreshHandler2.post(new Runnable() {
			public static ChangeQuickRedirect changeQuickRedirect;
			public void run() {
				if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
					// The subclass supplies the media info; null sends nothing.
					GameMediaInfo createGameLuckyerMediaInfo = ChatMsgBaseActivity.this.createGameLuckyerMediaInfo();
					if (createGameLuckyerMediaInfo != null) {
						ChatMsgObj createCommonMessage = MessageFactory.createCommonMessage(ChatMsgBaseActivity.this.chatId, ChatMsgBaseActivity.this.chatType, "23", createGameLuckyerMediaInfo, ChatMsgBaseActivity.this.getString(R.string.animation_emoji), null);
						if (createCommonMessage != null) {
							ChatMsgBaseActivity.this.addMsgItem(new ChatMsgWrapperItem(createCommonMessage, ChatMsgBaseActivity.this.contactAccount));
						}
					}
				}
			}
		});
	}

    public final boolean isCurrentPageContainsUnburnedTextMsg() {
		PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect51, false,
				"isCurrentPageContainsUnburnedTextMsg()", new Class[0], Boolean.TYPE);
		if (result.isSupported) {
			return (Boolean) result.result;
		}
		try {
			boolean containsMessage = false;
			// Visible positions include header rows, whose items are null and skipped; any
			// exception gives false.
			int firstVisiblePosition = this.chatListView.getFirstVisiblePosition();
			int lastVisiblePosition = this.chatListView.getLastVisiblePosition();
			while (true) {
				if (firstVisiblePosition <= lastVisiblePosition) {
					Object item = this.chatListView.getAdapter().getItem(firstVisiblePosition);
					// True for a visible template "811" message with side 0 whose fire-mode count
					// has started.
					if (item != null &&
							((ChatMsgWrapperItem) item).record.side == 0 &&
							((ChatMsgWrapperItem) item).fireModeMsgState.startCount &&
							"811".equals(((ChatMsgWrapperItem) item).record.templateCode)) {
						traceLogger.verbose("SocialSdk_chatapp_fire",
								"isCurrentPageContainsUnburnedMsg true");
						containsMessage = true;
						break;
					}
					firstVisiblePosition++;
				} else {
					traceLogger.verbose("SocialSdk_chatapp_fire",
							"isCurrentPageContainsUnburnedMsg false");
					break;
				}
			}
			return containsMessage;
		} catch (Exception e) {
			SocialLogger.error("SocialSdk_chatapp", e);
			traceLogger.verbose("SocialSdk_chatapp_fire",
					"isCurrentPageContainsUnburnedMsg false");
			return false;
		}
	}

    /**
     * When set, the location bar stays hidden even with sharers.
     */
    boolean lbsToolbarHidden;

    protected PhotoSelectTipPop photoSelectTip;

    /**
     * Chooses how updateLbsToolbar draws the bar: the user's own share (arrow) or others' share
     * (close icon).
     */
    protected boolean selfSharingLocation;

    protected String currentUserId;

    protected APRelativeVisbilityLayout announceBar;

    /**
     * Set only after message 102 is actually sent, never when refreshHandler2 is null.
     */
    private boolean recordsSyncRequested;

    /**
     * A link card that came while the keyboard was down; onKeyBoardShown shows it if still valid
     * and then clears it.
     */
    private Link2CardInfo linkCardInfo;

    @Override
    @UiThread
    public void onFireModeCountDownUpdate() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onFireModeCountDownUpdate()", new Class[0],
                void.class).isSupported) {
            return;
        }
        // Not run in choose_msg mode.
        if (!TextUtils.equals(actType, "choose_msg")) {
            try {
                int startIndex = chatListView.getFirstVisiblePosition();
                int endIndex = chatListView.getLastVisiblePosition();
                // Only visible rows with side 0 and a started count are rebound.
                for (int i = startIndex; i <= endIndex; i++) {
                    ChatMsgWrapperItem item = (ChatMsgWrapperItem) chatListView.getAdapter().getItem(i);
                    if (item == null) {
                        continue;
                    }
                    if (item.record.side != 0) {
                        continue;
                    }
                    //更新ui效果
                    if (item.fireModeMsgState.startCount) {
                        // Rebinding through getView with the current child view updates the row in
                        // place; i minus the first visible position is the child index.
                        View contentView = chatListView.getChildAt(i - startIndex);
                        contentView = chatListView.getAdapter().getView(i, contentView, chatListView);
                    }
                }
            } catch (Exception e) {
                traceLogger.error("SocialSdk_chatapp_fire", e);
            }
        }
    }

    public final void dismissAddFriendTips() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "dismissAddFriendTips()", new Class[0],
                void.class).isSupported) {
            return;
        }
        // Does nothing unless the bar exists and is visible.
        if (addFriendLayout == null || addFriendLayout.getVisibility() != View.VISIBLE) {
            return;
        }
        addFriendLayout.setVisibility(View.GONE);
    }

    public final boolean dismissPhotoPop() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "dismissPhotoPop()",
                new Class[0], boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // True when a photo tip was open and closed; onKeyDown then consumes Back.
        if (photoSelectTip != null && photoSelectTip.isShowing()) {
            photoSelectTip.dismiss();
            return true;
        }
        return false;
    }

    public final void sendVoiceSuccess() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "sendVoiceSuccess()", new Class[0],
                void.class).isSupported) {
            return;
        }
        // Plays the voice-upload sound.
        playMessageMedia("ali_upload_voice.wav");
    }

    public final void syncRecords() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "syncRecords()", new Class[0],
                void.class).isSupported) {
            return;
        }
    	// Message 102 goes only when the refresh handler exists.
    	if(refreshHandler2 != null){
			refreshHandler2.sendEmptyMessage(102);
			recordsSyncRequested = true;
    	}
    }

    /**
     * The announcement in the bar above the list (its stub is inflated on first use): it fades in
     * after the delay and hides about three seconds later; a tap opens the announcement. An empty
     * or dismissed announcement is not shown.
     */
    public void showAnnounceBar(String announcement, int delayTime) {
        // Empty text or a dismissed announcement shows nothing.
        if (TextUtils.isEmpty(announcement) || announceDismissed) {
            return;
        }
        // The stub is inflated once; a tap hides the bar and the keyboard.
        if (announceBar == null && announceStub != null) {
            announceBar = (APRelativeVisbilityLayout) announceStub.inflate();
            announceBar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    enterGroupAnnounce();
                }
            });
        }
        if (announceBar == null) {
            return;
        }
        TextView content = (TextView) announceBar.findViewById(R.id.chat_announce_content);
        if (content != null) {
            content.setText(announcement);
        }
        // The helper fades the bar in after delayTime and hides it 3000 ms later.
        msgActivityHelper.fadeInChatAnnounceLayout2(delayTime, 3000L);
    }

    public void enterGroupAnnounce() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "enterGroupAnnounce()", new Class[0],
                void.class).isSupported) {
            return;
        }
    	// Hides the bar and the keyboard; subclasses can add more.
    	if(announceBar != null){
    		announceBar.setVisibility(View.GONE);
    	}
    	KeyBoardUtil.hideKeyBoard(this, chatEditText);
    }

    public void initTipToolbar() {
        // Only marks that the tip toolbar has been handled.
        if (!addFriendTipsShown) {
            addFriendTipsShown = true;
        }
    }

    public boolean isStranger() {
        return false;
    }

    public final void dismissQuickTransferTextView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "dismissQuickTransferTextView()",
                new Class[0], void.class).isSupported) {
            return;
        }
        // Cancels a pending runnable and hides the quick-transfer text.
        if (pendingRunnable != null) {
            uiHandler.removeCallbacks(pendingRunnable);
        }
        if (quickTransferText != null) {
            quickTransferText.setVisibility(View.GONE);
        }
    }

    public DaoOpBase getDaoOp() {
		PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getSessionDaoOp()",
				new Class[0], DaoOpBase.class);
		if (result.isSupported) {
			return (DaoOpBase) result.result;
		}
		// The recent-session DAO by default; storeDraft casts it by chat type.
		return (RecentSessionDaoOp) UserIndependentCache.getCacheObj(RecentSessionDaoOp.class);
	}

    public final String getShareLocationSessionId() {
		return chatId;
	}

    public final void shareBusinessCard(final ContactAccount contactAccount) {
        if (PatchProxy.proxy(new Object[]{contactAccount}, this, changeQuickRedirect, false,
                "shareBusinessCard(com.alipay.mobile.framework.service.ext.contact.ContactAccount)",
                new Class[]{ContactAccount.class}, void.class).isSupported) {
            return;
        }
        SocialSdkShareService socialSdkShareService = (SocialSdkShareService) mApp.getMicroApplicationContext().findServiceByInterface(
                SocialSdkShareService.class.getName());
        SocialMediaMessage message = new SocialMediaMessage();
        TextObject textObject = new TextObject();
        textObject.text = String.format(getString(R.string.format_name_card_alert), contactAccount.getDisplayName());
        message.mediaObject = textObject;
        // The share dialog gets the subclass's target and shows an extra text field.
        ShareTarget shareTarget = getShareTarget();
        Bundle params = new Bundle();
        params.putSerializable("shareTarget", shareTarget);
        params.putBoolean("showExtra", true);
        socialSdkShareService.showShareDialog(message, params, new SocialSdkShareService.ShareResultHandler() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onShareSucceed(Bundle result) {
                if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false,
                        "onShareSucceed(android.os.Bundle)", new Class[]{Bundle.class}, void.class).isSupported) {
                    return;
                }
                // On success the card is sent, then any extra text, then a sent toast.
                sendNameCardMsg(contactAccount);
                String extra = null;

                if (result != null) {
                    extra = result.getString("extra");
                }

                if (!TextUtils.isEmpty(extra)) {
                    sendTextMsg(extra);
                }

                toast(getString(R.string.had_send), Toast.LENGTH_SHORT);
            }

            @Override
            public void onShareCanceled(Bundle result) {
            }

            @Override
            public boolean onTargetSelected(Activity activity, Bundle bundle) {
                return false;
            }
        });
    }

    @Override
    public final void onAudioPlayEnd() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onAudioPlayEnd()", new Class[0],
                void.class).isSupported) {
            return;
        }
        // Plays the play-end sound.
        playMessageMedia("ali_play_end.wav");
    }

    @Background
    public void updateShareLocation(double tempLat, double tempLon) {
        if (PatchProxy.proxy(new Object[]{new Double(tempLat), new Double(tempLon)}, this, changeQuickRedirect, false,
                "updateShareLocation(double,double)", new Class[]{double.class, double.class}, void.class).isSupported) {
            return;
        }
        // Runs in the background and uploads the new point of this chat's share.
        LbsShareUtil.updateShareLocation(chatType, chatId, tempLat, tempLon);

    }

    @Override
    public final void onCancelSend(int position) {
        if (PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, "onCancelSend(int)",
                new Class[]{int.class}, void.class).isSupported) {
            return;
        }
        // position must be a valid index in msgItems.
        final ChatMsgObj record = msgItems.get(position).record;
        if (!PatchProxy.proxy(new Object[]{record}, this, changeQuickRedirect, false,
                "cancelSendMsg(com.alipay.mobile.socialcommonsdk.bizdata.chat.model.ChatMsgObj)",
                new Class[]{ChatMsgObj.class}, void.class).isSupported && record != null) {
            // Posting through refreshHandler2 first lets removal wait behind work already queued
            // there. The list itself is then changed on the UI thread, where the adapter reads it.
            refreshHandler2.post(new Runnable() {
                @Override
                public void run() {
                    // 取消发送：将该消息从列表中移除并刷新
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Scans from the end and removes every row holding this same record
                            // object, so indices not yet visited stay valid.
                            for (int index = msgItems.size() - 1; index >= 0; index--) {
                                if (msgItems.get(index).record == record) {
                                    msgItems.remove(index);
                                }
                            }
                            chatAdapter.notifyDataAndRefreshTime();
                        }
                    });
                }
            });
        }
    }

    @Override
    public final void onClickImageListener(ChatMsgWrapperItem item) {
        if (PatchProxy.proxy(new Object[]{item}, this, changeQuickRedirect, false,
                "onClickImageListener(com.alipay.mobile.chatapp.model.ChatMsgWrapperItem)",
                new Class[]{ChatMsgWrapperItem.class}, void.class).isSupported) {
            return;
        }
        // Passes the tapped image to the subclass.
        onClickImage(item);
    }

    public final void showLinkCardPop(Link2CardInfo entity) {
        if (PatchProxy.proxy(new Object[]{entity}, this, changeQuickRedirect, false,
                "showLinkCardPop(com.alipay.mobile.personalbase.model.Link2CardInfo)", new Class[]{Link2CardInfo.class},
                void.class).isSupported) {
            return;
        }
        // While the keyboard shows, the pop appears at once with the config's show time; otherwise
        // the card waits in linkCardInfo for onKeyBoardShown.
        if (isAppStageOpen) {
            if (link2CardPopManager == null) {
                link2CardPopManager = new Link2CardPopManager(this, this);
            }
            link2CardPopManager.showPop(entity, bottomButtonLine, link2CardConfig.link2CardshowTime, chatEditText.getText().toString());
        } else {
            linkCardInfo = entity;
        }
    }

    @UiThread
    public void updateLbsToolbar(SyncLBSModel data) {
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false,
                "updateLbsToolbar(com.alipay.mobile.socialcommonsdk.bizdata.chat.model.SyncLBSModel)",
                new Class[]{SyncLBSModel.class}, void.class).isSupported) {
            return;
        }
        // Runs on the UI thread.
        traceLogger.debug("SocialSdk_chatapp", "updateLbsToolbar:" + (data == null ? "syncLBSModel null" : data.command.operation));
        
        // No state or "disable" hides the bar and clears the own-share flag.
        if (data == null || "disable".equalsIgnoreCase(data.command.operation)) {
            selfSharingLocation = false;
            if (contentLayout != null) {
                contentLayout.setVisibility(View.GONE);
            }
            chatAdapter.notifyDataAndRefreshTime();
        } else {
                // A stored state without a user list counts as one with no users.
                List<ShareLBS> shareLBSList = data.userList != null ? data.userList : new ArrayList<ShareLBS>();
                // Fills shareLocationUsers and hasPendingState from the list.
                updateShareLocationPage(shareLBSList, new ArrayList<String>(shareLBSList.size()));
                // 首次使用时加载位置共享条
                if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "inflateLbsToolbar()",
                        new Class[0], void.class).isSupported && contentLayout == null) {
                    // The bar is inflated once; the icon and the bar both go to onClick.
                    contentLayout = (APRelativeLayout) lbsToolbarStub.inflate();
                    lbsToolbarCenterText = (APTextView) contentLayout.findViewById(R.id.lbs_toobar_center_tv);
                    lbsToolbarImage = (APImageView) contentLayout.findViewById(R.id.lbs_toobar_right_iv);
                    lbsToolbarImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ChatMsgBaseActivity.this.onClick(v);
                        }
                    });
                    contentLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ChatMsgBaseActivity.this.onClick(v);
                        }
                    });
                }

                // The bar is drawn only when it exists and someone is sharing.
                if (contentLayout != null && shareLocationUsers != null && shareLocationUsers.size() != 0) {
                    traceLogger.debug("SocialSdk_chatapp", "mLBSShareUsers.size() = " + shareLocationUsers.size());
                    if (selfSharingLocation) {
                        String memberStr = getString(R.string.you_share_location);
                        // lbsToolbarHidden keeps the bar gone while everything else is updated.
                        contentLayout.setVisibility(lbsToolbarHidden?View.GONE:View.VISIBLE);
                        // A visible funds bar is hidden so only one bar shows.
                        if(isViewVisible(fundsToolbarLayout)){
                        	fundsToolbarLayout.setVisibility(View.GONE);
                        }
                        contentLayout.setBackgroundResource(R.drawable.lbs_tip_bg_self);
                        int size = getResources().getDimensionPixelSize(R.dimen.chat_toolbar_right_w_h);
                        StateListDrawable stateListDrawable = IconUtils.getIconListDrawable(
                                this,
                                size,
                                getResources().getColor(R.color.toolbar_lbs_arrow_normal),
                                getResources().getColor(R.color.toolbar_lbs_arrow_press),
                                getResources().getColor(R.color.toolbar_lbs_arrow_press),
                                getResources().getColor(R.color.toolbar_lbs_arrow_press),
                                com.alipay.mobile.antui.R.string.iconfont_right_arrow);
                        lbsToolbarImage.setImageDrawable(stateListDrawable);
                        lbsToolbarImage.setContentDescription(getString(R.string.share_location_bar_right_description_share));
                        lbsToolbarCenterText.setText(memberStr);
                    } else {
                        String memberStr;
                        // Several sharers give a count and a suffix, for example "3" plus the
                        // people text; one sharer gives their name and a suffix.
                        if (shareLocationUsers.size() > 1) {
                            memberStr = shareLocationUsers.size() + getString(R.string.share_location_people_size);
                        } else {
                            memberStr = shareLocationUsers.get(0).getName() + getString(R.string.someone_share_location);
                        }
                        contentLayout.setVisibility(lbsToolbarHidden?View.GONE:View.VISIBLE);
                        if(isViewVisible(fundsToolbarLayout)){
                        	fundsToolbarLayout.setVisibility(View.GONE);
                        }
                        contentLayout.setBackgroundResource(R.drawable.lbs_tip_bg_other);
                        int closeSize = getResources().getDimensionPixelSize(R.dimen.chat_toolbar_right_w_h);
                        StateListDrawable closeDrawable = IconUtils.getIconListDrawable(
                                this,
                                closeSize,
                                getResources().getColor(R.color.toolbar_lbs_fund_close_normal),
                                getResources().getColor(R.color.toolbar_lbs_fund_close_press),
                                getResources().getColor(R.color.toolbar_lbs_fund_close_press),
                                getResources().getColor(R.color.toolbar_lbs_fund_close_press),
                                com.alipay.mobile.antui.R.string.iconfont_cancel);
                        lbsToolbarImage.setImageDrawable(closeDrawable);
                        lbsToolbarImage.setContentDescription(getString(R.string.share_location_bar_right_description_close));
                        lbsToolbarCenterText.setText(memberStr);
                    }
                    chatAdapter.notifyDataAndRefreshTime();
                }
        }
    }

    @Background
    public void storeDraft(String draft) {
        if (!PatchProxy.proxy(new Object[]{draft}, this, changeQuickRedirect, false,
                "storeDraft(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
            // Runs in the background. de is the draft without line breaks and spaces, used only to
            // tell whether it is empty; the draft is stored as typed.
            String de = null;
            if (draft != null) {
                de = draft.replaceAll("\\n", "");
                de = de.replaceAll(" ", "");
            }
            String sessionId = getSessionId();
            boolean needsUpdate = false;
            // Without a session row, only a non-empty draft is written.
            if (recentSession == null) {
                needsUpdate = !TextUtils.isEmpty(de);
            } else {
                // With a session row, a write needs a draft on one side or this chat as the marked
                // one, and a change: stored "hi" and draft "hi" write nothing, stored "hi" and
                // draft "" clear it.
                needsUpdate = (!TextUtils.isEmpty(recentSession.draft) || !TextUtils.isEmpty(de)
                        || TextUtils.equals(chatIdSuffix, chatId + chatType))
                        && (TextUtils.isEmpty(recentSession.draft) || TextUtils.isEmpty(draft)
                        || !draft.equals(recentSession.draft));
            }

            if (needsUpdate) {
                DaoOpBase dao = getDaoOp();
                // A non-empty draft is stored and marks this chat; an empty one clears the stored
                // draft and the mark.
                if (!TextUtils.isEmpty(de)) {
                    chatIdSuffix = chatId + chatType;
                    if (TextUtils.equals(chatType, "1")
                            || TextUtils.equals(chatType, "2")) {
                        ((RecentSessionDaoOp) dao).operateRecentSession(sessionId, chatType, chatId, "draft", draft, false);
                    } else if (TextUtils.equals(chatType, "3")) {
                        ((DiscussionRecentSessionDaoOp) dao).operateRecentSession(sessionId, chatType, chatId, "draft", draft,
                                false);
                    }
                } else {
                    chatIdSuffix = null;
                    if (TextUtils.equals(chatType, "1")
                            || TextUtils.equals(chatType, "2")) {
                        ((RecentSessionDaoOp) dao).operateRecentSession(sessionId, chatType, chatId, "draft", "", true);
                    } else if (TextUtils.equals(chatType, "3")) {
                        ((DiscussionRecentSessionDaoOp) dao).operateRecentSession(sessionId, chatType, chatId, "draft", "", true);
                    }
                }
            }
        }
    }

    @Override
    public final void onVoiceRecordSucessUpLoad(String clientMsgId, int recordTime) {
        if (!PatchProxy.proxy(new Object[]{clientMsgId, Integer.valueOf(recordTime)}, this,
                changeQuickRedirect, false, "onVoiceRecordSucessUpLoad(java.lang.String,int)",
                new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported) {
            // The upload path passes its client message id to sendVoiceMsg.
            sendVoiceMsg(clientMsgId, recordTime, true);
        }
    }

    @Background
    public void closeShareLocationBackGround(String chatId, String sessionID) {
        if (!PatchProxy.proxy(new Object[]{chatId, sessionID}, this, changeQuickRedirect, false,
                "closeShareLocationBackGround(java.lang.String,java.lang.String)", new Class[]{String.class, String.class},
                Void.TYPE).isSupported) {
            // Runs in the background and closes the share for the given chat.
            LbsShareUtil.closeShareLocation(chatId, sessionID);
        }
    }

    @UiThread
    public void addSendingMsgList2List(List<ChatMsgWrapperItem> chatMsgItemList) {
        if (!PatchProxy.proxy(new Object[]{chatMsgItemList}, this, changeQuickRedirect, false,
                "addSendingMsgList2List(java.util.List)", new Class[]{List.class}, Void.TYPE).isSupported) {
            // Runs on the UI thread; null or empty lists do nothing.
            if (chatMsgItemList != null && chatMsgItemList.size() != 0) {
                for (ChatMsgWrapperItem msg : chatMsgItemList) {
                    // Matching uses equals. A new message is added at the end, and one already
                    // last has its fields copied into the row. One elsewhere is moved to the end.
                    int pos = msgItems.indexOf(msg);
                    if (pos == -1) {
                        msgItems.add(msg);
                        traceLogger.debug("SocialSdk_chatapp", "sending msg add to list and send");
                    } else if (pos == msgItems.size() - 1) {
                        traceLogger.debug("SocialSdk_chatapp", "contain same msg but at end replace it");
                        copyItemFields(msgItems.get(pos), msg);
                    } else {
                        traceLogger.debug("SocialSdk_chatapp", "contain same msg add to end pos:" + pos);
                        msgItems.remove(pos);
                        msgItems.add(msg);
                    }
                }
                // The list then jumps to the last row whatever was shown.
                chatAdapter.notifyDataAndRefreshTime();
                if (msgItems.size() > 0) {
                    traceLogger.debug("SocialSdk_chatapp", "set selection when send msg");
                    chatListView.setSelection(getPosInList(msgItems.size()));
                }
            }
        }
    }

    public final void createImageMsg(List<PhotoInfo> images, String imageSourceUrl) {
        if (!PatchProxy.proxy(new Object[]{images, imageSourceUrl}, this, changeQuickRedirect, false,
                "createImageMsg(java.util.List,java.lang.String)", new Class[]{List.class, String.class}, Void.TYPE)
                .isSupported) {
            ArrayList<ChatMsgObj> sendingMsgItems = new ArrayList<>();
            ArrayList<VideoMediaInfo> videos = new ArrayList<>();
            // Media type 2 is a video and goes to compressVideos after the images; type 0 with a
            // path is an image.
            for (PhotoInfo photoInfo : images) {
                String path;
                if (2 == photoInfo.getMediaType()) {
                    VideoMediaInfo video = new VideoMediaInfo();
                    video.setVideo(photoInfo.getPhotoPath());
                    video.setH(photoInfo.getVideoHeight());
                    video.setW(photoInfo.getVideoWidth());
                    videos.add(video);
                } else if (photoInfo.getMediaType() == 0
                        && !TextUtils.isEmpty(path = photoInfo.getPhotoPath())) {
                    // Non-gif images become image messages; ".gif" paths become animated emotions.
                    if (photoInfo.getMediaType() == 0 && !path.endsWith(".gif")) {
                        ImageMediaInfo imageMediaInfo = new ImageMediaInfo();
                        Uri uri = Uri.parse(path);
                        if ("file".equalsIgnoreCase(uri.getScheme())) {
                            path = path.replaceFirst(uri.getScheme() + "://", "");
                        }

                        imageMediaInfo.setS(imageSourceUrl);
                        imageMediaInfo.setI(path);
                        int tw = 0;
                        int th = 0;
                        // Target width and height come from the image service; without them w and
                        // h stay 0.
                        int[] des = imageService.calculateDesWidthHeight(path);
                        if (des != null) {
                            tw = des[0];
                            th = des[1];
                            imageMediaInfo.setW(tw);
                            imageMediaInfo.setH(th);
                        }

                        // A very tall image (relative to the screen) is sent at original size.
                        if (!"originalImage".equals(imageSourceUrl)
                                && FalconImageProxy.isSuperHeight(tw, th, bgWidth, bgHeight) != 0) {
                            imageMediaInfo.setS("originalImage");
                        }
                        sendingMsgItems.add(
                                MessageFactory.getImageMsg(chatId, chatType, imageMediaInfo, chatState.fireMode));
                    } else {
                        // 勾选图片发送动态表情
                        EmotionMediaInfo emotionMediaInfo = new EmotionMediaInfo();
                        Uri uri = Uri.parse(path);
                        emotionMediaInfo.localPath = uri.getPath();
                        emotionMediaInfo.setW(photoInfo.getPhotoWidth());
                        emotionMediaInfo.setH(photoInfo.getPhotoHeight());
                        // The emotion id is the file's MD5, under the package "FavoriteEmotion",
                        // with template "13".
                        emotionMediaInfo.emotionId = FileUtils.md5sum(new File(emotionMediaInfo.localPath));
                        emotionMediaInfo.hasGif = true;
                        emotionMediaInfo.packageId = "FavoriteEmotion";
                        emotionMediaInfo.gifSize = photoInfo.getPhotoSize();
                        sendingMsgItems.add(MessageFactory.getCommonMsg(chatType, "13",
                                emotionMediaInfo, "[\u52a8\u753b\u8868\u60c5]"));
                    }
                }
            }

            if (sendingMsgItems.size() > 0) {
                // All images are stored in one call; the returned messages are shown together.
                List<ChatMsgObj> addedMsgItems = MessageFactory.addMessage(sendingMsgItems, chatType, chatId);
                List<ChatMsgWrapperItem> sendingChatMsgItems = new ArrayList<>();
                for (ChatMsgObj msg : addedMsgItems) {
                    sendingChatMsgItems.add(new ChatMsgWrapperItem(msg, contactAccount));
                }
                addSendingMsgList2List(sendingChatMsgItems);
            }

            if (videos.size() > 0) {
                compressVideos(videos);
            }
        }
    }

    @UiThread
    public void processDeleteResults(Set<ChatMsgWrapperItem> deletedChatMsgItems) {
        if (!PatchProxy.proxy(new Object[]{deletedChatMsgItems}, this, changeQuickRedirect, false,
                "processDeleteResults(java.util.Set)", new Class[]{Set.class}, Void.TYPE).isSupported) {
            // Runs on the UI thread; a null set removes nothing, but multi-select still ends.
            if (deletedChatMsgItems != null) {
                msgItems.removeAll(deletedChatMsgItems);
                chatAdapter.notifyDataAndRefreshTime();
            }
            change2OpMoreMode(false);
        }
    }

    public final void setHeaderViewLayout(boolean display) {
        if (!PatchProxy.proxy(new Object[]{Byte.valueOf((byte) (display ? 1 : 0))}, this, changeQuickRedirect,
                false, "setHeaderViewLayout(boolean)", new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            // The header shows only while older messages remain (see setHasMore).
            if (display) {
                headerView.setVisibility(View.VISIBLE);
            } else {
                headerView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public final void onCheckBoxChange() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onCheckBoxChange()",
                new Class[0], Void.TYPE).isSupported) {
            if (forwardButton != null) {
                // The three action buttons are created together with forwardButton, so the null
                // check on forwardButton covers all of them. They are enabled only while at least
                // one item is checked.
                if (chatAdapter.checkedItems.size() > 0) {
                    forwardButton.setEnabled(true);
                    collectButton.setEnabled(true);
                    deleteButton.setEnabled(true);
                } else {
                    forwardButton.setEnabled(false);
                    collectButton.setEnabled(false);
                    deleteButton.setEnabled(false);
                }
            }
        }
    }

    @Override
    public final void onReloadMsgObj(int pos) {
        if (!PatchProxy.proxy(new Object[]{Integer.valueOf(pos)}, this, changeQuickRedirect, false,
                "onReloadMsgObj(int)", new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            // pos must be a valid index in msgItems.
            ChatMsgWrapperItem chatMsgWrapperItem = msgItems.get(pos);
            if (chatMsgWrapperItem != null && chatMsgWrapperItem.chatMsgTemplateData != null
                    && chatMsgWrapperItem.chatMsgTemplateData.voice != null) {
                String voiceUrl = chatMsgWrapperItem.chatMsgTemplateData.voice.getV();
                String clientMsgId = chatMsgWrapperItem.record.clientMsgId;
                // reload the voice file and mark the message as loading once the download is submitted
                if (!PatchProxy.proxy(new Object[]{clientMsgId, voiceUrl, chatMsgWrapperItem}, this, changeQuickRedirect,
                        false,
                        "reLoadVoice(java.lang.String,java.lang.String,com.alipay.mobile.chatapp.model.ChatMsgWrapperItem)",
                        new Class[]{String.class, String.class, ChatMsgWrapperItem.class}, Void.TYPE).isSupported
                        && !TextUtils.isEmpty(voiceUrl)
                        && audioService.submitAudioDownloadTask(voiceUrl,
                        new ChatMsgBaseActivity$55(this, clientMsgId, chatMsgWrapperItem),
                        MultiCleanTag.generateId(chatType, chatId)) != null) {
                    updateVoiceMessage(clientMsgId, 1, chatMsgWrapperItem);
                }
            }
        }
    }

    @Override
    public final void onLBSSendLocMsgClick(ChatMsgWrapperItem chatMsgWrapperItem) {
        if (!PatchProxy.proxy(new Object[]{chatMsgWrapperItem}, this, changeQuickRedirect, false,
                "onLBSSendLocMsgClick(com.alipay.mobile.chatapp.model.ChatMsgWrapperItem)",
                new Class[]{ChatMsgWrapperItem.class}, Void.TYPE).isSupported) {
            Bundle bundle = new Bundle();
            // The POI detail page gets the message id, coordinates from the link, the card's name,
            // address and image, and the sender, chat and user ids.
            bundle.putString("identify", chatMsgWrapperItem.record.clientMsgId);
            String link = chatMsgWrapperItem.record.link;
            String lat = MsgActivityHelper.getLatitudeFromLink(link);
            String lon = MsgActivityHelper.getLongitudeFromLink(link) + "";
            bundle.putString("lat", lat);
            bundle.putString("long", lon);
            LBSCardMediaInfo locationCard = chatMsgWrapperItem.chatMsgTemplateData.mLBSCardMediaInfo;
            bundle.putString("n", locationCard.getD());
            bundle.putString("addr", locationCard.getP());
            bundle.putString("i", locationCard.getImg());

            bundle.putString("uid", chatMsgWrapperItem.account.userId);
            bundle.putString("logId", chatMsgWrapperItem.account.getLoginId());
            bundle.putString("gid", chatId);
            bundle.putString("usertype", chatType);
            bundle.putString("currentUserId", contactAccount.userId);
            PoiSelectService poiSelectService = (PoiSelectService) AlipayApplication.getInstance()
                    .getMicroApplicationContext().findServiceByInterface(PoiSelectService.class.getName());
            poiSelectService.startPoiDetail(bundle, new PoiExtExecutor() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public final void addShareUser(String s) {
                    if (!PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect, false,
                            "addShareUser(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
                        traceLogger.debug("SocialSdk_chatapp", "PoiExtExecutor addShareUser");
                        // A new sharer refreshes the location bar.
                        ChatMsgBaseActivity.this.refreshLbsToolbar();
                    }
                }

                @Override
                public final void collectLocation(List<Map<String, String>> list) {
                    if (!PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false,
                            "collectLocation(java.util.List)", new Class[]{List.class}, Void.TYPE).isSupported) {
                        collectLocationFavorite(ChatMsgBaseActivity.this, list);
                    }
                }

                @Override
                public final void sendToFriend(String param, String title, String logo) {
                    if (!PatchProxy.proxy(new Object[]{param, title, logo}, this, changeQuickRedirect, false,
                            "sendToFriend(java.lang.String,java.lang.String,java.lang.String)",
                            new Class[]{String.class, String.class, String.class}, Void.TYPE).isSupported) {
                        selectAndSendToFriend(ChatMsgBaseActivity.this, param, title, logo);
                    }
                }
            });
        }
    }

    public final void sendNameCardMsg(final ContactAccount account) {
        if (!PatchProxy.proxy(new Object[]{account}, this, changeQuickRedirect, false,
                "sendNameCardMsg(com.alipay.mobile.framework.service.ext.contact.ContactAccount)",
                new Class[]{ContactAccount.class}, Void.TYPE).isSupported) {
            // The card is built and sent on refreshHandler2's thread, not on the caller's. If no
            // message is created, nothing is sent.
            refreshHandler2.post(new Runnable() {
                //发送名片内容
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public final void run() {
                    if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()",
                            new Class[0], Void.TYPE).isSupported) {
                        // The card holds the contact's image, id and nickname; its link opens the
                        // contact's profile.
                        NameCardMediaInfo nameCardMediaInfo = new NameCardMediaInfo();
                        nameCardMediaInfo.setI(account.headImageUrl);
                        nameCardMediaInfo.setUid(account.userId);
                        nameCardMediaInfo.setN(account.nickName);
                        StringBuilder profileString = new StringBuilder();
                        profileString.append("alipays://platformapi/startapp?appId=20000253&actionType=profile&userId=");
                        profileString.append(account.getUserId());
                        profileString.append("&loginId=");
                        profileString.append(account.getLoginId());
                        profileString.append("&source=by_visiting_card");
                        // Template "17" with the card text; a null message is dropped.
                        ChatMsgObj msg = MessageFactory.createCommonMessage(chatId, chatType, "17",
                                nameCardMediaInfo, ChatMsgBaseActivity.this.getString(R.string.card),
                                profileString.toString());
                        if (msg != null) {
                            ChatMsgWrapperItem wrapper = new ChatMsgWrapperItem(msg, contactAccount);
                            addMsgItem(wrapper);
                        }
                    }
                }
            });
        }
    }

    @SuppressLint(value = {"NewApi"})
    public final void copy2Clipboard(String des) {
        if (!PatchProxy.proxy(new Object[]{des}, this, changeQuickRedirect, false,
                "copy2Clipboard(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
            boolean success = false;
            SpmLogger.spmClick("a21.b371.c957.d2361", "2", chatType, null, null);
            // The ClipData API is used from Honeycomb on; if it fails or the SDK is older, the old
            // text clipboard is used.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                try {
                    ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText(null, des);
                    clipboard.setPrimaryClip(clip);
                    success = true;
                } catch (Exception e) {
                    SocialLogger.error("SocialSdk_chatapp", e);
                }
            }

            if (!success) {
                try {
                    android.text.ClipboardManager clipboardManager = (android.text.ClipboardManager) getSystemService(
                            CLIPBOARD_SERVICE);
                    clipboardManager.setText(des);
                } catch (Exception e) {
                    SocialLogger.error("SocialSdk_chatapp", e);
                }
            }
        }
    }

    /** The ignore view of a message from an app: that app's messages are shielded (rejectMsg). */
    public void onItemIndexClick(int position) {
        // Out-of-range positions and rows without template data are ignored.
        if (position >= 0 && position < msgItems.size() && msgItems.get(position).chatMsgTemplateData != null) {
            rejectMsg(msgItems.get(position).chatMsgTemplateData.ignoreId, 1);
        }
    }

    @Background
    public void rejectMsg(String contactId, int value) {
        if (!PatchProxy.proxy(new Object[]{contactId, Integer.valueOf(value)}, this, changeQuickRedirect,
                false, "rejectMsg(java.lang.String,int)", new Class[]{String.class, Integer.TYPE}, Void.TYPE)
                .isSupported) {
            // Runs in the background with a progress dialog; the RPC switch stores ignoreValue for
            // the app id.
            showProgressDialog(null);
            RpcService service = (RpcService) AlipayApplication.getInstance().getMicroApplicationContext()
                    .findServiceByInterface(RpcService.class.getName());
            IgnoreSwitchRpcService proxy =
                    service.getRpcProxy(IgnoreSwitchRpcService.class);
            IgnoreSwitchReqPB reqPB = new IgnoreSwitchReqPB();
            reqPB.ignoreValue = value;
            reqPB.appId = contactId;
            try {
                BaseRpcResultPB result = proxy.setIgnoreSwitch(reqPB);
                dismissProgressDialog();
                // The server's memo is shown; a null result shows the failure text.
                if (result != null) {
                    toast(result.memo, 0);
                } else {
                    toast(getString(R.string.reject_set_failed), 0);
                }
            } catch (RpcException e) {
                // The dialog is dismissed before the RPC error is thrown on.
                dismissProgressDialog();
                throw e;
            }
        }
    }

    public static ChangeQuickRedirect patchRedirect;

    protected APLinearLayout bottomOpLayout;

    protected APImageView actionIconView;

    protected APLinearLayout extraInfoLayout;

    protected boolean isChatActive;

    private View listHeaderView;

    protected APRelativeLayout hintLayout;

    protected APImageView hintIcon;

    protected int unreadOffset = 0;

    protected int loadCount = 0;

    protected String locateMsgId = null;

    protected boolean isFirstLoad = true;

    protected boolean isLoading = false;

    public final void addFriend(ContactAccount contactAccount) {
		if (!PatchProxy.proxy(new Object[]{contactAccount}, this, patchRedirect, false,
				"addFriend(com.alipay.mobile.framework.service.ext.contact.ContactAccount)",
				new Class[]{ContactAccount.class}, void.class).isSupported) {
			Bundle bundle = new Bundle();
			// The account is marked with the chat as its source.
			contactAccount.sourceDec = "by_mobilechat";
			bundle.putSerializable("aliaccount", contactAccount);

			//日志需要，加入标记位
			final String sourceBizType = getBizTypeFromLastMsg();
			// The last message's biz type is logged with the request.
			bundle.putString("source_biz_type", sourceBizType);

			contactService.addFriendDialog(bundle, new AddFriendVerifyCallBack() {
				public static ChangeQuickRedirect patchRedirect;

				@Override
				public void addFriendButtonCallBack(String uid, int status,
						Bundle bundle) {
					if (!PatchProxy.proxy(new Object[]{uid, new Integer(status), bundle}, this, patchRedirect, false,
							"addFriendButtonCallBack(java.lang.String,int,android.os.Bundle)",
							new Class[]{String.class, int.class, Bundle.class}, void.class).isSupported && status == 2) {
						// Status 2 from the dialog is logged as an RPC request.
						LogAgentUtil.logAddFriend(sourceBizType, "by_rpc");
					}
				}
			});
			// Opening the dialog is logged at once.
			LogAgentUtil.logAddFriend(sourceBizType, "by_alert");
		}
	}

    public String getAtUsers(final String inputedText){
        // Default: no @ members; group pages return them.
        return null;
    }

    public final void sendTextMsg(final String txt) {
		if (!PatchProxy.proxy(new Object[]{txt}, this, patchRedirect, false, "sendTextMsg(java.lang.String)",
				new Class[]{String.class}, void.class).isSupported) {
			// The message is built and added on refreshHandler2's thread, not directly in the
			// caller.
			this.refreshHandler2.post(new Runnable() {
				public static ChangeQuickRedirect patchRedirect;

				@Override
				public void run() {
					if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "run()", new Class[0], void.class).isSupported) {
						// Starts the send phase of the performance record.
						MainLinkRecorder.getInstance().startLinkRecordPhase("LINK_SOCIAL", "PHASE_SOCIAL_SEND");
						final ChatMsgObj chatMsgObj = MessageFactory.createTextMsg(
								ChatMsgBaseActivity.this.chatId,
								ChatMsgBaseActivity.this.chatType, txt, null,
								ChatMsgBaseActivity.this.getAtUsers(txt),
								ChatMsgBaseActivity.this.chatState.fireMode);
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
										// 100 ms after showing, the sent text is checked for a
										// content egg.
										ChatMsgBaseActivity.this.triggerContentEggsShow(false, txt);
									}
								}
							}, 100L);
						}
					}
				}
			});
		}
	}

    @Background
	public void collectBrowseImage(final List<PhotoInfo> viewInfos) {
		if (!PatchProxy.proxy(new Object[]{viewInfos}, this, ChatMsgBaseActivity.patchRedirect, false,
				"collectBrowseImage(java.util.List)", new Class[]{List.class}, void.class).isSupported) {
			// Runs in the background with a progress dialog; failure shows a toast.
			showProgressDialog(null);
			final boolean success = getChatImageOperation().collectBrowseImage(viewInfos, this,
					getFavoriteService());
			dismissProgressDialog();
			if (!success) {
			    toast(getString(R.string.collect_error), 1);
			}
		}
	}

    public final void change2OpMoreMode(boolean refreshMoreOP) {
		// Does nothing when already in the asked mode: true while stage 7, or false otherwise.
		if (!PatchProxy.proxy(new Object[]{new Byte(refreshMoreOP ? (byte) 1 : (byte) 0)}, this, patchRedirect, false,
				"change2OpMoreMode(boolean)", new Class[]{boolean.class}, void.class).isSupported
				&& refreshMoreOP != (bottomViewHelper.chatBottomStage == 7)) {
		    SpmLogger.spmClick("a21.b371.c957.d2361", "6", chatType, null, null);
			if (refreshMoreOP) {
				// Entering multi-select hides the keyboard, sets stage 7 and hides the title's
				// right button, and in types "2" and "3" also the left one.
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
				// Leaving it in find_msg mode goes to stage 6; otherwise the buttons return and
				// the voice or text stage comes back.
				if ("find_msg".equals(this.actType)) {
					bottomViewHelper.setChatBottomStage(6, chatState);
				} else {
					this.chatEditText.requestFocus();
					if(TextUtils.equals(chatType, "3") || TextUtils.equals(chatType, "2")) {
						titleBar.getLeftButton().setVisibility(View.VISIBLE);
					}
					titleBar.getRightButton().setVisibility(View.VISIBLE);

					if (voiceBtnLayout != null && voiceBtnLayout.getVisibility() == View.VISIBLE) {
						bottomViewHelper.setChatBottomStage(4, chatState);
					} else {
						bottomViewHelper.setChatBottomStage(1, chatState);
					}
				}
			}

			// The adapter shows or hides its check boxes.
			chatAdapter.setMultiMode(refreshMoreOP);
		}
	}

    public final int getPosInList(int index) {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(index)}, this, patchRedirect, false,
				"getPosInList(int)", new Class[]{int.class}, int.class);
		// Adds the header count: with 1 header, index 5 is list position 6.
		return result.isSupported ? ((Integer) result.result).intValue() : chatListView.getHeaderViewsCount() + index;
	}

    @AfterViews
	public void init() {
		if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "init()", new Class[0], void.class).isSupported) {
			// Without the image service or signed-in user the page closes.
			if (imageService == null) {
				traceLogger.error("SocialSdk_chatapp", "\u56fe\u7247ImageService\u4e3anull");
				finish();
			} else {
				UserInfo userInfo = BaseHelperUtil.obtainUserInfo();
				if (userInfo == null) {
					finish();
				} else {
					printTestTimeCost("init start");
					if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "registerInMessageCenter()",
							new Class[0], void.class).isSupported) {
						if (isFinishing()) {
							traceLogger.debug("SocialSdk_chatapp",
									chatId + "activity is close no need 2 registerInMessageCenter");
						} else {
							// Watches background changes and this chat's location updates, plus
							// the subclass's own message uris.
							dataSetNotificationService.registerContentObserver(
									Uri.parse("content://contactsdb/contact_relation/4"), true,
									this.msgActivityHelper.chatBackupObserver);
							registerInMessageCenterByType();
							String lbsUri = "content://share_lbs_update/lbs/" + chatType + "/" + chatId;
							dataSetNotificationService.registerContentObserver(Uri.parse(lbsUri), true,
									this.msgActivityHelper.lbsObserver);
						}
					}
					if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "handleSpecialConfigAsync()",
							new Class[0], void.class).isSupported) {
						// The special config check runs on an urgent background executor.
						ThreadExecutorUtil.acquireUrgentExecutor().execute(new SpecialConfigTask(this));
					}
					// Fills the user account from UserInfo if no account was loaded yet.
					if (contactAccount == null) {
						contactAccount = new ContactAccount();
						contactAccount.userId = userInfo.getUserId();
						contactAccount.headImageUrl = userInfo.getUserAvatar();
						contactAccount.name = userInfo.getRealNamed();
						contactAccount.nickName = userInfo.getNick();
					}
					// Loads the saved chat state before the adapter and bottom bar use it.
					chatState = ChatMsgSpManager.getChatState(this, contactAccount.userId, chatId, chatType);
					SocialLogger.info("SocialSdk_chatapp",
							"\u8fdb\u5165\u9875\u9762, \u662f\u5426\u9605\u540e\u5373\u711a: " + chatState.fireMode);
					redTipsBadge.setStyleAndMsgCount(BadgeStyle.POINT, 1);
					if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "initScreenSize()", new Class[0],
							void.class).isSupported) {
						DisplayMetrics metrics = new DisplayMetrics();
						getWindowManager().getDefaultDisplay().getMetrics(metrics);
						bgWidth = metrics.widthPixels;
						bgHeight = metrics.heightPixels;
					}
					chatListView.setOnTouchListener(this);
					// The adapter is given msgItems itself, so later list changes show after a
					// notify.
					chatAdapter = new ChatMsgAdapter(this, msgItems, chatType, chatId, chatService);
					chatAdapter.setServices(imageService, audioService, fileService);
					VideoViewManger.init(this, chatListView);
					headerView = getLayoutInflater().inflate(R.layout.chat_msg_list_header, null);
					listHeaderView = headerView.findViewById(R.id.chat_msg_header);
					// The header starts hidden and is added before setAdapter.
					setHeaderViewLayout(false);
					chatListView.addHeaderView(headerView);
					chatAdapter.chatListItemOperateListener = this;
					chatAdapter.locMsgClickListener = this;
					chatAdapter.shareMsgClickListener = this;
					chatAdapter.setSpanListeners(this.msgActivityHelper.linkClickListener,
							this.msgActivityHelper.appClickListener, this.msgActivityHelper.webClickListener);
					chatListView.setAdapter(chatAdapter);
					// Mode 1 is TRANSCRIPT_MODE_NORMAL: the list follows new rows only when
					// already at the end.
					chatListView.setTranscriptMode(1);
					bottomViewHelper = new ChatBottomViewHelper(emotionLayout, chatStageView, bottomMsgStageLayout,
							expressionBtn, bottomOpLayout, this, this.msgActivityHelper);
					stageControlBtn.setOnClickListener(this);
					expressionBtn.setOnClickListener(this);
					// The generated pages bind the input box and the stage button (chat_msg_edit,
					// chat_stage_control_btn) as chatEditText and stageControlBtn only.
					mChatEditText = chatEditText;
					chatStageControlBtn = stageControlBtn;
					ChatEditTextView editText = chatEditText;
					MsgActivityHelper helper = this.msgActivityHelper;
					PatchProxyResult watcherResult = PatchProxy.proxy(new Object[0], helper,
							MsgActivityHelper.patchRedirect, false, "getMsgTextWatcher()", new Class[0],
							TextWatcher.class);
					// Uses the helper's text watcher, or a patched one when the proxy supplies it.
					editText.addTextChangedListener(watcherResult.isSupported ? (TextWatcher) watcherResult.result
							: helper.new MsgEditTextWatcher());
					chatEditText.setOnChatEditTextTouchListener(this);
					chatEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
						public static ChangeQuickRedirect patchRedirect;

						@Override
						public void onFocusChange(View view, boolean hasFocus) {
							if (!PatchProxy.proxy(new Object[]{view, new Byte(hasFocus ? (byte) 1 : (byte) 0)}, this,
									patchRedirect, false, "onFocusChange(android.view.View,boolean)",
									new Class[]{View.class, boolean.class}, void.class).isSupported) {
								ChatMsgBaseActivity.this.changeSepState(hasFocus);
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
						scrollListener = scrollHelper.new ListScrollListener();
					}
					// The same scroll listener goes to the image service, which pauses loading
					// during flings.
					chatListView.setOnScrollListener(scrollListener);
					imageService.optimizeView(chatListView, scrollListener);
					inflateChatStageView();
					titleBar.getTitleText().setEllipsize(TextUtils.TruncateAt.MIDDLE);
					titleBar.getTitleText().setSingleLine(true);
					titleBar.getTitleText().setTextColor(getResources().getColor(R.color.colorWhite));
					titleBar.setRightButtonFont(0, getResources().getColor(R.color.colorWhite), true);
					titleBar.setRightButtonFont(0, getResources().getColor(R.color.colorWhite), false);
					titleBar.setLeftButtonFont(0, getResources().getColor(R.color.colorWhite), true);
					titleBar.setLeftButtonFont(0, getResources().getColor(R.color.colorWhite), false);
					titleBar.getBackButton().setImageResource(com.alipay.mobile.ui.R.drawable.title_bar_back_btn_white_selector);
					titleBar.setBackgroundResource(R.color.chat_title_blue);
					// Titles get at most 11 ems for type "1" and 9 for group and discussion chats.
					if (!TextUtils.equals(chatType, "3") && !TextUtils.equals(chatType, "2")) {
						titleBar.getTitleText().setMaxEms(11);
					} else {
						titleBar.getTitleText().setMaxEms(9);
					}
					titleBar.getTitleText().setSupportEmoji(true);
					updateTitlePic(getTitleText());
					// initData runs in the background.
					initData();
					Display defaultDisplay = getWindowManager().getDefaultDisplay();
					eggsEffectDisplayer = new ChatEggsEffectDisplayer(getApplicationContext(), defaultDisplay.getWidth(),
							defaultDisplay.getHeight());
					chatListView.setEggsEffectDisplayer(eggsEffectDisplayer);
					gameGifViewManager = new GameGifViewManager(this, this);
					chatAdapter.gameGifViewManager = gameGifViewManager;
					mainView.setOnSoftKeyboardListener(this);
					// Shows a cancelable progress dialog until the first refresh; cancelling goes
					// to onCancel and back.
					if (!firstRefreshDone) {
						showProgressDialog("", true, this);
					}
					// Asks the refresh thread to sync records (message 102).
					syncRecords();
					if (soundEffectService == null) {
						soundEffectService = (APSoundEffectService) findServiceByInterface(APSoundEffectService.class.getName());
					}
					printTestTimeCost("init done");
					LogAgentUtil.logSocialTalkOpen(contactAccount.userId, chatId, chatType);
					// The refresh thread's first load (message 101) may finish before the views are
					// set up, when its own firstUpdateMainView finds no list yet.
					firstUpdateMainView();
				}
			}
		}
	}

    @Background
	public void autoPlayAnimationForOne(ChatMsgWrapperItem item) {
		boolean isBusinessEgg = false;
		if (!PatchProxy.proxy(new Object[]{item}, this, patchRedirect, false,
				"autoPlayAnimationForOne(com.alipay.mobile.chatapp.model.ChatMsgWrapperItem)",
				new Class[]{ChatMsgWrapperItem.class}, void.class).isSupported && item != null) {
			EggEffectGroup effectGroup = null;
			// Template "11" uses text eggs; other messages with an egg field use business eggs.
			if ("11".equals(item.record.templateCode)) {
				effectGroup = EggMgr.getInstance().parseFirstMatchEffectGroupByContent(item.chatMsgTemplateData.m);
			} else if (!TextUtils.isEmpty(item.record.egg)) {
				effectGroup = EggMgr.getInstance().parseFirstMatchEffectGroupByBusiness(item.record.egg);
				isBusinessEgg = true;
			}
			// Only a match marks the message read, plays the effect and saves the mark.
			if (effectGroup != null) {
				traceLogger.debug("SocialSdk_chatappegg",
						"\u627e\u5230\u5f69\u86cb\uff0c\u662f\u5426\u4e1a\u52a1\u7c7b\u578b\uff1a" + isBusinessEgg);
				item.record.isEggRead = true;
				triggerContentEggsShow(isBusinessEgg, item.chatMsgTemplateData.m);
				markEggReadIndb();
			}
		}
	}

    private FavoriteService        favoriteService;

    @Override
    public FeedbackBizData getFeedbackBizData() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getFeedbackBizData()", new Class[0], FeedbackBizData.class);
        if (result.isSupported) {
            return (FeedbackBizData) result.result;
        }
        FeedbackBizData feedbackBizData = new FeedbackBizData();
        // Feedback is filed with a fixed biz code and this chat's id.
        feedbackBizData.setBizCode("20000167");
        feedbackBizData.setBizMsg("聊天会话页问题反馈");
        feedbackBizData.addExtParam("toUserId", chatId);
        return feedbackBizData;
    }

    @Override
    public int getSupportType() {
        return 1;
    }

    @Override
    public int getStatusBarColor() {
        // ARGB color of the status bar.
        return 0xFF1B82D2; // 状态栏颜色
    }

    public final FavoriteService getFavoriteService() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getFavoriteService()", new Class[0], FavoriteService.class);
        if (result.isSupported) {
            return (FavoriteService) result.result;
        }
        if (favoriteService == null) {
            // Looks the service up once and keeps it.
            favoriteService = (FavoriteService) findServiceByInterface(FavoriteService.class.getName());
        }
        return favoriteService;
    }

    public final String getChatStageSubCode(String stageType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[] { stageType }, this, changeQuickRedirect, false, "getChatStageSubCode(java.lang.String)", new Class[] { String.class }, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Stage sub-code by chat type; unknown types give null.
        if ("1".equals(stageType)) {
            return "contactA";
        }
        if ("2".equals(stageType)) {
            return "contactB";
        }
        if ("3".equals(stageType)) {
            return "chatRoomA";
        }
        return null;
    }

    @Background
    public void revertMessage(ChatMsgWrapperItem item) {
        if (PatchProxy.proxy(new Object[] { item }, this, changeQuickRedirect, false, "revertMessage(com.alipay.mobile.chatapp.model.ChatMsgWrapperItem)", new Class[] { ChatMsgWrapperItem.class }, void.class).isSupported) {
            return;
        }
        // Runs in the background; the RPC cancels the message by server and client id.
        SpmLogger.spmClick("a21.b371.c957.d2361", "5", chatType, item.record.templateCode, null);
        ChatMessageRpcService chatMessageRpcService = ((RpcService)AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(RpcService.class.getName())).getRpcProxy(ChatMessageRpcService.class);
        CancelMessageReq cancelReq = new CancelMessageReq();
        cancelReq.msgId = item.record.msgId;
        cancelReq.clientMsgId = item.record.clientMsgId;
        cancelReq.toType = chatType;
        cancelReq.toUid = chatId;
        BaseRpcResponse cancelResp = null;
        try
        {
            cancelResp = chatMessageRpcService.cancelMessage(cancelReq);
        }
        catch(RpcException e)
        {
        	// On an RPC error the dialog is dismissed and the error thrown on.
        	dismissProgressDialog();
        	throw e;
        }
        // The response goes to the subclass.
        handleRevertResult(cancelResp, item);
    }

    public final void switchState(int mode) {
        if (PatchProxy.proxy(new Object[] { new Integer(mode) }, this, changeQuickRedirect, false, "switch2state(int)", new Class[] { int.class }, void.class).isSupported) {
            return;
        }
        // Mode 4 shows the voice button; any other mode shows the text box.
        if (mode == 4) {
            int imageResId = chatState.fireMode ? R.drawable.text_button_fire_mode_selector : R.drawable.text_button_selector;
            bottomImage.setContentDescription(getString(R.string.desc_btn_switch_text));
            bottomImage.setImageResource(imageResId);
            if (chatEditText.hasFocus()) {
                chatEditText.clearFocus();
            }

            // First use inflates the voice button and prompt and links them, the chat and the
            // adapter to the fragment.
            if (voiceBtnLayout == null) {
                voiceBtnStub.inflate();
                voiceBtnLayout = (APFrameLayout) findViewById(R.id.message_voiceBtn);
                voiceBtn = (VoiceBtn) getSupportFragmentManager().findFragmentById(R.id.message_voiceBtnFragment);
                voiceBtn.setmIsFireMode(chatState.fireMode);
                recordPromptStub.inflate();
                recordPromptLayout = (APRelativeLayout) findViewById(R.id.voiceRecordingPrompt);
                recordPromptIcon = (APImageView) findViewById(R.id.voice_prompt_image);
                recordPromptText = (APTextView) findViewById(R.id.voice_prompt_count_down_time_tv);
                recordPromptSubText = (APTextView) findViewById(R.id.voice_prompt_count_time_tv);
                amplitudeImage = (APImageView) findViewById(R.id.voice_prompt_amplitude_image);
                recordPromptCancelText = (APTextView) findViewById(R.id.voice_prompt_msg);
                voiceBtn.setPromptView(recordPromptLayout, recordPromptCancelText, recordPromptIcon, amplitudeImage, recordPromptSubText,
                    recordPromptText);
                voiceBtn.setTypeAndId(chatType, chatId);
                voiceBtn.setChatAdatpter(chatAdapter);
                voiceBtn.setOnRecordSucessListener(this);
            }
            voiceBtnLayout.setVisibility(View.VISIBLE);
            inputBoxLayout.setVisibility(View.GONE);
            sendBtn.setVisibility(View.INVISIBLE);
            // 显示"更多"按钮
            stageControlBtn.setVisibility(View.VISIBLE);
            // Closes the bottom panels and the keyboard for voice input; the upload sound is
            // prepared.
            hideBottomPanel();
            KeyBoardUtil.hideKeyBoard(this, chatEditText);
            if (sendSound == null) {
                if (soundEffectService == null) {
                    soundEffectService = (APSoundEffectService) findServiceByInterface(APSoundEffectService.class.getName());
                }
                sendSound = soundEffectService.create(this, R.raw.ali_upload_voice);
            }
        } else {
            int imageResId = chatState.fireMode ? R.drawable.voice_button_fire_mode_selector : R.drawable.voice_button_selector;
            bottomImage.setContentDescription(getString(R.string.desc_btn_voice_record));
            bottomImage.setImageResource(imageResId);
            // Leaving voice stops any recording.
            if (voiceBtnLayout != null) {
                voiceBtnLayout.setVisibility(View.GONE);
                voiceBtn.interrupt();
            }

            inputBoxLayout.setVisibility(View.VISIBLE);
            // 隐藏"更多"按钮
            stageControlBtn.setVisibility(View.INVISIBLE);
            // The send button or stage button then shows according to the box text.
            setSendBtnEnable();//切换后更新发送按钮可见情况
        }
        SocialLogger.info("SocialSdk_chatapp", "当前是否阅后即焚：" + chatState.fireMode);
    }

    @Background
    public void updateMediaStateToReaded(ChatMsgWrapperItem item) {
        if (PatchProxy.proxy(new Object[] { item }, this, changeQuickRedirect, false, "updateMediaStateToReaded(com.alipay.mobile.chatapp.model.ChatMsgWrapperItem)", new Class[] { ChatMsgWrapperItem.class }, void.class).isSupported) {
            return;
        }
        // Runs in the background; messages without mediaState change nothing.
        if (StringUtils.isEmpty(item.record.mediaState)) {
            return;
        }
        markReadInDb(item.record);

        RecentSessionDaoOp recentSessionDaoOp = UserIndependentCache.getCacheObj(RecentSessionDaoOp.class);
        // If it is the newest message, the session's voice state is updated.
        if (msgItems.size() > 0 && item.equals(msgItems.get(msgItems.size() - 1))) {
            recentSessionDaoOp.updateLastVoiceState(getSessionId());
        }
    }

    @Background
    public void ignoreFriendRequest(ContactAccount account) {
        if (PatchProxy.proxy(new Object[] { account }, this, changeQuickRedirect, false, "ignoreFriendRequest(com.alipay.mobile.framework.service.ext.contact.ContactAccount)", new Class[] { ContactAccount.class }, void.class).isSupported) {
            return;
        }
        List<String> list = new ArrayList<String>();
        list.add(account.userId);
        // Removes the recommendation and updates the recent list.
        RecommendationFriendDaoOp friendDaoOp = UserIndependentCache.getCacheObj(RecommendationFriendDaoOp.class);
        if (friendDaoOp != null) {
            friendDaoOp.deleteFriendsAndUpdateRecent(list);
        }
    }

    @Background
    public void acceptFriendRequest(final ContactAccount account) {
        if (PatchProxy.proxy(new Object[] { account }, this, changeQuickRedirect, false, "acceptFriendRequest(com.alipay.mobile.framework.service.ext.contact.ContactAccount)", new Class[] { ContactAccount.class }, void.class).isSupported) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("userId", account.userId);
        bundle.putString("account", account.account);
        bundle.putString("scene", "by_rpc_session_bar");
        // Runs in the background; the progress dialog shown by the caller is dismissed here.
        HandleRelaionResult rpcResult = contactService.acceptFriendRequest(bundle, this);
        // 添加埋点
        LogAgentUtil.logAcceptFriend(getBizTypeFromLastMsg());

        dismissProgressDialog();
        if (null != rpcResult) {
            // 好友关系过期，引起到添加好友
            if (rpcResult.resultCode == 308
                || rpcResult.resultCode == 344) {
                // Result codes 308 and 344 ask whether to send a new request or ignore.
                alert(null, rpcResult.resultDesc, getString(R.string.add), new DialogInterface.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (PatchProxy.proxy(new Object[] { dialog, new Integer(which) }, this, changeQuickRedirect, false, "onClick(android.content.DialogInterface,int)", new Class[] { DialogInterface.class, int.class }, void.class).isSupported) {
                            return;
                        }
                        addFriendForOutOfTimeRequest(account);
                    }
                }, getString(R.string.ignore), new DialogInterface.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (PatchProxy.proxy(new Object[] { dialog, new Integer(which) }, this, changeQuickRedirect, false, "onClick(android.content.DialogInterface,int)", new Class[] { DialogInterface.class, int.class }, void.class).isSupported) {
                            return;
                        }
                        ignoreFriendRequest(account);
                    }
                });
            }
        }
    }

    @Background
    public void addFriendForOutOfTimeRequest(final ContactAccount account) {
        if (PatchProxy.proxy(new Object[] { account }, this, changeQuickRedirect, false, "addFriendForOutOfTimeRequest(com.alipay.mobile.framework.service.ext.contact.ContactAccount)", new Class[] { ContactAccount.class }, void.class).isSupported) {
            return;
        }
        Bundle bundle = new Bundle();
        account.sourceDec = "by_mobilechat"; // 添加好友的来源
        bundle.putSerializable("aliaccount", account);
        contactService.addFriend(bundle, new AddFriendVerifyCallBack() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void addFriendButtonCallBack(String result, int responseType, Bundle extras) {
                if (PatchProxy.proxy(new Object[] { result, new Integer(responseType), extras }, this, changeQuickRedirect, false, "addFriendButtonCallBack(java.lang.String,int,android.os.Bundle)", new Class[] { String.class, int.class, Bundle.class }, void.class).isSupported) {
                    return;
                }
                // Responses 2, 4 and 5 remove the old recommendation; 3 is logged.
                if (responseType == 2) {
                    ignoreFriendRequest(account);
                } else if (responseType == 4 || responseType == 5) {
                    ignoreFriendRequest(account);
                } else if (responseType == 3) {
                    SocialLogger.error("SocialSdk_chatapp", "发送好友请求失败");
                }
            }
        });
    }

    public final MultimediaVideoService getVideoService() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getVideoService()", new Class[0], MultimediaVideoService.class);
        if (result.isSupported) {
            return (MultimediaVideoService) result.result;
        }
        // Looks the service up once and keeps it.
        if (videoService == null) {
            videoService = (MultimediaVideoService) findServiceByInterface(MultimediaVideoService.class.getName());
        }
        return videoService;
    }

    /**
     * 删除消息
     * 
     * @param item
     *            需要删除的消息
     */
    public final void deleteMsg(final ChatMsgWrapperItem item) {
        if (PatchProxy.proxy(new Object[] { item }, this, changeQuickRedirect, false, "deleteMsg(com.alipay.mobile.chatapp.model.ChatMsgWrapperItem)", new Class[] { ChatMsgWrapperItem.class }, void.class).isSupported) {
            return;
        }
        // Deletion runs on refreshHandler2's thread; the row is removed on the UI thread.
        refreshHandler2.post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], void.class).isSupported) {
                    return;
                }
                LogAgentUtil.logDeleteMsgUserCase();
                String tag = item.record.clientMsgId;
                SpmLogger.spmClick("a21.b371.c957.d2361", "1", chatType, tag, null);
                boolean deleteResult = MessageFactory.deleteMessage(item.record, chatId, chatType);
                if (deleteResult) {
                    onMediaMessageRemoved(item);
                    processDeleteResult(item);
                    // Messages in the special cache are removed from it too.
                    if (chatService != null && item.record != null && chatService.shouldSpecialCacheMsg(chatType, item.record.bizType, null)) {
                        // 删除缓存消息
                        ArrayList<Long> ids = new ArrayList<Long>(1);
                        ids.add(item.record.localId);
                        chatService.removeMsgTempCache(ids);
                    }
                }
            }
        });
    }

    public final void addCount(int count) {
        // Counts messages loaded beyond the first page; getUnreadCount subtracts it.
        downloadCount += count;
    }

    public final void onMediaMessageRemoved(final ChatMsgWrapperItem item) {
        if (PatchProxy.proxy(new Object[] { item }, this, changeQuickRedirect, false, "onMediaMessageRemoved(com.alipay.mobile.chatapp.model.ChatMsgWrapperItem)", new Class[] { ChatMsgWrapperItem.class }, void.class).isSupported) {
            return;
        }
        // A playing voice (template "12") stops; for template "1103" the global player stops on
        // the UI thread.
        if (StringUtils.equals("12", item.record.templateCode) && item.chatMsgTemplateData.voice != null && chatAdapter.isAudioPlaying(item.chatMsgTemplateData.voice.getV())) {
            audioService.stopPlay();
        }else if(StringUtils.equals("1103", item.record.templateCode)){
            if(TextUtils.equals(GlobalAudioPlayer.getInstance().getDataSource(), item.chatMsgTemplateData.v)){
                runOnUiThread(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], void.class).isSupported) {
                            return;
                        }
                        GlobalAudioPlayer.getInstance().stopAudio();
                    }
                });
            }
        }
    }

    public RecentSession getRecentSession() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getRecentSession()", new Class[0], RecentSession.class);
        if (result.isSupported) {
            return (RecentSession) result.result;
        }
        RecentSessionDaoOp recentSessionDaoOp = UserIndependentCache.getCacheObj(RecentSessionDaoOp.class);
        // Reads the session row by getSessionId.
        return recentSessionDaoOp.getRecentSessionBySessionId(getSessionId());
    }

    public final AliAccountDaoOp getAccountDaoOp() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getAccountDaoOp()", new Class[0], AliAccountDaoOp.class);
        if (result.isSupported) {
            return (AliAccountDaoOp) result.result;
        }
        // Looks the DAO up once and keeps it.
        if (accountDao == null) {
            accountDao = UserIndependentCache.getCacheObj(AliAccountDaoOp.class);
        }
        return accountDao;
    }

    private AliAccountDaoOp accountDao;

    public final void showUnreadLayout(int unreadCount) {
        if (PatchProxy.proxy(new Object[] { new Integer(unreadCount) }, this, changeQuickRedirect, false, "showUnreadLayout(int)", new Class[] { int.class }, void.class).isSupported) {
            return;
        }
        printTestTimeCost("showUnreadLayout");
        // The stub is inflated once; the prompt's tap goes to onClick, and the count fills the
        // text.
        if (unreadPromptLayout == null) {
            unreadPromptStub.inflate();
            unreadPromptLayout = (APLinearLayout) this.findViewById(R.id.chat_msg_unread_prompt);
            bottomTextView = (APTextView) this.findViewById(R.id.chat_msg_unread_tv);
        }
        unreadPromptLayout.setVisibility(View.VISIBLE);
        unreadPromptLayout.setOnClickListener(this);
        bottomTextView.setText(String.format(getString(R.string.chat_msg_unread_text), unreadCount));
    }

    public final void printTestTimeCost(String flag) {
        if (PatchProxy.proxy(new Object[] { flag }, this, changeQuickRedirect, false, "printTestTimeCost(java.lang.String)", new Class[] { String.class }, void.class).isSupported) {
            return;
        }
        // Logged at error level with the ms since sessionStartTime.
        traceLogger.error("SocialSdk_chatapp_cost", flag + " cost:" + (System.currentTimeMillis() - sessionStartTime));
    }

    private boolean isTitleVisible = false;

    /**
     * Set by initMainChatData; the emotion button does nothing before.
     */
    private boolean isAudioEnabled = false;

    /**
     * Search entry id; onKeyBoardShown removes it from the intent.
     */
    protected String chatSourceId;

    protected boolean isPlayingVoice;

    public final void initMainChatData() {
		printTestTimeCost("init main data start");
		// The steps: the user account, both background relations, the chat target, the first 18
		// messages from pendingScrollOffset, then the temp holder.
		initChatOwner();
		ContactDataRelationDaoOp contactDataRelationDaoOp = UserIndependentCache.getCacheObj(ContactDataRelationDaoOp.class);
		if (contactDataRelationDaoOp != null) {
			DataRelation chatRelationDORaw = contactDataRelationDaoOp.queryChatBackup(chatId,chatType);
			DataRelation chatRelationDOGlobal = contactDataRelationDaoOp.queryGlobalChatBg();
	    	
			initChatTarget();
			isAudioEnabled = true;
			addAtWatcher();
			
			// The session's unread count sets pendingScrollOffset.
			recentSession=getRecentSession();
			if(recentSession!=null)
			initUnreadCount(recentSession.unread);
	    	
			try {
				// A load error leaves tempHolder null, and firstUpdateMainView then never shows
				// the page.
				List<ChatMsgWrapperItem> wrapperItems = loadChatMsgData(18,pendingScrollOffset, 101);
				tempHolder=new ChatMsgTempHolder(chatRelationDORaw, chatRelationDOGlobal, wrapperItems);
			} catch (Exception e) {
				traceLogger.error("SocialSdk_chatapp", e);
			}
			
			printTestTimeCost("init main data done");
			// Finally checks whether the add-friend bar is needed.
			checkIfShowAddFriend();
		}
	}

    /**
	 * 读取当前登录用户的账号信息，本地库没有时使用安全的用户信息
	 */
    private void initChatOwner() {
		AliAccountDaoOp aliAccountDaoOp = UserIndependentCache.getCacheObj(AliAccountDaoOp.class);
		UserInfo userInfo = BaseHelperUtil.obtainUserInfo();
		// Without a usable account DAO or user the page closes.
		if (aliAccountDaoOp.checkIsGood() && userInfo != null) {
			contactAccount = aliAccountDaoOp.getAccountById(userInfo.getUserId());
			// Builds the account from UserInfo when the DAO has no row.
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
		
		// The quote names the sender with "@" and a U+2005 space.
		String name ="@"+item.account.getDisplayNickName()+"\u2005";
		String referContent= item.chatMsgTemplateData.m;
		String fitchedContent=String.format("「 %s：%s 」\r\n--------\r\n",name,referContent);
		String editText=chatEditText.getText().toString();
		String text_new=fitchedContent+editText;
		chatEditText.setText(text_new);
		chatEditText.requestFocus();
		chatEditText.setSelection(chatEditText.getText().length());
		// Set so the context menu's dismissal reopens the keyboard.
		isLoadingMore2=true;
	}

    /**
	 * 更新标题头像上的勿扰图标
	 */
    public final void updateTitlePic(String title) {
		boolean isEarMode = isEarModeEnabled();
		boolean isNotDisturb=isNotDisturbOrQuit();
		AUTextView tView = titleBar.getTitleText();
		// Icons: ear plus mute, mute, ear, or none; type "3" never shows mute.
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
		// Voice output goes to the speaker unless ear mode is on.
		changeAudioConfig(!isEarMode);
	}

    public void updateBaseInfo(){
		// Only the first call switches the stage.
		if(isMultimediaReady){
			return;
		}
		switchChatBottomStage();
	}

    /**
	 * 只执行一次：根据启动参数或保存的会话状态设置底部输入栏
	 */
    private void switchChatBottomStage() {
		isMultimediaReady = true;
		Bundle extras=null;
		// A missing or broken intent is treated as empty extras.
		try {
			extras = getIntent().getExtras();
		} catch (Exception e) {
			traceLogger.error("SocialSdk_chatapp", e);
		}
		if (extras==null) {
			extras=new Bundle();
		}
		if (!TextUtils.isEmpty(actType)) {
			// "voice" opens voice, "emotion" the emotion panel (with the package id), "choose_msg"
			// selection with the checked set, "find_msg" stage 6, and any other value the text
			// stage.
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
			// Without a mode, the saved state decides: edit mode opens the keyboard 500 ms later
			// when a draft or the auto-fill is present; otherwise voice.
			if (chatState.isEdit) {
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
			// The saved fire mode is applied to the buttons.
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
		// In choose_msg mode the right title button closes the page.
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
		// An empty query resets the flags.
		if(TextUtils.isEmpty(query)){
			isFireModeOn = false;
			announceDismissed = false;
			isPlayingVoice = true;
		}else{
			GroupAnnounceDaoOp groupAnnounceDaoOp = UserIndependentCache.getCacheObj(GroupAnnounceDaoOp.class);
			boolean[] isRead = new boolean[2];
			// Only types "2" and "3" are queried; other types leave both read flags false.
			if (TextUtils.equals(chatType, "2")) {//是公告
				isRead = groupAnnounceDaoOp.queryGroupAnnounceHadRead(chatId);
			} else if(TextUtils.equals(chatType, "3")) {//是话题
				isRead = groupAnnounceDaoOp.queryDiscussionAnnounceHadRead(chatId);
			}
				
			//公告或话题是否已读
			isFireModeOn = !isRead[0];
			// isRead[1] false sets announceDismissed.
			announceDismissed = (isRead[1]?false:true);
		}
	}

    /**
	 * 引导条显示时间，只从配置读取一次
	 */
    private void initTipsDuration() {
		if (announceTime == -1) {
			long duration = SocialConfigManager.getInstance().getLong("SOCIAL_NOTICE_DURATION", 4L);
			SocialLogger.info("SocialSdk_chatapp_SCM", "引导条显示时间SOCIAL_NOTICE_DURATION = " + duration);
			// Seconds to ms: the default 4 gives 4000.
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

    /**
     * Runs on the UI thread.
     */
    @UiThread
	public void processDeleteResult(ChatMsgWrapperItem item){
		if(item==null) {
			return;
		}
		msgItems.remove(item);
		
		chatAdapter.notifyDataAndRefreshTime();
	}

    @Background
	public void initData() {
		printTestTimeCost("init data start");
		// Runs in the background: keyboard event, stage, location bar, stage update and config.
		setKeyBoardEvent();
		initChatStage();
		initLbsToolbar();
		printTestTimeCost("init data done");
		asyncUpdateChatStage();
		initConfig();
	}

    private void initLbsToolbar() {
		// The last share id is "type_id"; a share in another chat is closed first.
		String sharingChat = LbsShareUtil.getLastLbsShareMsgId();
		if (!TextUtils.isEmpty(sharingChat) && !(chatType + "_" + chatId).equals(sharingChat)) {
			String[] typeAndId = sharingChat.split("_");
			closeShareLocation(typeAndId[0], typeAndId[1]);
		}
		String chatLBSState = LbsInfoUtil.getChatLBSState(this, chatId, chatType);
		if (!TextUtils.isEmpty(chatLBSState)) {
			SyncLBSModel model = (SyncLBSModel) JSON.parseObject(chatLBSState, SyncLBSModel.class);
			// Shares older than 600000 ms (10 minutes) since gmtModify are cleared and closed.
			if ("enable".equalsIgnoreCase(model.command.operation)) {
				// 超过10分钟的位置共享视为已过期
				if (System.currentTimeMillis() - Long.parseLong(model.gmtModify) > 600000L) {
					LbsInfoUtil.clearChatLbsState(chatId, chatType);
					if (isSharingLocation(model)) {
						closeShareLocation(chatType, chatId);
					}
					updateLbsToolbar((SyncLBSModel) null);
					dataSetNotificationService.notifyChange("share_lbs_update", "lbs", null, null, 0, null);
				} else {
					updateLbsToolbar(model);
				}
			}
		}
	}

    private void asyncUpdateChatStage() {
		// Asks the app service to update the three chat stages.
		appManageService.updateParentStages(new String[]{"contactStage", "contactGroup", "chatRoomGroup"});
	}

    private void initConfig() {
		String forbiddenOn = SocialConfigManager.getInstance().getString("G_ACCESSIBILITY_FORBIDDEN_ON", "");
		SocialLogger.info("SocialSdk_chatapp_SCM", "G_ACCESSIBILITY_FORBIDDEN_ON = " + forbiddenOn);
		// Accessibility is on only when the config is non-empty and not "true".
		chatAdapter.accessibilityEnabled = !(TextUtils.isEmpty(forbiddenOn) || TextUtils.equals("true", forbiddenOn));
	}

    @UiThread
	public void addSendingMsg2List(ChatMsgWrapperItem item){
		if(item==null){
			return;
		}
		// Matching uses equals; new, last or moved as in addSendingMsgList2List.
		int foundIndex = msgItems.indexOf(item);
		// Side 1 messages always scroll; others only when the last row was already visible (with
		// one header, last visible position equal to the size).
		boolean isNeedScroll = (item.record.side == 1) ? true : false;
		if(foundIndex==-1){
			
			if(isNeedScroll==false){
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

    /** Continuous location for a sharing chat: every 10 s, no address, no high accuracy (as onResume asks). */
    public final void startLocationUpdate() {
        // No listener means no request.
        if (locationListener == null) {
            return;
        }
        LBSLocationRequest request = new LBSLocationRequest();
        request.setBizType("android_social_chat");
        request.setNeedAddress(false);
        request.setOnceLocation(false);
        request.setIsHighAccuracy(false);
        request.setCallbackInterval(10000L);
        getLBSLocationManagerService().locationWithRequest(request, locationListener);
    }

    public final void stopLocationUpdate() {
        if (locationListener != null) {
            getLBSLocationManagerService().stopLocation(locationListener);
        }
    }

    public final void voiceToText(ChatMsgWrapperItem item) {
		SpmLogger.spmClick("a21.b371.c957.d2361", "12", chatType, null, null);
		// Opens the voice-to-text page with the message, chat id and type.
		Intent voiceToTextIntent = new Intent(this,VoiceToTextActivity_.class);
		voiceToTextIntent.putExtra("chatMessage", item.record);
		voiceToTextIntent.putExtra("userId", chatId);
		voiceToTextIntent.putExtra("userType", chatType);
		mApp.getMicroApplicationContext().startActivity(mApp, voiceToTextIntent);
	}

    @Override
	public void onAddFavoriteFail(FavoriteService.Info info) {
		// A null info shows nothing.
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
		// The earpiece mode sets ear mode if enabled and uses stream 0 (voice call); the speaker
		// mode uses stream 3 (music).
		if(outputMode.equals(APAudioConfiguration.PlayOutputMode.MODE_EAR_PHONE)){
			if(isEarModeEnabled()){
				setEarMode(true);
				isTitleVisible = false;
			}else{
				isTitleVisible = true;
			}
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
		// While sharing, leaving asks first.
		if (hasPendingState) {
			showStopShareLBSDialog();
		} else {
			// A page opened from search syncs records before closing.
			if(mApp instanceof ChatApp){
				if (!TextUtils.isEmpty(((ChatApp)mApp).mSearchItemId)) {
					ChatApp chatApp = (ChatApp)mApp;
					chatApp.syncRecords(this);
				}
			}else{
				traceLogger.warn("SocialSdk_chatapp", "应该是页面被回收了，打印堆栈",new Exception("The object is not app class"));
			}
			finishCurrentActivity();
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
                        // Confirming closes the page and the share.
                        finish();
						closeShareLocation(chatType, chatId);
					}
				}, cancel, null, false, true);
	}

    protected String action;

    private boolean isDialogShown = false;

    /**
     * Set when the app stage is asked for while the keyboard is up; onKeyBoardHidden then opens
     * it.
     */
    private boolean isAppStageDeferred = false;

    /**
     * Thread of refreshHandler2, started in onCreate and quit after onDestroy's queued work.
     */
    private HandlerThread operationThread;

    /**
     * From config "chatQuickTransferEnable" equal to "1".
     */
    boolean isKeyboardShown = false;

    float quickTransferMaxMoney = 10000;

    @Override
	public void onCancel(DialogInterface dialog) {
		if (!PatchProxy.proxy(new Object[]{dialog}, this, changeQuickRedirect, false, "onCancel(android.content.DialogInterface)",
				new Class[]{DialogInterface.class}, void.class).isSupported) {
			// Cancelling the progress dialog leaves the page.
			dialog.dismiss();
			onBackPressed();
		}
	}

    @Override
	public void onClick(View v) {
		if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, "onClick(android.view.View)", new Class[]{View.class},
				void.class).isSupported) {
			return;
		}
		// The stage button turns fire mode off, or opens the stage; the red dot clears.
		if(v.getId() == R.id.chat_stage_control_btn){	
			LogAgentUtil.logPlusClick(chatType);
	        HashMap<String, String> map = new HashMap<String, String>();
	        map.put("chattype", chatType);
            SpmLogger.spmClick("a21.b331.c9471.d25154", null, null, null, map);
			if (chatState != null) {
                if (chatState.fireMode) {
                    fireModeToggle(false, false);
                } else {
                    msgActivityHelper.getProbableImage();
                    // From the stage it goes back to text.
                    if (bottomViewHelper.chatBottomStage == 2){
                        change2TextStageAndOpenKeyBoard();
                    }
                    else if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "change2AppStageOpen()",
                            new Class[0], void.class).isSupported) {
                        // With the keyboard up the stage waits for onKeyBoardHidden.
                        if (isAppStageOpen) {
                            isAppStageDeferred = true;
                        } else {
                            isAppStageDeferred = false;
                            if (bottomViewHelper.chatBottomStage == 4) {
                                switchState(2);
                            }
                            bottomViewHelper.setChatBottomStage(2, chatState);
                        }
                        chatEditText.clearFocus();
                        KeyBoardUtil.hideKeyBoard(this, chatEditText);
                        dismissEmotionPopUp();
                        isAppStageOpen = false;
                    }
                    if (redTipsBadge.getVisibility() == View.VISIBLE) {
                        redTipsBadge.setVisibility(View.INVISIBLE);
                        ChatMsgSpManager.setChatStageRedPointIsClicked(chatType, true);
                    }
                }
                dismissQuickTransferTextView();
            }
		} else if (v.getId() == R.id.chat_expression_ctr_btn) {
            // In fire mode the expression button offers gallery or video.
            if (chatState.fireMode) {

                chatEditText.requestFocus();
                KeyBoardUtil.hideKeyBoard(this, chatEditText);

                if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "showBottomPopupActionDialog()", new Class[0],
                        void.class).isSupported) {
                    if (bottomPopupDialog == null) {
                        ArrayList<PopMenuItem> list = new ArrayList<PopMenuItem>();
                        list.add(new PopMenuItem(getString(R.string.pick_from_gallery), null));
                        list.add(new PopMenuItem(getString(R.string.small_video), null));
                        bottomPopupDialog = new AUListDialog(null, list, false, null, null, null, null, this);
                        bottomPopupDialog.setOnItemClickListener(new ChatMsgBaseActivity$35(this));
                    }
                    bottomPopupDialog.show();
                }
            } else {
                // Otherwise it toggles between the emotion panel and text.
                if (bottomViewHelper.chatBottomStage == 3) {
                    ImgResLoadUtil.loadResSync(expressionBtn, R.drawable.expression_normal);
                    change2TextStageAndOpenKeyBoard();
                } else {
                    if (isAudioEnabled) {
                        changeToEmotionState();
                    }
                }
            }
            dismissQuickTransferTextView();
		} else if (v == unreadPromptLayout) {
			// The unread prompt loads the unread messages (message 105) or positions them.
			if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onUnreadClick()", new Class[0], void.class).isSupported) {
				disMissUnreadLayout();
	            if (unreadCounts[1] > 0) {
	                afterLoadAllUnread(chatListView.getFirstVisiblePosition());
	            } else {
	                lastItemCount = msgItems.size();
	                chatListView.setRefreshing(true);
	                chatListView.setSelection(0);
	                if (refreshHandler2 != null){
	                    refreshHandler2.sendEmptyMessage(105);
	                }
	            }
			}

		} else if (v == forwardButton) {
			filterForwardSet(chatAdapter.checkedItems);
		} else if (v == deleteButton) {
            // Deletion asks first and runs in the background with a progress dialog.
            alert(null, getString(R.string.are_you_sure_delete), getString(R.string.delete), new DialogInterface.OnClickListener() {
				public static ChangeQuickRedirect changeQuickRedirect;

				@Override
                public void onClick(DialogInterface dialog, int which) {
					if (!PatchProxy.proxy(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false,
							"onClick(android.content.DialogInterface,int)",
							new Class[]{DialogInterface.class, int.class}, void.class).isSupported) {
						showProgressDialog(getString(R.string.removing_msg), false, null);
						deleteMsgs(chatAdapter.checkedItems);
					}
				}
			}, getString(R.string.cancel), null, true, true);
        } else if (v == collectButton) {
            msgActivityHelper.collectMsgList(v, chatAdapter.checkedItems);
        }
	}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "onCreate(android.os.Bundle)",
                new Class[]{Bundle.class}, void.class).isSupported) {
            return;
        }
        printTestTimeCost("before oncreate");
        super.onCreate(savedInstanceState);
        printTestTimeCost("after oncreate");
        // A page opened before the SDKs are loaded closes and asks for them.
        SocialSdkLoadService loadService = SocialSdkLoadService.getService();
        if (loadService != null) {
            boolean chatSdkLoadCompleted = loadService.sdkLoadedState(SocialSdkLoadService.CHAT_SDK_LOADED);
            boolean sdkLoadCompleted = loadService.sdkLoadedState(SocialSdkLoadService.CONTACT_SDK_LOADED);
            if (!chatSdkLoadCompleted || !sdkLoadCompleted) {
                traceLogger.error("SocialSdk_chatapp", "进入会话页，但是sdk尚未加载完毕，结束页面");
                finish();
                loadService.loadSdk(false, true, null);
            }
        }

        createTimeMillis = System.currentTimeMillis();
        MainLinkRecorder.getInstance().initLinkRecord("LINK_SOCIAL_CHAT_WITHOUT_STARTAPP");
        MainLinkRecorder.getInstance().startLinkRecordPhase("LINK_SOCIAL_CHAT_WITHOUT_STARTAPP", "PHASE_SOCIAL_CHATPAGE");
        TrackIntegrator.getInstance().logPageStartWithSpmId("a17.b67", this);
        Bundle b = null;
        
        try {
            b = getIntent().getExtras();
        } catch (Exception e) {
        	traceLogger.error("SocialSdk_chatapp", e);
        }

        // Without extras, a saved state is restored; without either the page closes.
        if (b == null) {
            if (savedInstanceState == null) {
                traceLogger.info("SocialSdk_chatapp", "会话页oncreate bundle为空, 之前未保存状态，不进行恢复");
                onBackPressed();
                return;
            }

            b = new Bundle();
            b.putAll(savedInstanceState);
            traceLogger.info("SocialSdk_chatapp", "会话页oncreate bundle为空, 之前有保存状态，进行恢复");
        }

        isFromPush = "push".equals(b.getString("tagfrom"));
        chatId = b.getString("tUserId");
        chatType = b.getString("tUserType");
        currentUserId = b.getString("tLoginId");
        // The "bizType" extra is kept as pendingText.
        actType = b.getString("act");
        pendingText = b.getString("bizType");
        backTarget = b.getString("targetAppId");
        autoFillContent = b.getString("autoFillContent");
        autoFillBiz = b.getString("autoFillBiz");
        action = b.getString("action");
        TrackIntegrator.getInstance().logPageStartWithSpmId("3".equals(chatType) ? "a21.b467" : "2".equals(chatType) ? "a21.b371" : "a21.b331", this);
        String returnAppId = b.getString("returnAppId");
        // "returnAppId" is used when "targetAppId" is absent.
        if (TextUtils.isEmpty(backTarget) && !TextUtils.isEmpty(returnAppId)) {
            backTarget = returnAppId;
        }
        String chatSourceIdStr = b.getString("search_item_localid");
        traceLogger.debug("SocialSdk_chatapp", getClass().getSimpleName() + chatId + " on create new");

        // A non-numeric search id is logged and ignored.
        if (!TextUtils.isEmpty(chatSourceIdStr)) {
	        try {
		        lastReadTime = Long.parseLong(chatSourceIdStr);
		        chatSourceId = chatSourceIdStr;
	        } catch (NumberFormatException e) {
        	    traceLogger.error("SocialSdk_chatapp", e);
	        }
        }
        //参数无法，退出
        if (!isParamsValid()) {
            // The subclass checks the parameters; invalid ones close the page.
            onBackPressed();
            return;
        }
        if (mApp instanceof ChatApp) {
            // Other chat pages close unless in a message mode or opened from search.
            if (!"choose_msg".equals(actType) && !"find_msg".equals(actType) && TextUtils.isEmpty(((ChatApp) mApp).mSearchItemId)) {
                ((ChatApp) mApp).closeOtherActivityWhenRestart(ChatMsgBaseActivity.this);
            }
        } else {
            traceLogger.debug("SocialSdk_chatapp", "应该是页面被回收了");
            finish();
        }
        draftText = com.alipay.mobile.common.info.AppInfo.getInstance().getmProductVersion();
	    operationThread = new HandlerThread("chatrefresh");
	    operationThread.start();
	    // The refresh thread and handler are made before message 101, which starts the first load.
	    refreshHandler2 = new MsgActivityHelper.ChatDataRefreshHandler(operationThread.getLooper(), this);
	    contactService = (SocialSdkContactService) findServiceByInterface(SocialSdkContactService.class.getName());
	    refreshHandler2.sendEmptyMessage(101);
        printTestTimeCost("new handler thread");

	    dataSetNotificationService = (DataSetNotificationService) findServiceByInterface(DataSetNotificationService.class.getName());
        registerMsgLoadInMessageCenter();
        imageService = (MultimediaImageService) findServiceByInterface(MultimediaImageService.class.getName());
        audioService = (MultimediaAudioService) findServiceByInterface(MultimediaAudioService.class.getName());
        fileService = (MultimediaFileService) findServiceByInterface(MultimediaFileService.class.getName());
	    chatService = (SocialSdkChatService) findServiceByInterface(SocialSdkChatService.class.getName());
        link2CardConfig = Link2CardUtil.getLink2CardConfigInfo();
        clipboardManager = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
		// Quick replies arrive on the UI thread, the share-page event in the background.
		EventBusManager.getInstance().register(this,ThreadMode.UI,"com.alipay.mobile.chatapp.quickreply");
		EventBusManager.getInstance().register(this,ThreadMode.BACKGROUND,"quit_share_lbs_page");
        LogAgentUtil.logSessionPageOpen();
        SocialConfigManager instance = SocialConfigManager.getInstance();
        String quickTransferEnable = SocialConfigManager.getInstance().getString("chatQuickTransferEnable", "");
        isKeyboardShown = TextUtils.equals(quickTransferEnable, "1");
        String maxMoney = instance.getString("chatQuickTransferMaxMoney", "");
        SocialLogger.info("SocialSdk_chatapp_SCM", "是否可以快速转账chatQuickTransferEnable = " + quickTransferEnable + "，快速转账最大金额chatQuickTransferMaxMoney = " + maxMoney);
        // A missing or non-numeric max money gives 10000.
        if (TextUtils.isEmpty(maxMoney) || !MsgActivityHelper.isNumber(maxMoney)) {
            quickTransferMaxMoney = 10000;
        } else {
            try {
                quickTransferMaxMoney = Float.parseFloat(maxMoney);
            } catch (Exception e) {
                SocialLogger.error("chap", e);
            }
        }

        printTestTimeCost("oncreate done");
    }

    private LinkCheckProcessor linkCheckProcessor;

    private boolean isLoadingMore2 = false;

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onDestroy()", new Class[0], void.class).isSupported) return;
        try {
            // Errors during teardown are logged.
            super.onDestroy();

            EventBusManager.getInstance().unregister(this);

            // The quit is posted, so work already queued runs first.
            refreshHandler2.post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], void.class).isSupported) return;

                    if (operationThread != null) {
                        operationThread.quit();
                    }
                }
            });

            if (linkCheckProcessor != null) {
                linkCheckProcessor.quitThread();
            }

            if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "unRegisterInMessageCenter()", new Class[0], void.class).isSupported) {
                traceLogger.debug("SocialSdk_chatapp", "-unRegisterInMessageCenter when ondestroy");
                if (dataSetNotificationService != null) {
                    dataSetNotificationService.unregisterContentObserver(msgActivityHelper.chatBackupObserver);
                    dataSetNotificationService.unregisterContentObserver(msgActivityHelper.lbsObserver);
                }
                unRegisterFromMessageCenterByType();
            }

            if (stageView != null) {
                stageView.onViewDestroy();
            }

            releaseResources();
            dismissSingleChoiceDialog();
            dismissMsgTextWatchDialog();
            dismissPhotoPop();
            // The draft is saved in the background.
            storeDraft(chatEditText.getText().toString());

            if (chatState != null) {
                chatState.emotionPackageId = bottomViewHelper.getEmotionPackageId();
                // The saved state keeps the emotion package and whether the bar was in text mode.
                chatState.isEdit = bottomViewHelper.chatBottomStage != 4;
                ((TaskScheduleService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(TaskScheduleService.class.getName())).acquireExecutor(TaskScheduleService.ScheduleType.URGENT).execute(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], void.class).isSupported) return;
                        ChatMsgSpManager.putChatState(ChatMsgBaseActivity.this,
                                contactAccount.userId, chatId, chatType, chatState);
                    }
                });
            }

            if (gameGifViewManager != null) {
                gameGifViewManager.stopAll();
            }
            GifViewManager.getInstance().release(this);

            VideoViewManger.getInstance(this).onDestroy(this);

            if (appManageService != null) {
                appManageService.removeObserver(this);
            }

            // Removes the pending announcement hide.
            uiHandler.removeCallbacks(msgActivityHelper.hideAnnounceRunnable);
        } catch (Exception e) {
            traceLogger.error("SocialSdk_chatapp", e);
        }
    }

    @Override
    public void onEvent(String eventType, Object event) {
        if (PatchProxy.proxy(new Object[]{eventType, event}, this, changeQuickRedirect, false, "onEvent(java.lang.String,java.lang.Object)", new Class[]{String.class, Object.class}, void.class).isSupported) {
            return;
        }
        // The share-page event makes a listener once and marks continuous location on.
        if (TextUtils.equals(eventType, "quit_share_lbs_page") && event instanceof Boolean) {
            if ((boolean) event) {
                SocialLogger.info("SocialSdk_chatapp", "退出共享位置页面，持续定位");
                if(locationListener == null) {
                    locationListener = new OnLBSLocationListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onLocationFailed(int code) {
                            if (PatchProxy.proxy(new Object[]{Integer.valueOf(code)}, this, changeQuickRedirect, false, "onLocationFailed(int)", new Class[]{int.class}, void.class).isSupported) {
                                return;
                            }
                            SocialLogger.info("SocialSdk_chatapp", "退出共享位置页面，持续定位失败 code = " +code);
                        }

                        @Override
                        public void onLocationUpdate(LBSLocation lbsLocation) {
                            if (PatchProxy.proxy(new Object[]{lbsLocation}, this, changeQuickRedirect, false, "onLocationUpdate(com.alipay.mobile.common.lbs.LBSLocation)", new Class[]{LBSLocation.class}, void.class).isSupported) {
                                return;
                            }
                            shareLocationContinuous(lbsLocation);
                        }
                    };
                }
                isLocationSharing = true;
            }
        }else if(TextUtils.equals(eventType, "com.alipay.mobile.chatapp.quickreply") && event instanceof Bundle && !TextUtils.equals(actType, "find_msg") && !isPaused){
            Bundle link1Bundle = (Bundle) event;
            if (PatchProxy.proxy(new Object[]{link1Bundle}, this, changeQuickRedirect, false, "setStateOfInputStage(android.os.Bundle)", new Class[]{Bundle.class}, void.class).isSupported) {
                return;
            }
            String bizType = link1Bundle.getString("bizType");

            LogAgentUtil.logQuickReplyClick(bizType,chatType);

            String action = link1Bundle.getString("action");

            // The action or fire mode decides the keyboard or emotion panel.
            if (TextUtils.equals(action, "keyboard") || chatState.fireMode) {
                switchState(1);
                change2TextStageAndOpenKeyBoard();
            } else if (TextUtils.equals(action, "emotion")) {
                switchState(1);
                changeToEmotionState();
            }
            String edit = link1Bundle.getString("edit");
            // "append" inserts the text at the cursor; otherwise it fills an empty box.
            if (TextUtils.equals(edit, "append")) {
                atUserText = link1Bundle.getString("defaultword");
                SocialLogger.debug("chap", "quick reply defaultword : " + atUserText);
                int index = chatEditText.getSelectionStart();
                chatEditText.getText().insert(index, atUserText);
                chatEditText.requestFocus();
                chatEditText.setSelection(chatEditText.getText().length());
                atUserId = bizType;
                isAtSent = true;
            }else if(TextUtils.isEmpty(chatEditText.getText())){
                atUserText = link1Bundle.getString("defaultword");
                SocialLogger.debug("chap", "quick reply defaultword : " + atUserText);
                if(!TextUtils.isEmpty(atUserText)){
                    chatEditText.setText(atUserText);
                    chatEditText.requestFocus();
                    chatEditText.setSelection(chatEditText.getText().length());
                }
                atUserId = bizType;
                isAtSent = true;
            }

            //如果是撤回编辑，首次打开时弹出提示
            if(TextUtils.equals(bizType,"REEDIT")){
                // The first re-edit shows a one-time tip.
                SharedPreferences spUser = getSharedPreferences("revertMessage", Context.MODE_PRIVATE);
                if(spUser.getBoolean("isFirstRevertEdit", true)){
                    alert(null, String.format(getString(R.string.revert_edit_tip), msgActivityHelper.revertEditMinutes), getString(R.string.got_it),null,null,null);
                    spUser.edit().putBoolean("isFirstRevertEdit", false).apply();
                }
            }
        }
    }

    @Override
    public void onKeyBoardHidden() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onKeyBoardHidden()", new Class[0], void.class).isSupported) return;
        traceLogger.error("SocialSdk_chatapp", "onKeyBoardHidden");
        // Closes the pop; a deferred stage or emotion panel opens now.
        isAppStageOpen = false;
        if (link2CardPopManager != null) {
            link2CardPopManager.dismissPop();
        }

        if (isAppStageDeferred) {
            bottomViewHelper.setChatBottomStage(2, chatState);
            isAppStageDeferred = false;
        }
        if (isEmotionOpen) {
            bottomViewHelper.setChatBottomStage(3, chatState);
            isEmotionOpen = false;
        }

        dismissQuickTransferTextView();
    }

    @Override
    public void onKeyBoardShown(int height) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(height)}, this, changeQuickRedirect, false, "onKeyBoardShown(int)", new Class[]{int.class}, void.class).isSupported) return;
        traceLogger.debug("SocialSdk_chatapp", "onKeyBoardShown:" + height);

        // Heights under 150 px are ignored.
        if (height < 150) {
            traceLogger.error("SocialSdk_chatapp", "如果是弹出键盘的话，正常不应该低于150px，所以不予处理");
            return;
        }

        // A new height is saved, the panels are inflated if needed and resized.
        if (lbsHeight != height) {
            lbsHeight = height;
            ChatMsgSpManager.setKeyBoardHeight(this, lbsHeight);
            initChatBottomView();
            resetStageLayout(lbsHeight);
        }

        // Any stage other than 6 and 7 goes to text.
        if (bottomViewHelper.chatBottomStage != 6 &&
                bottomViewHelper.chatBottomStage != 7) {


            bottomViewHelper.setChatBottomStage(1, chatState);
        }
        isAppStageOpen = true;

        // A search entry is removed from the intent the first time.
        if (!TextUtils.isEmpty(chatSourceId)) {
            if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "rmSearchEntrance()", new Class[0], void.class).isSupported) {
                try {
                    getIntent().removeExtra("search_item_localid");
                    chatSourceId = null;
                } catch (Exception e) {
                    traceLogger.error("SocialSdk_chatapp", e);
                }
            }
        } else {
            dismissEmotionPopUp();
        }

        // A waiting link card shows if still valid, then is cleared.
        if (linkCardInfo != null && Link2CardUtil.canShowLinkCardPop(chatEditText.getText().toString(), linkCardInfo, link2CardConfig)) {
            showLinkCardPop(linkCardInfo);
        }
        //使用后清空
        linkCardInfo = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{Integer.valueOf(keyCode), event}, this, changeQuickRedirect, false, "onKeyDown(int,android.view.KeyEvent)", new Class[]{int.class, KeyEvent.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Back leaves multi-select, then closes a photo tip, then closes a panel; otherwise
        // default.
        if (keyCode == KeyEvent.KEYCODE_BACK && bottomViewHelper.chatBottomStage == 7) {
            change2OpMoreMode(false);
        } else if (keyCode == KeyEvent.KEYCODE_BACK && dismissPhotoPop()) {
            traceLogger.debug("SocialSdk_chatapp", "dismissphoto");
        } else if (keyCode == KeyEvent.KEYCODE_BACK && (bottomViewHelper.chatBottomStage == 2 || bottomViewHelper.chatBottomStage == 3)) {
            bottomViewHelper.setChatBottomStage(1, chatState);
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    @Override
    public boolean onLongClick(final View v) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, "onLongClick(android.view.View)", new Class[]{View.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // The view's tag is the message index.
        final Object tagObj = v.getTag();
        if (tagObj != null && tagObj instanceof Integer) {
            if (contextMenu == null) {
                contextMenu = new SingleChoiceContextMenu(this);
            }

            int i = (Integer) tagObj;
            // Indices beyond the adapter's count are ignored.
            if (i >= 0 && i < chatAdapter.getCount()) {
                final ChatMsgWrapperItem item = msgItems.get(i);
                ContactAccount contactAccount = item.account;

                // A translated view gets its own items.
                List<SingleChoiceContextMenu.MenuItem> items = SingleChoiceManager.getTranslateChooseItems(v);
                if (items == null) {
                    items = SingleChoiceManager.getChooseItems(this, item, isEarModeEnabled());
                }

                contextMenu.setmBindData(item.record.clientMsgId);

                if (this.dismissListener == null) {
                    this.dismissListener = new DialogInterface.OnDismissListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            if (PatchProxy.proxy(new Object[]{dialog}, this, changeQuickRedirect, false, "onDismiss(android.content.DialogInterface)", new Class[]{DialogInterface.class}, void.class).isSupported) {
                                return;
                            }
                            if (isLoadingMore2 && !"find_msg".equals(actType)) {
                                uiHandler.post(new Runnable() {
                                    public static ChangeQuickRedirect changeQuickRedirect;

                                    @Override
                                    public void run() {
                                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], void.class).isSupported) return;
                                        change2TextStageAndOpenKeyBoard();
                                    }
                                });
                                isLoadingMore2 = false;
                            }
                        }
                    };
                }
                contextMenu.setOnDismissListener(this.dismissListener);
                contextMenu.showDialog(contactAccount.getDisplayName(), items, new SingleChoiceContextMenu.ItemChoiceSelectListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onItemClick(int mItemPosition) {
                        if (PatchProxy.proxy(new Object[]{Integer.valueOf(mItemPosition)}, this, changeQuickRedirect, false, "onItemClick(int)", new Class[]{int.class}, void.class).isSupported) {
                            return;
                        }

                        msgActivityHelper.processContextMenu(v, mItemPosition, item);
                    }
                });
            }
        }

        return true;
    }

    @Override
    public void onNewIntent(Intent intent) {
        if (PatchProxy.proxy(new Object[]{intent}, this, changeQuickRedirect, false, "onNewIntent(android.content.Intent)", new Class[]{Intent.class}, void.class).isSupported) {
            return;
        }
        // A new intent for this chat does nothing; for another chat it leaves and restarts the
        // chat app.
        traceLogger.error("SocialSdk_chatapp", "异常执行了onnewintent");
        super.onNewIntent(intent);
        Bundle param = null;
        try {
            param = intent.getExtras();
        } catch (Exception e) {
            traceLogger.error("SocialSdk_chatapp", e);
        }

        if (intent == null || param == null) {
            onBackPressed();
            return;
        }
        String userId = param.getString("tUserId");
        String userType = param.getString("tUserType");

        if (TextUtils.equals(chatId, userId)
                && TextUtils.equals(chatType, userType)) {
            traceLogger.debug("SocialSdk_chatapp", "启动的是之前的会话，直接返回");
            return;
        }

        traceLogger.debug("SocialSdk_chatapp", "启动了其他的会话");
        this.onBackPressed();
        AlipayApplication.getInstance().getMicroApplicationContext().startApp(null, "20000167", param);

    }

    protected APImageView forwardButton;

    protected APImageView collectButton;

    protected boolean isVisible = true;

    boolean nicknameDialogShowing = false;

    private boolean lastLinkFromClipboard = false;

    private int lastMsgCount = 0;

    @Override
    public void onPause() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onPause()", new Class[0], Void.TYPE).isSupported) {
            super.onPause();
            TrackIntegrator.getInstance().logPageEndWithSpmId("a17.b67", this, "SocialChat", null);
            TrackIntegrator.getInstance().logPageEndWithSpmId("3".equals(this.chatType) ? "a21.b467" : "2".equals(this.chatType) ? "a21.b371" : "a21.b331", this, "SocialChat", null);
            // Paused: audio stops, the wake lock and current page clear, video pauses, and
            // location stops.
            this.isPaused = true;
            if (this.audioService != null) {
                this.audioService.unregisterAudioPlayOutputModeChangeListenr(this);
                this.audioService.stopPlay();
                this.audioService.stopRecord();
            }
            this.chatAdapter.releaseWakeLock();
            if (this.chatService != null) {
                this.chatService.setCurrentChatPage(null);
            }
            GifViewManager.getInstance();
            VideoViewManger videoViewManger = VideoViewManger.getInstance(this);
            if (!PatchProxy.proxy(new Object[0], videoViewManger, VideoViewManger.changeQuickRedirect, false, "onPause()", new Class[0], Void.TYPE).isSupported) {
                videoViewManger.autoPlayEnabled = false;
                videoViewManger.calculateState();
            }
            if (this.isLocationSharing) {
                SocialLogger.info("SocialSdk_chatapp", "onpause 结束持续定位");
                if (this.locationListener != null) {
                    getLBSLocationManagerService().stopLocation(this.locationListener);
                }
            }
            dismissQuickTransferTextView();
            this.lastMsgCount = this.msgItems.size();
        }
    }

    @Override
    public void onQueryLinkResult(Link2CardInfo link2CardInfo) {
        if (!PatchProxy.proxy(new Object[]{link2CardInfo}, this, changeQuickRedirect, false, "onQueryLinkResult(com.alipay.mobile.personalbase.model.Link2CardInfo)", new Class[]{Link2CardInfo.class}, Void.TYPE).isSupported) {
            // No card pop while the nickname or fire-mode dialog shows.
            if (!this.nicknameDialogShowing && !this.chatAdapter.fireModeDialogShowing) {
                if (Link2CardUtil.canShowLinkCardPop(this.chatEditText.getText().toString(), link2CardInfo, this.link2CardConfig)) {
                    final Link2CardInfo link2CardInfo2 = link2CardInfo;
                    // A clipboard or draft link waits 500 ms unless the previous link was one too.
                    final boolean fromClipboardOrDraft = link2CardInfo2.linkSource.equalsIgnoreCase("clipboard") || link2CardInfo2.linkSource.equalsIgnoreCase("draft");
                    // A clipboard or draft link is shown with a delay unless the previous one also came from there
                    this.uiHandler.postDelayed(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                                ChatMsgBaseActivity.this.showLinkCardPop(link2CardInfo2);
                            }
                        }
                    }, (!fromClipboardOrDraft || this.lastLinkFromClipboard) ? 0L : 500L);
                    this.lastLinkFromClipboard = fromClipboardOrDraft;
                    return;
                }
                return;
            }
            this.traceLogger.warn("SocialSdk_chatapp_chat_msg", "当前有设置昵称头像/或者阅后焚的弹框，不弹出Link2Card的pop");
        }
    }

    @Override
    public void onRestart() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onRestart()", new Class[0], Void.TYPE).isSupported) {
            super.onRestart();
            // Visible again; the list refreshes its times.
            this.isVisible = true;
            if (this.chatAdapter != null) {
                this.chatAdapter.notifyDataAndRefreshTime();
            }
        }
    }

    @Override
    public void onResume() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onResume()", new Class[0], Void.TYPE).isSupported) {
            super.onResume();
            initTipToolbar();
            TrackIntegrator.getInstance().logPageStartWithSpmId("a17.b67", this);
            TrackIntegrator.getInstance().logPageStartWithSpmId("3".equals(this.chatType) ? "a21.b467" : "2".equals(this.chatType) ? "a21.b371" : "a21.b331", this);
            this.titleBar.getBackButton().setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View view) {
                    if (!PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, "onClick(android.view.View)", new Class[]{View.class}, Void.TYPE).isSupported) {
                        KeyBoardUtil.hideKeyBoard(ChatMsgBaseActivity.this, ChatMsgBaseActivity.this.chatEditText);
                        ChatMsgBaseActivity.this.onBackPressed();
                    }
                }
            });
            if (this.audioService != null) {
                this.audioService.stopPlay();
                this.audioService.stopRecord();
                this.audioService.registerAudioPlayOutputModeChangeListenr(this);
            }
            // Resumed: audio listens again, pending sync runs, push clears, clipboard link is
            // checked and location restarts.
            this.isPaused = false;
            if (this.isEditMode) {
                this.isEditMode = false;
                syncRecords();
            }
            if (this.chatService != null) {
                this.chatService.setCurrentChatPage(this.chatId);
            }
            this.traceLogger.debug("SocialSdk_chatapp", "onResume mHasLoadData = " + this.hasLoadData);
            if (this.isEmotionShown) {
                updateRecentDraft();
            }
            startGif();
            cleanSocialChatPush(this.chatId);
            VideoViewManger videoViewManger = VideoViewManger.getInstance(this);
            if (!PatchProxy.proxy(new Object[0], videoViewManger, VideoViewManger.changeQuickRedirect, false, "onResume()", new Class[0], Void.TYPE).isSupported) {
                videoViewManger.autoPlayEnabled = true;
                videoViewManger.calculateState();
            }
            if (this.link2CardConfig.link2CardSwitch.equalsIgnoreCase("OPEN")) {
                if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "readClipboard()", new Class[0], Void.TYPE).isSupported) {
                    String clipLink = Link2CardUtil.getClipLink(this.clipboardManager);
                    if (!TextUtils.isEmpty(clipLink)) {
                        queryLinkContent(clipLink.trim(), "clipboard");
                    }
                }
            }
            if (this.isLocationSharing) {
                SocialLogger.info("SocialSdk_chatapp", "onresume 开始持续定位");
                LBSLocationRequest lBSLocationRequest = new LBSLocationRequest();
                lBSLocationRequest.setBizType("android_social_chat");
                lBSLocationRequest.setNeedAddress(false);
                lBSLocationRequest.setOnceLocation(false);
                lBSLocationRequest.setIsHighAccuracy(false);
                lBSLocationRequest.setCallbackInterval(10000L);
                getLBSLocationManagerService().locationWithRequest(lBSLocationRequest, this.locationListener);
            }
            if (this.clickSound == null) {
                if (this.soundEffectService == null) {
                    this.soundEffectService = (APSoundEffectService) findServiceByInterface(APSoundEffectService.class.getName());
                }
                ThreadExecutorUtil.acquireUrgentExecutor().execute(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                            ChatMsgBaseActivity.this.clickSound = ChatMsgBaseActivity.this.soundEffectService.create(ChatMsgBaseActivity.this, R.raw.ali_rcode_voice);
                        }
                    }
                });
            }
            printTestTimeCost("onResume done");
            if (this.isLbsSharing) {
                if (this.lastMsgCount < this.msgItems.size()) {
                    this.chatListView.setSelection(getPosInList(this.msgItems.size()));
                }
                this.isLbsSharing = false;
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        if (!PatchProxy.proxy(new Object[]{bundle}, this, changeQuickRedirect, false, "onSaveInstanceState(android.os.Bundle)", new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            super.onSaveInstanceState(bundle);
            Bundle extras = null;
            try {
                extras = getIntent().getExtras();
            } catch (Exception e) {
                this.traceLogger.error("SocialSdk_chatapp", e);
            }
            // Extras are saved so onCreate can restore them.
            if (extras != null) {
                this.traceLogger.info("SocialSdk_chatapp", "会话页onSaveInstanceState");
                bundle.putAll(extras);
            }
        }
    }

    @Override
    public void onStop() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onStop()", new Class[0], Void.TYPE).isSupported) {
            super.onStop();
            this.isVisible = false;
            // A photo picker opened from the stage returns the bar to text.
            if (this.chatMenuVisible) {
                this.chatMenuVisible = false;
                this.bottomViewHelper.setChatBottomStage(1, this.chatState);
            }
            KeyBoardUtil.hideKeyBoard(this, this.chatEditText);
            this.traceLogger.debug("SocialSdk_chatapp", "on Stop mHasLoadData = " + this.hasLoadData);
            if (!this.isEmotionShown) {
                updateRecentDraft();
            }
            if (this.chatAdapter != null) {
                this.chatAdapter.uploadLog();
            }
            // With the keyboard up, the box is laid out again 20 ms later.
            if (this.isAppStageOpen && this.chatEditText != null && !isFinishing()) {
                this.chatEditText.postDelayed(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported && ChatMsgBaseActivity.this.chatEditText != null && !ChatMsgBaseActivity.this.isFinishing()) {
                            ChatMsgBaseActivity.this.chatEditText.requestLayout();
                        }
                    }
                }, 20L);
            }
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        boolean handled = false;
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{view, motionEvent}, this, changeQuickRedirect, false, "onTouch(android.view.View,android.view.MotionEvent)", new Class[]{View.class, MotionEvent.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            handled = (Boolean) proxyResult.result;
        } else if (view == this.chatListView) {
            // A touch on the list closes the photo tip, keyboard and panels; false lets the list
            // scroll.
            dismissPhotoPop();
            if (this.keyboardHidden) {
                this.traceLogger.debug("SocialSdk_chatapp", "on touch when keyboard hide do nothing");
            } else {
                KeyBoardUtil.hideKeyBoard(this, this.chatEditText);
                if (this.bottomViewHelper.chatBottomStage == 3 || this.bottomViewHelper.chatBottomStage == 2) {
                    this.bottomViewHelper.setChatBottomStage(1, this.chatState);
                }
                dismissQuickTransferTextView();
            }
        }
        return handled;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (!PatchProxy.proxy(new Object[]{new Byte(hasFocus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "onWindowFocusChanged(boolean)", new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            super.onWindowFocusChanged(hasFocus);
            printTestTimeCost("onWindowFocusChanged " + hasFocus);
        }
    }

    @Override
    public void overridePendingTransition(int enterAnim, int exitAnim) {
        if (!PatchProxy.proxy(new Object[]{new Integer(enterAnim), new Integer(exitAnim)}, this, changeQuickRedirect, false, "overridePendingTransition(int,int)", new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            // A page from search skips the animation once.
            if (this.mApp instanceof ChatApp && !TextUtils.isEmpty(((ChatApp) this.mApp).mSearchItemId)) {
                ((ChatApp) this.mApp).mSearchItemId = null;
                super.overridePendingTransition(0, 0);
                return;
            }
            super.overridePendingTransition(enterAnim, exitAnim);
        }
    }

    public final void translate(ChatMsgWrapperItem chatMsgWrapperItem) {
        if (!PatchProxy.proxy(new Object[]{chatMsgWrapperItem}, this, changeQuickRedirect, false, "translate(com.alipay.mobile.chatapp.model.ChatMsgWrapperItem)", new Class[]{ChatMsgWrapperItem.class}, Void.TYPE).isSupported) {
            SpmLogger.spmClick("a21.b371.c957.d2361", "11", this.chatType, null, null);
            final APSharedPreferences socialSharedPreferences = SocialPreferenceManager.getSocialSharedPreferences(2);
            // Later uses translate at once; the first one marks use and shows the tip.
            if (socialSharedPreferences.contains("translateUsed")) {
                TranslateManager.getInstance().translate(chatMsgWrapperItem, this.chatType, this.chatId);
                this.chatAdapter.notifyDataSetChanged();
                return;
            }
            socialSharedPreferences.putString("translateUsed", "Y");
            socialSharedPreferences.commit();
            final ChatMsgWrapperItem chatMsgWrapperItem2 = chatMsgWrapperItem;
            alert(getString(R.string.translate_tips_title), getString(R.string.translate_tips), getString(R.string.knows), new DialogInterface.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    if (!PatchProxy.proxy(new Object[]{dialogInterface, new Integer(i)}, this, changeQuickRedirect, false, "onClick(android.content.DialogInterface,int)", new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupported) {
                        TranslateManager.getInstance().translate(chatMsgWrapperItem2, ChatMsgBaseActivity.this.chatType, ChatMsgBaseActivity.this.chatId);
                        ChatMsgBaseActivity.this.chatAdapter.notifyDataSetChanged();
                    }
                }
            }, null, null);
        }
    }

    public final void initChatBottomView() {
        // Inflates the emotion panel and multi-select bar once and sizes them.
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "initChatBottomView()", new Class[0], Void.TYPE).isSupported && this.emotionLayout == null) {
            this.emotionLayoutStub.inflate();
            this.emotionLayout = (APFrameLayout) findViewById(R.id.emotionContent);
            refreshChatStageView();
            this.moreOpStub.inflate();
            this.moreOpLayout = (APLinearLayout) findViewById(R.id.bottom_chat_op_more);
            this.forwardButton = (APImageView) findViewById(R.id.bottom_chat_op_forward);
            this.deleteButton = (APImageView) findViewById(R.id.bottom_chat_op_delete);
            StateListDrawable iconListDrawable = IconUtils.getIconListDrawable(this, getResources().getDimensionPixelSize(R.dimen.size_70px), getResources().getColor(R.color.chat_op_delete_normal), getResources().getColor(R.color.chat_op_delete_press), getResources().getColor(R.color.chat_op_delete_press), getResources().getColor(R.color.chat_op_delete_press), com.alipay.mobile.antui.R.string.iconfont_system_deleteb);
            this.deleteButton.setImageDrawable(iconListDrawable);
            this.collectButton = (APImageView) findViewById(R.id.bottom_chat_op_collect);
            ChatBottomViewHelper chatBottomViewHelper = this.bottomViewHelper;
            APFrameLayout aPFrameLayout = this.emotionLayout;
            ChatStageView chatStageView = this.stageView;
            APLinearLayout aPLinearLayout = this.moreOpLayout;
            chatBottomViewHelper.emotionContainer = aPFrameLayout;
            chatBottomViewHelper.stageView = chatStageView;
            chatBottomViewHelper.extraView = aPLinearLayout;
            if (this.chatState.keyboardHeight > 0) {
                int i = this.chatState.keyboardHeight;
                this.keyboardHeight = i;
                resetStageLayout(i);
            }
            this.forwardButton.setOnClickListener(this);
            this.deleteButton.setOnClickListener(this);
            this.collectButton.setOnClickListener(this);
        }
    }

    @Background
    public void hideTranslate(ChatMsgWrapperItem chatMsgWrapperItem) {
        if (!PatchProxy.proxy(new Object[]{chatMsgWrapperItem}, this, changeQuickRedirect, false, "hideTranslate(com.alipay.mobile.chatapp.model.ChatMsgWrapperItem)", new Class[]{ChatMsgWrapperItem.class}, Void.TYPE).isSupported) {
            SpmLogger.spmClick("a21.b371.c957.d2361", "13", this.chatType, null, null);
            TranslateManager translateManager = TranslateManager.getInstance();
            String chatType = this.chatType;
            String chatId = this.chatId;
            // Runs in the background; the flag is cleared in the stored message.
            if (!PatchProxy.proxy(new Object[]{chatMsgWrapperItem, chatType, chatId}, translateManager, TranslateManager.patchRedirect, false, "hideTranslate(com.alipay.mobile.chatapp.model.ChatMsgWrapperItem,java.lang.String,java.lang.String)", new Class[]{ChatMsgWrapperItem.class, String.class, String.class}, Void.TYPE).isSupported) {
                // Clear the translation flag stored on a text message
                ChatMsgObj chatMsgObj = translateManager.getChatMsgObj(chatType, chatId, chatMsgWrapperItem.record.clientMsgId);
                if (chatMsgObj != null && TextUtils.equals("11", chatMsgObj.templateCode)) {
                    TextMediaInfo textMediaInfo = (TextMediaInfo) JSONObject.parseObject(chatMsgObj.templateData, TextMediaInfo.class);
                    textMediaInfo.showTranslateResult = "N";
                    chatMsgObj.templateData = JSONObject.toJSONString(textMediaInfo);
                    translateManager.updateChatMsgObj(chatType, chatId, chatMsgObj);
                }
            }
        }
    }

    public final void startGif() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "startGif()", new Class[0], Void.TYPE).isSupported) {
            GifViewManager.getInstance();
        }
    }

    protected APTextView noticeText;

    protected APTextView statusText;

    protected APImageView firstIcon;

    protected APImageView secondIcon;

    protected APImageView thirdIcon;

    protected APImageView fourthIcon;

    protected int loadOffset = 0;

    protected String targetUserId = null;

    protected boolean isLoadingMsg = false;

    protected long lastLoadTime = 0L;

    public final void setSendBtnEnable() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "setSendBtnEnable()", new Class[0], Void.TYPE).isSupported) {
            // Text shows the send button, else the stage button and red dot.
            if (isTextMsgNotEmpty()) {
                sendBtn.setVisibility(View.VISIBLE);
                stageControlBtn.setVisibility(View.INVISIBLE);
                redTipsBadge.setVisibility(View.INVISIBLE);
            } else {
                sendBtn.setVisibility(View.INVISIBLE);
                stageControlBtn.setVisibility(View.VISIBLE);
                showRedTips();
            }
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        if (!PatchProxy.proxy(new Object[]{Integer.valueOf(layoutResID)}, this, changeQuickRedirect, false, "setContentView(int)", new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            printTestTimeCost("setContentView start");
            super.setContentView(layoutResID);
            printTestTimeCost("setContentView done");
        }
    }

    public final void refreshMsgList() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onRefresh()", new Class[0], Void.TYPE).isSupported) {
            // Keeps the size so refreshData can hold the view; message 103 goes 10 ms later.
            lastItemCount = msgItems.size();
            chatListView.setSelection(0);
            chatListView.setRefreshing(true);
            if (refreshHandler2 != null) {
                refreshHandler2.sendEmptyMessageDelayed(103, 10);
            }
        }
    }

    /** 判断当前是否允许下拉刷新（正在加载、没有更多历史不允许）*/
    public final boolean canLoadMore() {
        PatchProxyResult proxy =
            PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "canLoadMore()", new Class[0], Boolean.TYPE);
        boolean result = false;
        if (proxy.isSupported) {
            result = ((Boolean) proxy.result).booleanValue();
        } else if (this.chatListView.refreshing) {
            return false;
        } else {
            // Loading needs the header visible, more history and the first row within half the
            // header: top -40 of 100 allows it, -60 snaps to position 1.
            if (!(this.headerView.getVisibility() == 0 && this.hasMore) || this.chatListView.getChildAt(0) == null
                || Math.abs(this.chatListView.getChildAt(0).getTop()) >= getHeaderHeight() / 2) {
                this.chatListView.setSelection(1);
            } else {
                result = true;
            }
        }
        return result;
    }

    @Override
    public void update(Observable observable, Object data) {
        // Only stage changes for this chat's parent code reload the stage.
        if (!PatchProxy.proxy(new Object[]{observable, data}, this, changeQuickRedirect, false, "update(java.util.Observable,java.lang.Object)", new Class[]{Observable.class, Object.class}, Void.TYPE).isSupported && data != null && (data instanceof MemoryAppsChangeNotify)) {
            MemoryAppsChangeNotify memoryAppsChangeNotify = (MemoryAppsChangeNotify) data;
            String stageCode = memoryAppsChangeNotify.getParentStageCode();
            String currentChatType = this.chatType;
            PatchProxyResult parentCodeProxy = PatchProxy.proxy(new Object[]{currentChatType}, this, changeQuickRedirect, false,
                    "getChatStageParentCode(java.lang.String)", new Class[]{String.class}, String.class);
            // 按会话类型取展台的父级编码
            String chatStageParentCode;
            if (parentCodeProxy.isSupported) {
                chatStageParentCode = (String) parentCodeProxy.result;
            } else if ("1".equals(currentChatType)) {
                chatStageParentCode = "contactStage";
            } else if ("2".equals(currentChatType)) {
                chatStageParentCode = "contactGroup";
            } else if ("3".equals(currentChatType)) {
                chatStageParentCode = "chatRoomGroup";
            } else {
                chatStageParentCode = null;
            }
            if (TextUtils.equals(stageCode, chatStageParentCode)) {
                this.traceLogger.info("SocialSdk_chatapp", "会话页展台变化，parentStageCode = " + stageCode);
                initChatStage();
            }
        }
    }

    public final void updateRecentDraft() {
        // A stored draft is put back in the box with the cursor at its end.
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "updateRecentDraft()", new Class[0], Void.TYPE).isSupported && this.recentSession != null && !TextUtils.isEmpty(this.recentSession.draft)) {
            this.isActive = false;
            this.chatEditText.setText(this.recentSession.draft);
            this.chatEditText.setSelection(this.recentSession.draft.length());
        }
    }

    public final void updateAutoFillContent() {
        // 自动填充的内容
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "updateAutoFillContent()", new Class[0], Void.TYPE).isSupported
                && StringUtils.isNotBlank(this.autoFillContent) && StringUtils.isNotBlank(this.autoFillBiz)) {
            // Only an empty box is filled; the open is logged either way.
            if (this.chatEditText != null && TextUtils.isEmpty(this.chatEditText.getText())) {
                this.isActive = false;
                this.chatEditText.setText(this.autoFillContent);
                this.chatEditText.setSelection(this.chatEditText.getText().length());
                autoFillApplied = true;
            }
            LogAgentUtil.logAutoFillOpen(this.autoFillBiz, autoFillApplied);
        }
    }

    public final void updateStageAdFail() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "updateStageAdFail()", new Class[0], Void.TYPE).isSupported) {
            this.traceLogger.debug("SocialSdk_chatapp", "getSpaceInfoByCode onFail");
            // On failure the stage falls back to ChatMsgSpManager.geRecommondApps for this chat type. The view
            // is redrawn only when that gives a non-empty map, so an empty result leaves the
            // current stage as it is.
            this.spaceInfoMap = ChatMsgSpManager.geRecommondApps(this.chatType);
            if (this.spaceInfoMap != null && !this.spaceInfoMap.isEmpty()) {
                refreshChatStageViewUIThread();
            }
        }
    }

    /** The stage view shows when the chat has apps on its stage. */
    public final void showChatStageView() {
        if (stageView != null) {
            stageView.setVisibility(appList != null && !appList.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    /** A new message at the list's end shows its time when it comes over five minutes after the last one. */
    public final void checkTimeDivider(ChatMsgWrapperItem item) {
        synchronized (msgItems) {
            // The first message shows its time unless mustGoneTime.
            if (msgItems.isEmpty()) {
                item.ifShowtime = !item.mustGoneTime;
            } else {
                ChatMsgWrapperItem last = msgItems.get(msgItems.size() - 1);
                // 300000 ms is five minutes: 301000 ms apart shows the time.
                item.ifShowtime = Math.abs(item.record.createTime - last.record.createTime) > 300000L;
            }
        }
    }

    public final void refreshChatStageViewUIThread() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "refreshChatStageViewUIThread()", new Class[0], Void.TYPE).isSupported) {
            runOnUiThread(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                        ChatMsgBaseActivity.this.refreshChatStageView();
                    }
                }
            });
        }
    }

    private static class SpaceInfoCallBack implements AdvertisementService.IAdGetSingleSpaceInfoCallBack {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * The callback keeps the activity only weakly; after it is gone, results are dropped.
         */
        private WeakReference<ChatMsgBaseActivity> activityRef;

        public SpaceInfoCallBack(ChatMsgBaseActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onFail() {
            if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onFail()", new Class[0], Void.TYPE).isSupported) {
                ChatMsgBaseActivity activity = activityRef.get();
                if (activity != null) {
                    activity.updateStageAdFail();
                }
            }
        }

        @Override
        public void onSuccess(SpaceInfo spaceInfo) {
            ChatMsgBaseActivity activity;
            if (!PatchProxy.proxy(new Object[]{spaceInfo}, this, changeQuickRedirect, false, "onSuccess(com.alipay.cdp.common.service.facade.space.domain.SpaceInfo)", new Class[]{SpaceInfo.class},
                Void.TYPE).isSupported && (activity = this.activityRef.get()) != null) {
                activity.updateStageAdSuccess(spaceInfo);
            }
        }
    }

    /**
     * Shows a message the factory has just stored and queued at the list's end. The factory runs
     * on the refresh handlers' threads, so the list is changed on the UI thread.
     */
    protected final void addMsgItem(final ChatMsgWrapperItem item) {
        // The list changes on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                addSendingMsg2List(item);
            }
        });
    }

    /** Stores and queues the failed message again (the factory drops the old row) and shows it. */
    final void reSendMsg(final ChatMsgObj msgObj) {
        refreshHandler2.post(new Runnable() {
            @Override
            public void run() {
                // A null result shows nothing.
                ChatMsgObj resent = MessageFactory.reSendMsg(msgObj, chatId, chatType);
                if (resent != null) {
                    addMsgItem(new ChatMsgWrapperItem(resent, contactAccount));
                }
            }
        });
    }

    /** Loads the chat's data on the refresh thread (message 101) and shows it on the UI thread. */
    public final void reloadChatData() {
        // Loads on the calling thread, then shows on the UI thread.
        initMainChatData();
        firstUpdateMainView();
    }

    /** Inflates the add-friend bar once and finds its avatar, text and action views. */
    private void inflateAddFriendTip() {
        // Inflated only once.
        if (addFriendLayout == null) {
            addFriendLayout = (APRelativeLayout) addFriendStub.inflate().findViewById(R.id.chat_tip_add_friend_layout);
            imageView = (APImageView) addFriendLayout.findViewById(R.id.chat_tip_avatar);
            titleView = (APTextView) addFriendLayout.findViewById(R.id.chat_tip_noti_tv);
            actionText = (APTextView) addFriendLayout.findViewById(R.id.chat_tip_add);
        }
    }

    private void scrollByOffset(int offset) {
        // Scrolls by the given amount.
        chatListView.scrollListBy(offset);
    }

    protected final void openKeyBoardDelay(int delayMillis) {
        // Opens the keyboard after the delay.
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                change2TextStageAndOpenKeyBoard();
            }
        }, delayMillis);
    }

    /** Voice input: the panels below the input bar close. */
    private void hideBottomPanel() {
        bottomViewHelper.setChatBottomStage(4, chatState);
    }

    /** Ear mode: voices play through the earpiece (the user's setting). */
    private boolean isEarModeEnabled() {
        return FriendSettingConfig.getInstance().getUseEar();
    }

    /** Plays voices through the speaker or the earpiece. */
    final void changeAudioConfig(boolean speaker) {
        if (audioService != null) {
            APAudioConfiguration configuration = audioService.getAudioConfiguration();
            if (configuration == null) {
                configuration = new APAudioConfiguration();
            }
            configuration.setPlayOutputMode(speaker ? APAudioConfiguration.PlayOutputMode.MODE_PHONE_SPEAKER
                    : APAudioConfiguration.PlayOutputMode.MODE_EAR_PHONE);
            audioService.setAudioConfiguration(configuration);
        }
    }

    /** The title shows the ear icon while voices play through the earpiece. */
    private void setEarMode(boolean earMode) {
        titleBar.getTitleText().setCompoundDrawablesWithIntrinsicBounds(0, 0, earMode ? R.drawable.chat_ear : 0, 0);
    }

    public void setHasMore(boolean more) {
        hasMore = more;
        setHeaderViewLayout(more);
    }

    /** Multi-select: the input box gives up its focus. */
    private void resetInputState() {
        chatEditText.clearFocus();
    }

    /** The page closes: a playing voice stops and the adapter lets the screen sleep again. */
    private void releaseResources() {
        if (audioService != null) {
            audioService.stopPlay();
        }
        if (chatAdapter != null) {
            chatAdapter.releaseWakeLock();
        }
    }

    /** A link or number in a message was tapped: the keyboard and the emotion tip close. */
    final void dismissInputPanels() {
        KeyBoardUtil.hideKeyBoard(this, chatEditText);
        dismissEmotionPopUp();
    }

    /** A phone number in a message was tapped: copy it, call it or add it to the phone's contacts. */
    final void showPhoneClickDialog(final String phone) {
        if (contextMenu == null) {
            contextMenu = new SingleChoiceContextMenu(this);
        }
        contextMenu.showDialog(phone, SingleChoiceManager.getPhoneOpItems(this), new SingleChoiceContextMenu.ItemChoiceSelectListener() {
            @Override
            public void onItemClick(int selection) {
                // Menu ids: 16 copies, 21 calls, 22 adds to contacts.
                if (selection == 16) {
                    copy2Clipboard(phone);
                } else if (selection == 21) {
                    AppLaunchUtil.goCall(phone, ChatMsgBaseActivity.this);
                } else if (selection == 22) {
                    showAdd2ContactDialog(ChatMsgBaseActivity.this, phone);
                }
            }
        });
    }

    /** The photo browser's forward: the photos' messages go to the share service's forward. */
    @Background
    public void forwardBrowseImage(List<PhotoInfo> photos) {
        getChatImageOperation().forwardBrowseImage(photos, new SocialSdkShareService.ShareResultHandler() {
            @Override
            public boolean onTargetSelected(Activity currentActivity, Bundle bundle) {
                return false;
            }

            @Override
            public void onShareSucceed(Bundle extras) {
                traceLogger.info("SocialSdk_chatapp", "forwardBrowseImage success");
            }

            @Override
            public void onShareCanceled(Bundle bundle) {
                traceLogger.info("SocialSdk_chatapp", "forwardBrowseImage canceled");
            }
        });
    }

    /** The photo browser's delete: the photos' messages are deleted. */
    @Background
    public void deleteMessages(List<PhotoInfo> photos) {
        getChatImageOperation().deleteMessages(photos);
    }

    /** The photo browser's "find in chat": the list shows the photo's message when it is loaded. */
    public final void locationPhotoMsgInChat(PhotoInfo photo) {
        // The first message with the photo's tag is shown; none found does nothing.
        for (int i = 0; i < msgItems.size(); i++) {
            if (TextUtils.equals(msgItems.get(i).record.clientMsgId, photo.getTag())) {
                chatListView.setSelection(getPosInList(i));
                return;
            }
        }
    }

    /** A chat without @ members has no @ watcher; the group page adds one. */
    public void addAtWatcher() {
    }

    /** A single chat with a stranger shows the add-friend bar. */
    public void checkIfShowAddFriend() {
        // Single chats with a non-friend show the bar.
        if ("1".equals(chatType) && !isFriendAccount()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showStrangerTip(contactAccount);
                }
            });
        }
    }

    /** Only the discussion page has a discussion tip. */
    public void showDiscussionTip() {
    }


    /** Starts the check of the link off the UI thread; the result comes to onQueryLinkResult. */
    final void queryLinkContent(String link, String linkSource) {
        if (linkCheckProcessor == null) {
            linkCheckProcessor = new LinkCheckProcessor(this);
        }
        // Link and source are set under the runnable's lock, then posted.
        synchronized (linkCheckProcessor.checkRunnable) {
            linkCheckProcessor.checkRunnable.link = link;
            linkCheckProcessor.checkRunnable.linkSource = linkSource;
        }
        linkCheckProcessor.handler.post(linkCheckProcessor.checkRunnable);
    }

    /** A voice recording starts: a playing voice stops. */
    public void onRecordStart() {
        if (audioService != null) {
            audioService.stopPlay();
        }
    }

    /** Runs the special config check (device background and list layer) off the UI thread. */
    static class SpecialConfigTask implements Runnable {
        private final ChatMsgBaseActivity activity;

        SpecialConfigTask(ChatMsgBaseActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            // Runs the special config check.
            handleSpecialConfig(activity);
        }
    }

    public abstract void initChatTarget();

    public abstract boolean isNotDisturbOrQuit();

    /**
     * Callers pass the count, offset and load type (101, 103 or 105).
     */
    public abstract List<ChatMsgWrapperItem> loadChatMsgData(int offset, int lastSessionMsgId, int lastDbMsgId);

    public abstract void registerInMessageCenterByType();

    public abstract void unRegisterFromMessageCenterByType();

    public abstract void markReadInDb(ChatMsgObj theMsgObj);

    /**
     * 处理msg data 增量变更
     *
     * @param uri  变更标志
     * @param obj  参数
     */
    @UiThread
    public abstract void dealMsgDataChange(Uri uri, Object obj);

    public abstract void markEggReadIndb();

    public abstract void registerMsgLoadInMessageCenter();

    @Background
    public abstract void onClickImage(ChatMsgWrapperItem theMsgItem);

    public abstract void refreshChatStageView();

    public abstract Bundle createStageAppBundle(String stageCode);

    public abstract GameMediaInfo createGameLuckyerMediaInfo();

    public abstract String completeSchemaParams(App app, String memoryValue);

    public abstract void filterAppStage(List<App> hisApps);

    public abstract void handleRevertResult(BaseRpcResponse result, ChatMsgWrapperItem theMsgItem);

    /**
     * Builds the display users from the sharer ids and points.
     */
    public abstract ArrayList<LocationUserInfo> getLBSShareUsers(List<String> sharedUids, HashMap<String, LatLonPoint> mapFriInfo);

    public abstract String getTitleText();

    public abstract String completeTailSchemeParams(String tailName);

    /**
     * Checked in onCreate; false closes the page.
     */
    public abstract boolean isParamsValid();

    public abstract String getSenderUserId(ChatMsgWrapperItem item);

    public abstract String getChatTargetId(ChatMsgWrapperItem item);
}
