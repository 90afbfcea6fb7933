package com.alipay.mobile.chatapp.ui;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaAudioService;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaFileService;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.mobilecommon.multimedia.audio.APAudioPlayOutputModeChangeListener;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.antui.dialog.AUListDialog;
import com.alipay.mobile.antui.dialog.PopMenuItem;
import com.alipay.mobile.beehive.eventbus.EventBusManager;
import com.alipay.mobile.beehive.eventbus.IEventSubscriber;
import com.alipay.mobile.beehive.eventbus.ThreadMode;
import com.alipay.mobile.chatapp.ChatApp;
import com.alipay.mobile.chatapp.R;
import com.alipay.mobile.chatapp.adapter.ChatMsgAdapter;
import com.alipay.mobile.chatapp.data.Link2CardPopManager;
import com.alipay.mobile.chatapp.emotion.EmotionPopUpManager;
import com.alipay.mobile.chatapp.emotion.GameGifViewManager;
import com.alipay.mobile.chatapp.fragment.VoiceBtn;
import com.alipay.mobile.chatapp.model.ChatMsgWrapperItem;
import com.alipay.mobile.chatapp.model.Link2CardConfigInfo;
import com.alipay.mobile.chatapp.util.ChatBottomViewHelper;
import com.alipay.mobile.chatapp.util.ChatMsgSpManager;
import com.alipay.mobile.chatapp.util.FireModeTimeCountManager;
import com.alipay.mobile.chatapp.util.Link2CardUtil;
import com.alipay.mobile.chatapp.util.LogAgentUtil;
import com.alipay.mobile.chatapp.view.ChatContentListView;
import com.alipay.mobile.chatapp.view.ChatEditTextView;
import com.alipay.mobile.chatapp.view.ChatStageView;
import com.alipay.mobile.common.feedback.IFeedbackBizDataProvider;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.trace.TraceLogger;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APLinearLayout;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.commonui.widget.APView;
import com.alipay.mobile.egg.chatapp.ChatEggsEffectDisplayer;
import com.alipay.mobile.framework.app.ui.ActivityStatusBarSupport;
import com.alipay.mobile.monitor.track.TrackIntegrator;
import com.alipay.mobile.mpass.badge.ui.BadgeView;
import com.alipay.mobile.performance.mainlink.MainLinkRecorder;
import com.alipay.mobile.personalbase.config.SocialConfigManager;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.personalbase.service.DataSetNotificationService;
import com.alipay.mobile.personalbase.service.FavoriteService;
import com.alipay.mobile.personalbase.service.Link2CardService;
import com.alipay.mobile.personalbase.service.SocialSdkChatService;
import com.alipay.mobile.personalbase.service.SocialSdkContactService;
import com.alipay.mobile.personalbase.service.SocialSdkLoadService;
import com.alipay.mobile.personalbase.ui.SocialBaseFragmentActivity;
import com.alipay.mobile.personalbase.util.ImgResLoadUtil;
import com.alipay.mobile.personalbase.util.SpmLogger;
import com.alipay.mobile.socialcommonsdk.api.util.KeyBoardUtil;
import com.alipay.mobile.socialcommonsdk.api.widget.KeyBoardRelativeLayout;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.ChatMsgObj;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.ViewById;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Observer;

@EActivity
public abstract class ChatMsgBaseActivity extends SocialBaseFragmentActivity implements DialogInterface.OnCancelListener, View.OnClickListener,
	View.OnTouchListener, APAudioPlayOutputModeChangeListener, IEventSubscriber, 
	ChatMsgAdapter.ChatListItemOperateListener, ChatMsgAdapter.LBSSendLocMsgClickListener, ChatMsgAdapter.LBSShareMsgClickListener,
    Link2CardPopManager.Lin2CardPopEvenCallBack, EmotionPopUpManager.OnPopGetListener, GameGifViewManager.GameGifListener, VoiceBtn.OnRecordSucessListener, FireModeTimeCountManager.FireModeCountDownObserver, ChatEditTextView.OnChatEditTextTouchListener, ChatStageView.OnChateAppSelectedListener,
    IFeedbackBizDataProvider, ActivityStatusBarSupport, FavoriteService.OnAddFavoriteCallback, Link2CardService.Link2CardQueryCallBack, KeyBoardRelativeLayout.OnSoftKeyboardListener, Observer {
	
	public static ChangeQuickRedirect changeQuickRedirect;
	
	@ViewById(resName = "chat_msg_edit_seprator")
	protected APView chatEditSeparator;
	@ViewById(resName = "chat_expression_ctr_btn")
    protected APImageView expressionBtn;
	protected APImageView emojiBtn;
	protected APImageView deleteButton;
	protected APImageView attachBtn;
	
	@ViewById(resName = "chat_msg_edit")
	protected ChatEditTextView chatEditText;
    @ViewById(resName = "activity_chat_emotionlayout")
    protected ViewStub emotionLayoutStub;
    
    @ViewById(resName = "activity_chat_add_friend")
    protected ViewStub addFriendStub;
    
    protected boolean acceptPending;
    
    @ViewById(resName = "activity_chat_msg_voice_tips")
    public ViewStub voiceTipsStub;
    
    protected DataSetNotificationService dataSetNotificationService;
    
    protected SocialSdkContactService contactService;
    
    protected String draftText;
    
    protected ChatMsgAdapter chatAdapter;
    
    protected ChatMsgSpManager.ChatState chatState;
    
    protected ChatBottomViewHelper bottomViewHelper;
    
    protected MsgActivityHelper.ChatDataRefreshHandler refreshHandler2;
    
    protected MultimediaImageService imageService;

    protected String chatId = null;
    protected String chatType = null;
    //我的id
    protected String currentUserId;
    protected String backTarget = null;
    protected Link2CardConfigInfo link2CardConfig;
    protected String actType = "chat";
    private MultimediaAudioService audioService;
    private MultimediaFileService fileService;
    private SocialSdkChatService chatService;
	protected TraceLogger traceLogger = LoggerFactory.getTraceLogger();
    protected String action;
    protected ChatMsgObj chatMsgObj;
    private ClipboardManager clipboardManager;
    private long createTimeMillis;
    private boolean isDialogShown = false;

	protected final List<ChatMsgWrapperItem> msgItems = new ArrayList<ChatMsgWrapperItem>();

	protected MsgActivityHelper msgActivityHelper = new MsgActivityHelper(this);

    protected int currentMode = 0;

    protected long[] unreadCounts = new long[3];

    @ViewById(resName = "chat_msg_list")
    protected ChatContentListView chatListView;

	@ViewById(resName = "red_tips")
	protected BadgeView redTipsBadge;
	
	
	protected APLinearLayout unreadPromptLayout;
    protected APTextView titleView;
	protected String pendingText = null;
	
	protected String chatSourceId;
	protected long lastReadTime;
    private String autoFillContent;
    private String autoFillBiz;
    protected ChatEggsEffectDisplayer eggsEffectDisplayer;

    private boolean isAppStageDeferred = false;
	private boolean isAppStageOpen = false;

	private HandlerThread operationThread;
	
    private int lastItemCount = -1;
	private boolean isAudioEnabled = false;
	public static long sessionStartTime;
	
	public static String currentChatId;
	private AUListDialog bottomPopupDialog;
	
	boolean isKeyboardShown = false;
	float quickTransferMaxMoney = 10000;
	@Override
	public void onCancel(DialogInterface dialog) {
		if (!PatchProxy.proxy(new Object[]{dialog}, this, changeQuickRedirect, false, "onCancel(android.content.DialogInterface)",
				new Class[]{DialogInterface.class}, void.class).isSupported) {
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
		if(v.getId() == R.id.chat_stage_control_btn){	
			LogAgentUtil.logStageControlClick(chatType);
	        HashMap<String, String> map = new HashMap<String, String>();
	        map.put("chattype", chatType);
            SpmLogger.spmClick("a21.b331.c9471.d25154", null, null, null, map);
			if (chatState != null) {
                if (chatState.fireMode) {
                    fireModeToggle2(false, false);
                } else {
                    msgActivityHelper.getProbableImageAsync();
                    if (bottomViewHelper.chatBottomStage == 2){
                        closeBottomPanel();
                    }
                    else if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "change2AppStageOpen()",
                            new Class[0], void.class).isSupported) {
                        if (isAppStageOpen) {
                            isAppStageDeferred = true;
                        } else {
                            isAppStageDeferred = false;
                            if (bottomViewHelper.chatBottomStage == 4) {
                                switchState(2);
                            }
                            bottomViewHelper.changeStage(2, chatState);
                        }
                        chatEditText.clearFocus();
                        KeyBoardUtil.hideKeyBoard(this, chatEditText);
                        clearHasShownQuitWarning2();
                        isAppStageOpen = false;
                    }
                    if (redTipsBadge.getVisibility() == View.VISIBLE) {
                        redTipsBadge.setVisibility(View.INVISIBLE);
                        ChatMsgSpManager.setRedTipsShown(chatType, true);
                    }
                }
                dismissQuickTransferTextView2();
            }
		} else if (v.getId() == R.id.chat_expression_ctr_btn) {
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
                        bottomPopupDialog.setOnItemClickListener(new AUListDialog.OnItemClickListener() {
                            @Override
                            public void onItemClick(int index) {
                                bottomPopupDialog.dismiss();
                            }
                        });
                    }
                    bottomPopupDialog.show();
                }
            } else {
                if (bottomViewHelper.chatBottomStage == 3) {
                    ImgResLoadUtil.loadResSync(expressionBtn, R.drawable.expression_normal);
                    closeBottomPanel();
                } else {
                    if (isAudioEnabled) {
                        isSupportAtAll2();
                    }
                }
            }
            dismissQuickTransferTextView2();
		} else if (v == unreadPromptLayout) {
			if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onUnreadClick()", new Class[0], void.class).isSupported) {
				hideUnreadPrompt();
	            if (unreadCounts[1] > 0) {
	                afterLoadAllUnread2(chatListView.getFirstVisiblePosition());
	            } else {
	                lastItemCount = msgItems.size();
	                chatListView.setRefreshing(true);
	                chatListView.setSelection(0);
	                if (refreshHandler2 != null){
	                    refreshHandler2.sendEmptyMessage(105);
	                }
	            }
			}

		} else if (v == emojiBtn) {
			filterForwardSet2(chatAdapter.checkedItems);
		} else if (v == deleteButton) {
            alert(null, getString(R.string.are_you_sure_delete), getString(R.string.delete), new DialogInterface.OnClickListener() {
				public static ChangeQuickRedirect changeQuickRedirect;

				@Override
                public void onClick(DialogInterface dialog, int which) {
					if (!PatchProxy.proxy(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false,
							"onClick(android.content.DialogInterface,int)",
							new Class[]{DialogInterface.class, int.class}, void.class).isSupported) {
						showProgressDialog(getString(R.string.removing_msg), false, null);
						deleteMessages3(chatAdapter.checkedItems);
					}
				}
			}, getString(R.string.cancel), null, true, true);
        } else if (v == attachBtn) {
            msgActivityHelper.collectMsgList2(v, chatAdapter.checkedItems);
        }
	}

	@Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "onCreate(android.os.Bundle)",
                new Class[]{Bundle.class}, void.class).isSupported) {
            return;
        }
        printTestTimeCost2("before oncreate");
        super.onCreate(savedInstanceState);
        printTestTimeCost2("after oncreate");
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

        isDialogShown = "push".equals(b.getString("tagfrom"));
        chatId = b.getString("tUserId");
        chatType = b.getString("tUserType");
        currentUserId = b.getString("tLoginId");
        actType = b.getString("act");
        pendingText = b.getString("bizType");
        backTarget = b.getString("targetAppId");
        autoFillContent = b.getString("autoFillContent");
        autoFillBiz = b.getString("autoFillBiz");
        action = b.getString("action");
        TrackIntegrator.getInstance().logPageStartWithSpmId("3".equals(chatType) ? "a21.b467" : "2".equals(chatType) ? "a21.b371" : "a21.b331", this);
        String returnAppId = b.getString("returnAppId");
        if (TextUtils.isEmpty(backTarget) && !TextUtils.isEmpty(returnAppId)) {
            backTarget = returnAppId;
        }
        String chatSourceIdStr = b.getString("search_item_localid");
        traceLogger.debug("SocialSdk_chatapp", getClass().getSimpleName() + chatId + " on create new");

        if (!TextUtils.isEmpty(chatSourceIdStr)) {
	        try {
		        lastReadTime = Long.parseLong(chatSourceIdStr);
		        chatSourceId = chatSourceIdStr;
	        } catch (NumberFormatException e) {
        	    traceLogger.error("SocialSdk_chatapp", e);
	        }
        }
        //参数无法，退出
        if (!isParamsValid2()) {
            onBackPressed();
            return;
        }
        if (mApp instanceof ChatApp) {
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
	    refreshHandler2 = new MsgActivityHelper.ChatDataRefreshHandler(operationThread.getLooper(), this);
	    contactService = (SocialSdkContactService) findServiceByInterface(SocialSdkContactService.class.getName());
	    refreshHandler2.sendEmptyMessage(101);
        printTestTimeCost2("new handler thread");

	    dataSetNotificationService = (DataSetNotificationService) findServiceByInterface(DataSetNotificationService.class.getName());
        registerMsgLoadInMessageCenter2();
        imageService = (MultimediaImageService) findServiceByInterface(MultimediaImageService.class.getName());
        audioService = (MultimediaAudioService) findServiceByInterface(MultimediaAudioService.class.getName());
        fileService = (MultimediaFileService) findServiceByInterface(MultimediaFileService.class.getName());
	    chatService = (SocialSdkChatService) findServiceByInterface(SocialSdkChatService.class.getName());
        link2CardConfig = Link2CardUtil.getLink2CardConfig();
        clipboardManager = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
		EventBusManager.getInstance().register(this,ThreadMode.UI,"com.alipay.mobile.chatapp.quickreply");
		EventBusManager.getInstance().register(this,ThreadMode.BACKGROUND,"quit_share_lbs_page");
        LogAgentUtil.logChatPageCreate();
        SocialConfigManager instance = SocialConfigManager.getInstance();
        String quickTransferEnable = SocialConfigManager.getInstance().getString("chatQuickTransferEnable", "");
        isKeyboardShown = TextUtils.equals(quickTransferEnable, "1");
        String maxMoney = instance.getString("chatQuickTransferMaxMoney", "");
        SocialLogger.info("SocialSdk_chatapp_SCM", "是否可以快速转账chatQuickTransferEnable = " + quickTransferEnable + "，快速转账最大金额chatQuickTransferMaxMoney = " + maxMoney);
        if (TextUtils.isEmpty(maxMoney) || !MsgActivityHelper.isNumber2(maxMoney)) {
            quickTransferMaxMoney = 10000;
        } else {
            try {
                quickTransferMaxMoney = Float.parseFloat(maxMoney);
            } catch (Exception e) {
                SocialLogger.error("chap", e);
            }
        }

        printTestTimeCost2("oncreate done");
    }
}
