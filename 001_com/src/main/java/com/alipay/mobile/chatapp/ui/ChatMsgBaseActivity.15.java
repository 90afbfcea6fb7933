package com.alipay.mobile.chatapp.ui;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaAudioService;
import com.alipay.android.phone.mobilecommon.multimedia.audio.APAudioPlayOutputModeChangeListener;
import com.alipay.android.phone.mobilesdk.storage.sp.APSharedPreferences;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.antui.basic.AUTitleBar;
import com.alipay.mobile.antui.iconfont.util.IconUtils;
import com.alipay.mobile.beehive.eventbus.IEventSubscriber;
import com.alipay.mobile.chatapp.ChatApp;
import com.alipay.mobile.chatapp.R;
import com.alipay.mobile.chatapp.adapter.ChatMsgAdapter;
import com.alipay.mobile.chatapp.data.Link2CardPopManager;
import com.alipay.mobile.chatapp.emotion.EmotionPopUpManager;
import com.alipay.mobile.chatapp.emotion.GameGifViewManager;
import com.alipay.mobile.chatapp.emotion.GifViewManager;
import com.alipay.mobile.chatapp.fragment.VoiceBtn;
import com.alipay.mobile.chatapp.model.ChatMsgWrapperItem;
import com.alipay.mobile.chatapp.model.Link2CardConfigInfo;
import com.alipay.mobile.chatapp.ui.video.VideoViewManger;
import com.alipay.mobile.chatapp.util.ChatBottomViewHelper;
import com.alipay.mobile.chatapp.util.ChatMsgSpManager;
import com.alipay.mobile.chatapp.util.FireModeTimeCountManager;
import com.alipay.mobile.chatapp.util.Link2CardUtil;
import com.alipay.mobile.chatapp.util.TranslateManager;
import com.alipay.mobile.chatapp.view.ChatContentListView;
import com.alipay.mobile.chatapp.view.ChatEditTextView;
import com.alipay.mobile.chatapp.view.ChatStageView;
import com.alipay.mobile.common.feedback.IFeedbackBizDataProvider;
import com.alipay.mobile.common.lbs.LBSLocationRequest;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.trace.TraceLogger;
import com.alipay.mobile.commonui.widget.APFrameLayout;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APLinearLayout;
import com.alipay.mobile.commonui.widget.APRelativeLayout;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.framework.app.ui.ActivityStatusBarSupport;
import com.alipay.mobile.framework.service.OnLBSLocationListener;
import com.alipay.mobile.monitor.track.TrackIntegrator;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.personalbase.model.Link2CardInfo;
import com.alipay.mobile.personalbase.service.FavoriteService;
import com.alipay.mobile.personalbase.service.Link2CardService;
import com.alipay.mobile.personalbase.service.SocialSdkChatService;
import com.alipay.mobile.personalbase.ui.SocialBaseFragmentActivity;
import com.alipay.mobile.personalbase.util.SpmLogger;
import com.alipay.mobile.personalbase.util.ThreadExecutorUtil;
import com.alipay.mobile.socialcommonsdk.api.config.SocialPreferenceManager;
import com.alipay.mobile.socialcommonsdk.api.util.KeyBoardUtil;
import com.alipay.mobile.socialcommonsdk.api.widget.KeyBoardRelativeLayout;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.ChatMsgObj;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.TextMediaInfo;
import com.alipay.multimedia.sound.APSoundEffectService;
import com.alipay.multimedia.sound.SoundEffect;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.ViewById;
import java.util.ArrayList;
import java.util.List;
import java.util.Observer;

/**
 * Abstract base of the chat page. Every method first asks PatchProxy; when the result is
 * supported, the call was handled there and the method's own body is skipped. Any new override
 * should keep the same guard.
 */
@EActivity
public abstract class ChatMsgBaseActivity extends SocialBaseFragmentActivity implements DialogInterface.OnCancelListener, View.OnClickListener, View.OnTouchListener, APAudioPlayOutputModeChangeListener, IEventSubscriber, ChatMsgAdapter.ChatListItemOperateListener, ChatMsgAdapter.LBSSendLocMsgClickListener, ChatMsgAdapter.LBSShareMsgClickListener, Link2CardPopManager.Lin2CardPopEvenCallBack, EmotionPopUpManager.OnPopGetListener, GameGifViewManager.GameGifListener, VoiceBtn.OnRecordSucessListener, FireModeTimeCountManager.FireModeCountDownObserver, ChatEditTextView.OnChatEditTextTouchListener, ChatStageView.OnChateAppSelectedListener, IFeedbackBizDataProvider, ActivityStatusBarSupport, FavoriteService.OnAddFavoriteCallback, Link2CardService.Link2CardQueryCallBack, KeyBoardRelativeLayout.OnSoftKeyboardListener, Observer {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static long sessionStartTime;
    public static String currentChatId;
    @ViewById
    protected APImageView bottomImage;
    @ViewById(resName = "chat_msg_edit")
    protected ChatEditTextView chatEditText;
    protected APFrameLayout emotionLayout;
    @ViewById(resName = "activity_chat_emotionlayout")
    protected ViewStub emotionLayoutStub;
    protected APLinearLayout moreOpLayout;
    @ViewById(resName = "activity_chat_msg_op_more")
    protected ViewStub moreOpStub;
    APSoundEffectService soundEffectService;
    protected APImageView forwardButton;
    protected APImageView deleteButton;
    protected APImageView collectButton;
    protected APTextView bottomTextView;
    protected ChatMsgSpManager.ChatState chatState;
    protected ChatMsgAdapter chatAdapter;
    protected MsgActivityHelper.ChatDataRefreshHandler refreshHandler;
    protected ChatBottomViewHelper bottomViewHelper;
    SoundEffect clickSound;
    OnLBSLocationListener locationListener;
    @ViewById(resName = "activity_chat_msg_voice_tips")
    public ViewStub voiceTipsStub;
    @ViewById(resName = "chat_title_bar")
    protected AUTitleBar titleBar;
    protected APRelativeLayout addFriendLayout;
    protected APTextView titleView;
    protected APTextView actionText;
    protected APRelativeLayout bottomLayout;
    protected APRelativeLayout bottomLayoutTwo;
    protected APTextView hintText;
    @ViewById(resName = "chat_msg_list")
    protected ChatContentListView chatListView;
    protected ChatStageView stageView;
    @ViewById(resName = "chat_mainview")
    protected KeyBoardRelativeLayout mainView;
    protected final List<ChatMsgWrapperItem> msgItems = new ArrayList<>();
    protected int msgCount = 0;
    protected int currentMode = 0;
    protected String pendingText = null;
    protected String chatId = null;
    protected String chatType = null;
    protected boolean isEmotionShowing = false;
    protected boolean keyboardHidden = false;
    protected Handler uiHandler = new Handler();
    protected boolean isVisible = true;
    protected TraceLogger traceLogger = LoggerFactory.getTraceLogger();
    protected Link2CardConfigInfo link2CardConfig;
    private MultimediaAudioService audioService;
    private boolean hasLoadData = false;
    private boolean isEmotionShown = false;
    private boolean isAppStageOpen = false;
    private int keyboardHeight = 0;
    /**
     * This starts true and only onResume clears it; onPause sets it again.
     */
    private boolean isPaused = true;
    private boolean isEditMode = false;
    private ClipboardManager clipboardManager;
    private SocialSdkChatService chatService;
    private boolean chatMenuVisible = false;
    boolean nicknameDialogShowing = false;
    private boolean lastLinkFromClipboard = false;
    private int lastMsgCount = 0;
    private boolean isLbsSharing;
    boolean isLocationSharing = false;

    @Override
    public void onPause() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onPause()", new Class[0], Void.TYPE).isSupported) {
            super.onPause();
            TrackIntegrator.getInstance().logPageEndWithSpmId("a17.b67", this, "SocialChat", null);
            // The chat type picks the page id. onResume must map each type to the same id, so
            // every page start logged there is ended here.
            TrackIntegrator.getInstance().logPageEndWithSpmId("3".equals(this.chatType) ? "a21.b467" : "2".equals(this.chatType) ? "a21.b371" : "a21.b331", this, "SocialChat", null);
            this.isPaused = true;
            // The output-mode listener registered in onResume is removed here, and playback and
            // recording stop while the page is paused.
            if (this.audioService != null) {
                this.audioService.unregisterAudioPlayOutputModeChangeListenr(this);
                this.audioService.stopPlay();
                this.audioService.stopRecord();
            }
            // chatAdapter is used without a null check here, so it must exist whenever the page
            // can pause.
            this.chatAdapter.releaseWakeLock();
            if (this.chatService != null) {
                this.chatService.setCurrentChatPage(null);
            }
            GifViewManager.getInstance();
            VideoViewManger videoViewManger = VideoViewManger.getInstance(this);
            // Autoplay is switched off and the state recomputed; onResume does the reverse.
            if (!PatchProxy.proxy(new Object[0], videoViewManger, VideoViewManger.changeQuickRedirect, false, "onPause()", new Class[0], Void.TYPE).isSupported) {
                videoViewManger.autoPlayEnabled = false;
                videoViewManger.calculateState();
            }
            // Location stops only when sharing was on; onResume restarts it under the same flag.
            if (this.isLocationSharing) {
                SocialLogger.info("SocialSdk_chatapp", "onpause 结束持续定位");
                if (this.locationListener != null) {
                    getLBSLocationManagerService().stopLocation(this.locationListener);
                }
            }
            dismissQuickTransferTextView();
            // The size is taken at pause. onResume compares it with the current size after
            // location sharing.
            this.lastMsgCount = this.msgItems.size();
        }
    }

    @Override
    public void onQueryLinkResult(Link2CardInfo link2CardInfo) {
        if (!PatchProxy.proxy(new Object[]{link2CardInfo}, this, changeQuickRedirect, false, "onQueryLinkResult(com.alipay.mobile.personalbase.model.Link2CardInfo)", new Class[]{Link2CardInfo.class}, Void.TYPE).isSupported) {
            // While either dialog shows, the link pop is dropped, not deferred; only a warning is
            // logged.
            if (!this.nicknameDialogShowing && !this.chatAdapter.fireModeDialogShowing) {
                if (Link2CardUtil.canShowLinkCardPop(this.chatEditText.getText().toString(), link2CardInfo, this.link2CardConfig)) {
                    final Link2CardInfo link2CardInfo2 = link2CardInfo;
                    // linkSource must be non-null. It is compared ignoring case, so "Clipboard"
                    // and "DRAFT" count too.
                    final boolean z = link2CardInfo2.linkSource.equalsIgnoreCase("clipboard") || link2CardInfo2.linkSource.equalsIgnoreCase("draft");
                    // A clipboard or draft link is shown with a delay unless the previous one also came from there
                    this.uiHandler.postDelayed(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                                ChatMsgBaseActivity.this.showLinkCardPop(link2CardInfo2);
                            }
                        }
                    }, (!z || this.lastLinkFromClipboard) ? 0L : 500L);
                    // This is recorded after posting, so the next result is compared against this
                    // one's source.
                    this.lastLinkFromClipboard = z;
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
            // onStop sets this false and it becomes true again here. The adapter then refreshes
            // its data and times.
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
            // The back listener is set again on every resume. It hides the keyboard before going
            // back.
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
            // Leftover playback and recording are stopped before the listener is registered again,
            // matching the unregister in onPause.
            if (this.audioService != null) {
                this.audioService.stopPlay();
                this.audioService.stopRecord();
                this.audioService.registerAudioPlayOutputModeChangeListenr(this);
            }
            this.isPaused = false;
            // A pending edit mode forces one reload on return and is then cleared.
            if (this.isEditMode) {
                this.isEditMode = false;
                reloadChatMsgs();
            }
            if (this.chatService != null) {
                this.chatService.setCurrentChatPage(this.chatId);
            }
            this.traceLogger.debug("SocialSdk_chatapp", "onResume mHasLoadData = " + this.hasLoadData);
            // updateChatSession runs here only when isEmotionShown is true, and in onStop only
            // when it is false.
            if (this.isEmotionShown) {
                updateChatSession();
            }
            startGif();
            completeSchemaParamsForTinyApp(this.chatId);
            VideoViewManger videoViewManger = VideoViewManger.getInstance(this);
            if (!PatchProxy.proxy(new Object[0], videoViewManger, VideoViewManger.changeQuickRedirect, false, "onResume()", new Class[0], Void.TYPE).isSupported) {
                videoViewManger.autoPlayEnabled = true;
                videoViewManger.calculateState();
            }
            // link2CardConfig must be set before resume. The clipboard is read only when the
            // switch reads "OPEN" in any case. A non-empty link is trimmed and queried with source
            // "clipboard", which onQueryLinkResult may show with a delay.
            if (this.link2CardConfig.link2CardSwitch.equalsIgnoreCase("OPEN")) {
                if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "readClipboard()", new Class[0], Void.TYPE).isSupported) {
                    String clipLink = Link2CardUtil.getClipLink(this.clipboardManager);
                    if (!TextUtils.isEmpty(clipLink)) {
                        queryLinkContent(clipLink.trim(), "clipboard");
                    }
                }
            }
            // This requests continuous updates every 10000 ms (10 s), without address and without
            // high accuracy. onPause stops them under the same flag and with the same listener, so
            // the two must stay paired.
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
            // The sound is created on a background executor, so clickSound can stay null for a
            // short time after resume. The service is looked up first, on this thread, so the task
            // finds it set.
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
            // This applies only after location sharing. The list scrolls only when messages
            // arrived while the page was away. The flag is then cleared, so later resumes keep the
            // user's position.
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
            // Intent extras are copied into the saved state so a recreated page gets the same
            // arguments. If reading them fails, the error is logged and only the base state is
            // saved.
            Bundle bundle2 = null;
            try {
                bundle2 = getIntent().getExtras();
            } catch (Exception e) {
                this.traceLogger.error("SocialSdk_chatapp", e);
            }
            if (bundle2 != null) {
                this.traceLogger.info("SocialSdk_chatapp", "会话页onSaveInstanceState");
                bundle.putAll(bundle2);
            }
        }
    }

    @Override
    public void onStop() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onStop()", new Class[0], Void.TYPE).isSupported) {
            super.onStop();
            this.isVisible = false;
            // A visible chat menu is reset to stage 1 when the page stops, so it is closed when
            // the user returns.
            if (this.chatMenuVisible) {
                this.chatMenuVisible = false;
                this.bottomViewHelper.setChatBottomStage(1, this.chatState);
            }
            KeyBoardUtil.hideKeyBoard(this, this.chatEditText);
            this.traceLogger.debug("SocialSdk_chatapp", "on Stop mHasLoadData = " + this.hasLoadData);
            // This is the counterpart of the check in onResume, taken on the opposite flag value.
            if (!this.isEmotionShown) {
                updateChatSession();
            }
            if (this.chatAdapter != null) {
                this.chatAdapter.uploadLog();
            }
            // This runs 20 ms after stop, only while the app stage is open and the page is not
            // finishing. The task checks again because the edit text or the finishing state may
            // change in the meantime.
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
        // This returns false unless proxied, so the touch is never consumed and the list still
        // receives it.
        boolean handled = false;
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{view, motionEvent}, this, changeQuickRedirect, false, "onTouch(android.view.View,android.view.MotionEvent)", new Class[]{View.class, MotionEvent.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            handled = (Boolean) proxyResult.result;
        } else if (view == this.chatListView) {
            onChatListTouched();
            // With the keyboard already hidden, nothing is collapsed. Otherwise the keyboard is
            // hidden and stages 2 and 3 fall back to 1. onChatListTouched runs in both cases.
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
    public void onWindowFocusChanged(boolean z) {
        // The boolean is passed to the proxy as a Byte, 1 for true and 0 for false.
        if (!PatchProxy.proxy(new Object[]{new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "onWindowFocusChanged(boolean)", new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            super.onWindowFocusChanged(z);
            printTestTimeCost("onWindowFocusChanged " + z);
        }
    }

    @Override
    public void overridePendingTransition(int i, int i2) {
        if (!PatchProxy.proxy(new Object[]{new Integer(i), new Integer(i2)}, this, changeQuickRedirect, false, "overridePendingTransition(int,int)", new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            // A non-empty search item id suppresses this one transition and is then cleared, so
            // only the next transition loses its animation.
            if (!TextUtils.isEmpty(((ChatApp) this.mApp).mSearchItemId)) {
                ((ChatApp) this.mApp).mSearchItemId = null;
                super.overridePendingTransition(0, 0);
                return;
            }
            super.overridePendingTransition(i, i2);
        }
    }

    /**
     * On first use the flag is saved before the tips dialog opens, so the tips show only once.
     * That first translation then runs only when the dialog button is tapped.
     */
    public final void translate(ChatMsgWrapperItem chatMsgWrapperItem) {
        if (!PatchProxy.proxy(new Object[]{chatMsgWrapperItem}, this, changeQuickRedirect, false, "translate(com.alipay.mobile.chatapp.model.ChatMsgWrapperItem)", new Class[]{ChatMsgWrapperItem.class}, Void.TYPE).isSupported) {
            SpmLogger.spmClick("a21.b371.c957.d2361", "11", this.chatType, null, null);
            final APSharedPreferences socialSharedPreferences = SocialPreferenceManager.getSocialSharedPreferences(2);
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

    /**
     * The emotionLayout null check makes this body run once. A ViewStub can be inflated only once,
     * so a second pass would throw. Each view is looked up after its stub is inflated, because it
     * does not exist before that.
     */
    public final void initChatBottomView() {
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
            // A stored keyboard height resizes the stage layout only when it is positive. With 0,
            // the stage layout is left as is.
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

    /**
     * This runs off the main thread. Only a stored message with template code "11" is changed: its
     * showTranslateResult becomes "N" and it is written back. A missing message or another code
     * leaves storage unchanged.
     */
    @Background
    public void hideTranslate(ChatMsgWrapperItem chatMsgWrapperItem) {
        if (!PatchProxy.proxy(new Object[]{chatMsgWrapperItem}, this, changeQuickRedirect, false, "hideTranslate(com.alipay.mobile.chatapp.model.ChatMsgWrapperItem)", new Class[]{ChatMsgWrapperItem.class}, Void.TYPE).isSupported) {
            SpmLogger.spmClick("a21.b371.c957.d2361", "13", this.chatType, null, null);
            TranslateManager translateManager = TranslateManager.getInstance();
            String chatType = this.chatType;
            String chatId = this.chatId;
            if (!PatchProxy.proxy(new Object[]{chatMsgWrapperItem, chatType, chatId}, translateManager, TranslateManager.changeQuickRedirect, false, "hideTranslate(com.alipay.mobile.chatapp.model.ChatMsgWrapperItem,java.lang.String,java.lang.String)", new Class[]{ChatMsgWrapperItem.class, String.class, String.class}, Void.TYPE).isSupported) {
                // Clear the translation flag stored on a text message
                ChatMsgObj chatMsgObj = translateManager.queryChatMsg(chatType, chatId, chatMsgWrapperItem.record.clientMsgId);
                if (chatMsgObj != null && TextUtils.equals("11", chatMsgObj.templateCode)) {
                    TextMediaInfo textMediaInfo = (TextMediaInfo) JSONObject.parseObject(chatMsgObj.templateData, TextMediaInfo.class);
                    textMediaInfo.showTranslateResult = "N";
                    chatMsgObj.templateData = JSONObject.toJSONString(textMediaInfo);
                    translateManager.updateChatMsg(chatType, chatId, chatMsgObj);
                }
            }
        }
    }

    public final void startGif() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "startGif()", new Class[0], Void.TYPE).isSupported) {
            GifViewManager.getInstance();
        }
    }
}
