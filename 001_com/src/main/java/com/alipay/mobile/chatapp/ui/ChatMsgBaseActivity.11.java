package com.alipay.mobile.chatapp.ui;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaAudioService;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaVideoService;
import com.alipay.android.phone.mobilecommon.multimedia.audio.APAudioPlayOutputModeChangeListener;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.beehive.audio.v2.GlobalAudioPlayer;
import com.alipay.mobile.beehive.eventbus.IEventSubscriber;
import com.alipay.mobile.chatapp.R;
import com.alipay.mobile.chatapp.adapter.ChatMsgAdapter;
import com.alipay.mobile.chatapp.data.Link2CardPopManager;
import com.alipay.mobile.chatapp.emotion.EmotionPopUpManager;
import com.alipay.mobile.chatapp.emotion.GameGifViewManager;
import com.alipay.mobile.chatapp.fragment.VoiceBtn;
import com.alipay.mobile.chatapp.model.ChatMsgWrapperItem;
import com.alipay.mobile.chatapp.util.ChatMsgSpManager;
import com.alipay.mobile.chatapp.util.FireModeTimeCountManager;
import com.alipay.mobile.chatapp.util.LogAgentUtil;
import com.alipay.mobile.chatapp.view.ChatContentListView;
import com.alipay.mobile.chatapp.view.ChatEditTextView;
import com.alipay.mobile.chatapp.view.ChatStageView;
import com.alipay.mobile.common.feedback.FeedbackBizData;
import com.alipay.mobile.common.feedback.IFeedbackBizDataProvider;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.trace.TraceLogger;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.commonui.widget.APFrameLayout;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APLinearLayout;
import com.alipay.mobile.commonui.widget.APRelativeLayout;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.egg.chatapp.ChatEggsEffectDisplayer;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.app.ui.ActivityStatusBarSupport;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.framework.service.ext.contact.AddFriendVerifyCallBack;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.personalbase.service.FavoriteService;
import com.alipay.mobile.personalbase.service.Link2CardService;
import com.alipay.mobile.personalbase.service.SocialSdkChatService;
import com.alipay.mobile.personalbase.service.SocialSdkContactService;
import com.alipay.mobile.personalbase.ui.SocialBaseFragmentActivity;
import com.alipay.mobile.personalbase.util.SpmLogger;
import com.alipay.mobile.socialchatsdk.chat.sender.MessageFactory;
import com.alipay.mobile.socialcommonsdk.api.util.KeyBoardUtil;
import com.alipay.mobile.socialcommonsdk.api.widget.KeyBoardRelativeLayout;
import com.alipay.mobile.socialcommonsdk.bizdata.UserIndependentCache;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.data.AliAccountDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.data.RecentSessionDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.data.RecommendationFriendDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.model.RecentSession;
import com.alipay.mobilechat.biz.outservice.rpc.api.ChatMessageRpcService;
import com.alipay.mobilechat.biz.outservice.rpc.request.CancelMessageReq;
import com.alipay.mobilechat.biz.outservice.rpc.response.BaseRpcResponse;
import com.alipay.mobilerelation.biz.shared.resp.HandleRelaionResult;
import com.alipay.multimedia.sound.APSoundEffectService;
import com.alipay.multimedia.sound.SoundEffect;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.ViewById;
import java.util.ArrayList;
import java.util.List;
import java.util.Observer;

/**
 * 聊天页面Activity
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

    /**
     * Every PatchProxy.proxy call in this class passes this field. When the returned result
     * reports isSupported, that result replaces the rest of the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    protected SocialSdkContactService  contactService;

    // 彩蛋子窗口
    protected ChatEggsEffectDisplayer  eggsEffectDisplayer;

    /**输入框状态*/
    protected int                  currentMode               = 0;

    // 更多面板里控制按钮
    @ViewById(resName = "chat_stage_control_btn")
    protected APImageView          stageControlBtn;

    /**输入框*/
    @ViewById(resName = "chat_msg_edit")
    protected ChatEditTextView     chatEditText;

    /**底部小话筒或字符*/
    @ViewById
    protected APImageView          bottomImage;
    @ViewById(resName = "msg_bottom_layout")
    protected APRelativeLayout     msgBottomLayout;
    /**发送消息按钮*/
    @ViewById
    protected APTextView           sendBtn;

    /**语音录制按钮*/
    @ViewById(resName = "activity_chat_msg_voicebtn")
    protected ViewStub             voiceBtnStub;
    /**
     * A null value here means the voice button and record prompt stubs have not been inflated yet.
     * switchState uses this as its inflate-once flag.
     */
    protected APFrameLayout        voiceBtnLayout;
    private VoiceBtn               voiceBtn;
    /**语音录制提示窗口*/
    @ViewById(resName = "activity_chat_msg_record_prompt")
    protected ViewStub             recordPromptStub;
    protected APRelativeLayout     recordPromptLayout;
    protected APImageView          recordPromptIcon;
    protected APTextView           recordPromptText;
    protected APTextView           recordPromptSubText;
    protected APImageView          amplitudeImage;
    protected APTextView           recordPromptCancelText;
    @ViewById(resName = "activity_chat_msg_voice_tips")
    public ViewStub                voiceTipsStub;
    /**加为好友布局*/
    protected APRelativeLayout     addFriendLayout;
    /**输入框布局*/
    @ViewById(resName = "chat_msg_inputbox_rl")
    protected APRelativeLayout     inputBoxLayout;
    /**未读消息*/
    protected int                  unreadCount               = 0;
    /**未读消息布局*/
    protected APLinearLayout       unreadPromptLayout;
    /**
     * Assigned together with unreadPromptLayout when the unread stub is inflated, so the two are
     * null or non-null together.
     */
    protected APTextView           bottomTextView;
    /**未读消息布局控件*/
    @ViewById(resName = "activity_chat_msg_unread_prompt")
    protected ViewStub             unreadPromptStub;

    /**提示语*/
    protected APTextView           hintText;

    /**相关辅助对象*/
    protected ChatMsgAdapter       chatAdapter;

    protected ChatMsgSpManager.ChatState chatState;

    protected int                  msgCount                  = 0;

    private SocialSdkChatService   chatService;

    private FavoriteService        favoriteService;

    @ViewById(resName = "chat_msg_list")
    protected ChatContentListView  chatListView;
    /**列表内容*/
    protected final List<ChatMsgWrapperItem> msgItems                  = new ArrayList<ChatMsgWrapperItem>();

    protected String               pendingText               = null;

    protected String               chatId                    = null;

    protected String               chatType                  = null;

    protected MsgActivityHelper.ChatDataRefreshHandler refreshHandler2;

    private MultimediaVideoService videoService;

    SoundEffect                    sendSound;

    APSoundEffectService           soundEffectService;
    private MultimediaAudioService audioService;

    protected TraceLogger          traceLogger               = LoggerFactory.getTraceLogger();

    /**
     * Static, so every chat screen instance shares one start time. printTestTimeCost measures
     * elapsed time from it.
     */
    public static long             sessionStartTime;          // 聊天页面开始的时间

    /**
     * Changed only through addCount.
     */
    private int					   downloadCount 			 = 0;

    @Override
    public FeedbackBizData getFeedbackBizData() {
        // If a redirect reports isSupported, its object is returned in place of the one built
        // below.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getFeedbackBizData()", new Class[0], FeedbackBizData.class);
        if (result.isSupported) {
            return (FeedbackBizData) result.result;
        }
        FeedbackBizData feedbackBizData = new FeedbackBizData();
        feedbackBizData.setBizCode("20000167");
        feedbackBizData.setBizMsg("聊天会话页问题反馈");
        // toUserId is whatever chatId holds at call time, so it is null before a chat id is
        // assigned.
        feedbackBizData.addExtParam("toUserId", chatId);
        return feedbackBizData;
    }

    @Override
    public int getSupportType() {
        return 1;
    }

    @Override
    public int getStatusBarColor() {
        // ARGB value. The leading FF makes the status bar colour fully opaque.
        return 0xFF1B82D2; // 状态栏颜色
    }

    /**
     * Looked up once and cached. A null lookup result is not cached, so the next call looks it up
     * again.
     */
    public final FavoriteService getFavoriteService() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getFavoriteService()", new Class[0], FavoriteService.class);
        if (result.isSupported) {
            return (FavoriteService) result.result;
        }
        if (favoriteService == null) {
            favoriteService = (FavoriteService) findServiceByInterface(FavoriteService.class.getName());
        }
        return favoriteService;
    }

    /**
     * Maps stage type "1", "2" or "3" to a sub code. Any other value, including null, gives null;
     * the constant-first equals never throws on null.
     */
    public final String getChatStageSubCode(String stageType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[] { stageType }, this, changeQuickRedirect, false, "getChatStageSubCode(java.lang.String)", new Class[] { String.class }, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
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
        	// On RpcException the progress dialog is dismissed before the exception is rethrown,
        	// so it does not stay on screen. Other exception types pass through without this
        	// dismissal.
        	dismissProgressDialog();
        	throw e;
        }
        // Reached only when the RPC returned. The response and the original item are handed on
        // together.
        handleRevertResult(cancelResp, item);
    }
    
    public final void switchState(int mode) {
        // The redirect key is "switch2state(int)", not the method name, so a redirect for this
        // method must be registered under that key.
        if (PatchProxy.proxy(new Object[] { new Integer(mode) }, this, changeQuickRedirect, false, "switch2state(int)", new Class[] { int.class }, void.class).isSupported) {
            return;
        }
        // Mode 4 shows the voice recording button. Every other mode shows the text input box.
        if (mode == 4) {
            int imageResId = chatState.fireMode ? R.drawable.text_button_fire_mode_selector : R.drawable.text_button_selector;
            bottomImage.setContentDescription(getString(R.string.desc_btn_switch_text));
            bottomImage.setImageResource(imageResId);
            if (chatEditText.hasFocus()) {
                chatEditText.clearFocus();
            }

            // ViewStub.inflate may run only once, because the stub leaves the hierarchy after
            // inflating. That is why the stubs are inflated only while voiceBtnLayout is still
            // null.
            if (voiceBtnLayout == null) {
                voiceBtnStub.inflate();
                voiceBtnLayout = (APFrameLayout) findViewById(R.id.message_voiceBtn);
                // The VoiceBtn fragment is part of the layout just inflated, so it can only be
                // found after voiceBtnStub.inflate().
                voiceBtn = (VoiceBtn) getSupportFragmentManager().findFragmentById(R.id.message_voiceBtnFragment);
                voiceBtn.setmIsFireMode(chatState.fireMode);
                // The prompt views must exist before setPromptView below hands them to the voice
                // button.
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
            hideBottomPanel();
            KeyBoardUtil.hideKeyBoard(this, chatEditText);
            // The send sound and the sound service are created lazily on the first switch to voice
            // mode and reused afterwards.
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
            // voiceBtn is assigned in the same block as voiceBtnLayout, so it is non-null whenever
            // this check passes.
            if (voiceBtnLayout != null) {
                voiceBtnLayout.setVisibility(View.GONE);
                voiceBtn.interrupt();
            }

            inputBoxLayout.setVisibility(View.VISIBLE);
            // 隐藏"更多"按钮
            stageControlBtn.setVisibility(View.INVISIBLE);
            setSendBtnEnable();//切换后更新发送按钮可见情况
        }
        SocialLogger.info("SocialSdk_chatapp", "当前是否阅后即焚：" + chatState.fireMode);
    }

    @Background
    public void updateMediaStateToReaded(ChatMsgWrapperItem item) {
        if (PatchProxy.proxy(new Object[] { item }, this, changeQuickRedirect, false, "updateMediaStateToReaded(com.alipay.mobile.chatapp.model.ChatMsgWrapperItem)", new Class[] { ChatMsgWrapperItem.class }, void.class).isSupported) {
            return;
        }
        // An empty mediaState leaves nothing to mark, so neither the database nor the recent
        // session is touched.
        if (StringUtils.isEmpty(item.record.mediaState)) {
            return;
        }
        markReadInDb(item.record);

        RecentSessionDaoOp recentSessionDaoOp = UserIndependentCache.getCacheObj(RecentSessionDaoOp.class);
        // The size check keeps get(size - 1) from running on an empty list. Only the newest item
        // in msgItems updates the session's last voice state.
        if (msgItems.size() > 0 && item.equals(msgItems.get(msgItems.size() - 1))) {
            recentSessionDaoOp.updateLastVoiceState(getSessionId());
        }
    }

    @Background
    public void ignoreFriendRequest(ContactAccount account) {
        if (PatchProxy.proxy(new Object[] { account }, this, changeQuickRedirect, false, "ignoreFriendRequest(com.alipay.mobile.framework.service.ext.contact.ContactAccount)", new Class[] { ContactAccount.class }, void.class).isSupported) {
            return;
        }
        // A single-element list, because the DAO deletes by list. A null DAO makes this a no-op.
        List<String> list = new ArrayList<String>();
        list.add(account.userId);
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
        // Blocking call, made on the background thread given by @Background.
        HandleRelaionResult rpcResult = contactService.acceptFriendRequest(bundle, this);
        // 添加埋点
        LogAgentUtil.logAcceptFriendRequest(isSupportAtAll());

        // The progress dialog is dismissed before the result is inspected, so it closes even when
        // rpcResult is null.
        dismissProgressDialog();
        if (null != rpcResult) {
            // 好友关系过期，引起到添加好友
            if (rpcResult.resultCode == 308
                || rpcResult.resultCode == 344) {
                // The positive button re-sends a friend request through
                // addFriendForOutOfTimeRequest. The negative button drops the recommendation.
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
        // Sets the source on the caller's account object itself before it is serialized into the
        // bundle.
        account.sourceDec = "by_mobilechat"; // 添加好友的来源
        bundle.putSerializable("aliaccount", account);
        contactService.addFriend(bundle, new AddFriendVerifyCallBack() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void addFriendButtonCallBack(String result, int responseType, Bundle extras) {
                if (PatchProxy.proxy(new Object[] { result, new Integer(responseType), extras }, this, changeQuickRedirect, false, "addFriendButtonCallBack(java.lang.String,int,android.os.Bundle)", new Class[] { String.class, int.class, Bundle.class }, void.class).isSupported) {
                    return;
                }
                // Response types 2, 4 and 5 all remove the recommendation. Type 3 is only logged,
                // and any other type does nothing.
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

    /**
     * Same lazy lookup as getFavoriteService: a null result is looked up again on the next call.
     */
    public final MultimediaVideoService getVideoService() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getVideoService()", new Class[0], MultimediaVideoService.class);
        if (result.isSupported) {
            return (MultimediaVideoService) result.result;
        }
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
        // The deletion runs on refreshHandler2's thread, not the caller's.
        refreshHandler2.post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], void.class).isSupported) {
                    return;
                }
                LogAgentUtil.logDeleteMsg();
                String tag = item.record.clientMsgId;
                SpmLogger.spmClick("a21.b371.c957.d2361", "1", chatType, tag, null);
                // Playback stop, list removal and cache cleanup all happen only after the stored
                // message is deleted successfully. A failed delete leaves the list unchanged.
                boolean deleteResult = MessageFactory.deleteMessage(item.record, chatId, chatType);
                if (deleteResult) {
                    onMediaMessageRemoved(item);
                    notifyMsgRemoved(item);
                    if (chatService != null && item.record != null && chatService.shouldSpecialCacheMsg(chatType, item.record.bizType, null)) {
                        // 删除缓存消息
                        ArrayList<Long> ids = new ArrayList<Long>(1);
                        // The temporary cache is keyed by localId, not by clientMsgId.
                        ids.add(item.record.localId);
                        chatService.removeMsgTempCache(ids);
                    }
                }
            }
        });
    }

    /**
     * Adds count as given, with no redirect check; a negative count lowers the total.
     */
    public final void addCount(int count) {
        downloadCount += count;
    }

    public final void onMediaMessageRemoved(final ChatMsgWrapperItem item) {
        if (PatchProxy.proxy(new Object[] { item }, this, changeQuickRedirect, false, "onMediaMessageRemoved(com.alipay.mobile.chatapp.model.ChatMsgWrapperItem)", new Class[] { ChatMsgWrapperItem.class }, void.class).isSupported) {
            return;
        }
        // Template "12" is stopped through audioService, and only when this item's voice is the
        // one playing.
        if (StringUtils.equals("12", item.record.templateCode) && item.chatMsgTemplateData.voice != null && chatAdapter.isAudioPlaying2(item.chatMsgTemplateData.voice.getV())) {
            audioService.stopPlay();
        }else if(StringUtils.equals("1103", item.record.templateCode)){
            // Template "1103" is matched against the global player's current data source. The stop
            // is posted to the UI thread because this method may be called from refreshHandler2's
            // thread.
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
        // Looks up the recent session by getSessionId().
        return recentSessionDaoOp.getRecentSessionBySessionId(getSessionId());
    }

    public final AliAccountDaoOp getAccountDaoOp() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getAccountDaoOp()", new Class[0], AliAccountDaoOp.class);
        if (result.isSupported) {
            return (AliAccountDaoOp) result.result;
        }
        // The DAO is fetched once and cached in accountDao.
        if (accountDao == null) {
            accountDao = UserIndependentCache.getCacheObj(AliAccountDaoOp.class);
        }
        return accountDao;
    }

    private AliAccountDaoOp accountDao;

    /**
     * The parameter shadows the unreadCount field, and only the parameter is shown.
     */
    public final void showUnreadLayout(int unreadCount) {
        if (PatchProxy.proxy(new Object[] { new Integer(unreadCount) }, this, changeQuickRedirect, false, "showUnreadLayout(int)", new Class[] { int.class }, void.class).isSupported) {
            return;
        }
        printTestTimeCost("showUnreadLayout");
        // The unread stub is inflated only on first use. Later calls reuse the views.
        if (unreadPromptLayout == null) {
            unreadPromptStub.inflate();
            unreadPromptLayout = (APLinearLayout) this.findViewById(R.id.chat_msg_unread_prompt);
            bottomTextView = (APTextView) this.findViewById(R.id.chat_msg_unread_tv);
        }
        unreadPromptLayout.setVisibility(View.VISIBLE);
        unreadPromptLayout.setOnClickListener(this);
        // The count is formatted into the chat_msg_unread_text resource string.
        bottomTextView.setText(String.format(getString(R.string.chat_msg_unread_text), unreadCount));
    }

    public final void printTestTimeCost(String flag) {
        if (PatchProxy.proxy(new Object[] { flag }, this, changeQuickRedirect, false, "printTestTimeCost(java.lang.String)", new Class[] { String.class }, void.class).isSupported) {
            return;
        }
        // Logs the milliseconds elapsed since sessionStartTime. For example, a start of 1000 and a
        // current time of 1450 logs "showUnreadLayout cost:450".
        traceLogger.error("SocialSdk_chatapp_cost", flag + " cost:" + (System.currentTimeMillis() - sessionStartTime));
    }
}
