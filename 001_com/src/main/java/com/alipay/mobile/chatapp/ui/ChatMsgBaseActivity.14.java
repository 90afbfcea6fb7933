package com.alipay.mobile.chatapp.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import com.alipay.android.phone.mobilecommon.multimedia.audio.APAudioPlayOutputModeChangeListener;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.antui.basic.AUTitleBar;
import com.alipay.mobile.beehive.eventbus.EventBusManager;
import com.alipay.mobile.beehive.eventbus.IEventSubscriber;
import com.alipay.mobile.chatapp.R;
import com.alipay.mobile.chatapp.adapter.ChatMsgAdapter;
import com.alipay.mobile.chatapp.data.Link2CardPopManager;
import com.alipay.mobile.chatapp.data.LinkCheckProcessor;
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
import com.alipay.mobile.chatapp.util.LogAgentUtil;
import com.alipay.mobile.chatapp.util.SingleChoiceManager;
import com.alipay.mobile.chatapp.view.ChatEditTextView;
import com.alipay.mobile.chatapp.view.ChatStageView;
import com.alipay.mobile.common.feedback.IFeedbackBizDataProvider;
import com.alipay.mobile.common.lbs.LBSLocation;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.trace.TraceLogger;
import com.alipay.mobile.commonui.widget.APFrameLayout;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APRelativeLayout;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.app.ui.ActivityStatusBarSupport;
import com.alipay.mobile.framework.service.OnLBSLocationListener;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.framework.service.ext.openplatform.app.App;
import com.alipay.mobile.framework.service.ext.openplatform.service.AppManageService;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.personalbase.model.Link2CardInfo;
import com.alipay.mobile.personalbase.service.DataSetNotificationService;
import com.alipay.mobile.personalbase.service.FavoriteService;
import com.alipay.mobile.personalbase.service.Link2CardService;
import com.alipay.mobile.personalbase.ui.SocialBaseFragmentActivity;
import com.alipay.mobile.personalbase.view.SingleChoiceContextMenu;
import com.alipay.mobile.socialcommonsdk.api.widget.KeyBoardRelativeLayout;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.ChatMsgObj;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.ViewById;
import java.util.ArrayList;
import java.util.List;
import java.util.Observer;

// Base activity of the chat screen.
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
    public static ChangeQuickRedirect changeQuickRedirect;

    @ViewById(resName = "activity_chat_msg_voice_tips")
    public ViewStub voiceTipsStub;
    @ViewById(resName = "chat_msg_edit")
    protected ChatEditTextView chatEditText;
    protected APTextView hintText;
    protected APRelativeLayout bottomLayout;
    protected APFrameLayout voiceBtnLayout;
    protected APImageView attachBtn;
    @ViewById(resName = "chat_title_bar")
    protected AUTitleBar titleBar;
    @ViewById(resName = "chat_msg_bg")
    protected APRelativeLayout chatBgLayout;
    @ViewById(resName = "activity_chat_emotionlayout")
    protected ViewStub emotionLayoutStub;
    protected ChatStageView stageView;

    protected final List<ChatMsgWrapperItem> msgItems = new ArrayList<ChatMsgWrapperItem>();
    protected int msgCount = 0;
    protected boolean acceptPending;
    protected ChatMsgSpManager.ChatState chatState;
    protected long lastSendTime;

    protected DataSetNotificationService dataSetNotificationService;

    protected int currentMode = 0;

    protected String pendingText = null;
    protected ChatMsgObj chatMsgObj;

    protected String chatId = null;
    protected String chatType = null;
    protected String chatSourceId;

    protected boolean isEmotionShowing = false;
    protected List<App> appList;

    protected ChatMsgAdapter chatAdapter;
    protected ChatBottomViewHelper bottomViewHelper;

    protected String actType = "chat";

    private LinkCheckProcessor linkCheckProcessor;
    protected MsgActivityHelper.ChatDataRefreshHandler refreshHandler2;

    protected Handler uiHandler = new Handler();
    protected TraceLogger traceLogger = LoggerFactory.getTraceLogger();

    private AppManageService appManageService;
    protected MsgActivityHelper msgActivityHelper = new MsgActivityHelper(this);

    protected ContactAccount contactAccount;

    /**
     * Set elsewhere; applied and reset in onKeyBoardHidden.
     */
    private boolean isAppStageDeferred = false;
    private boolean isEmotionOpen = false;
    private boolean isAppStageOpen = false;

    protected SingleChoiceContextMenu contextMenu;
    /**
     * Last keyboard height in px. It stays 0 until the first keyboard of 150 px or more is
     * reported.
     */
    private int lbsHeight = 0;
    /**
     * Starts true, so quick replies are ignored until this flag is cleared.
     */
    private boolean isAtBottom = true;
    protected DialogInterface.OnDismissListener dismissListener;

    protected GameGifViewManager gameGifViewManager;
    private HandlerThread operationThread;

    private boolean isAtSent = false;
    private String atUserId, atUserText;

    private boolean isLoadingMore2 = false;
    private Link2CardPopManager link2CardPopManager;
    protected Link2CardConfigInfo link2CardConfig;

    /**
     * Static fields are shared by every instance of this activity in the process.
     */
    public static long sessionStartTime = 0L;

    public static String currentChatId;

    private Link2CardInfo linkCardInfo;

    boolean isLocationSharing = false;
    OnLBSLocationListener locationListener ;

    @Override
    public void onDestroy() {
        // When the proxy reports the call as supported, the whole body below is skipped. The same
        // guard opens every method and anonymous callback in this class.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onDestroy()", new Class[0], void.class).isSupported) return;
        // All teardown steps share one try block, so an exception in any step logs once and skips
        // every step after it. Keep steps that must always run early in this sequence.
        try {
            super.onDestroy();

            EventBusManager.getInstance().unregister(this);

            // The thread quit is posted through refreshHandler2 rather than called here, so it
            // runs in that handler's queue after anything already posted to it.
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

            // Unregistering from the message center has its own proxy guard. The two content
            // observers are removed only when the notification service was obtained.
            if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "unRegisterInMessageCenter()", new Class[0], void.class).isSupported) {
                traceLogger.debug("SocialSdk_chatapp", "-unRegisterInMessageCenter when ondestroy");
                if (dataSetNotificationService != null) {
                    dataSetNotificationService.unregisterContentObserver(msgActivityHelper.messageObserver);
                    dataSetNotificationService.unregisterContentObserver(msgActivityHelper.conversationObserver);
                }
                unRegisterFromMessageCenterByType2();
            }

            if (stageView != null) {
                stageView.onViewDestroy2();
            }

            releaseResources();
            buildEmptyGroupInfo2();
            getMsgDaoOp2();
            dismissPhotoPop2();
            // The draft text is saved before chatState is persisted, and separately from it.
            saveInputText(chatEditText.getText().toString());

            if (chatState != null) {
                chatState.emotionPackageId = bottomViewHelper.getEmotionPackageId();
                // isEdit is true for every bottom stage except 4.
                chatState.isEdit = bottomViewHelper.chatBottomStage != 4;
                ((TaskScheduleService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(TaskScheduleService.class.getName())).acquireExecutor(TaskScheduleService.ScheduleType.URGENT).execute(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], void.class).isSupported) return;
                        ChatMsgSpManager.putChatState2(ChatMsgBaseActivity.this,
                                contactAccount.userId, chatId, chatType, chatState);
                    }
                });
            }

            if (gameGifViewManager != null) {
                gameGifViewManager.release();
            }
            GifViewManager.getInstance().release(this);

            VideoViewManger.getInstance(this).onDestroy(this);

            if (appManageService != null) {
                appManageService.removeObserver(this);
            }

            // Drops any pending announce-hiding callback so it cannot fire after the activity is
            // destroyed.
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
        // Only a Boolean true payload starts continuous location sharing. False or non-Boolean
        // payloads are ignored.
        if (TextUtils.equals(eventType, "quit_share_lbs_page") && event instanceof Boolean) {
            if ((boolean) event) {
                SocialLogger.info("SocialSdk_chatapp", "退出共享位置页面，持续定位");
                // The listener is built once and reused by later events. isLocationSharing is set
                // to true either way.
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
                            shareLocationContinuous2(lbsLocation);
                        }
                    };
                }
                isLocationSharing = true;
            }
        }else if(TextUtils.equals(eventType, "com.alipay.mobile.chatapp.quickreply") && event instanceof Bundle && !TextUtils.equals(actType, "find_msg") && !isAtBottom){
            Bundle link1Bundle = (Bundle) event;
            // If this nested proxy check is supported, the whole onEvent returns here.
            if (PatchProxy.proxy(new Object[]{link1Bundle}, this, changeQuickRedirect, false, "setStateOfInputStage(android.os.Bundle)", new Class[]{Bundle.class}, void.class).isSupported) {
                return;
            }
            String bizType = link1Bundle.getString("bizType");

            LogAgentUtil.logQuickReply(bizType,chatType);

            String action = link1Bundle.getString("action");

            // Fire mode forces the keyboard path whatever the requested action is.
            if (TextUtils.equals(action, "keyboard") || chatState.fireMode) {
                switchState(1);
                showKeyboard();
            } else if (TextUtils.equals(action, "emotion")) {
                switchState(1);
                isSupportAtAll2();
            }
            String edit = link1Bundle.getString("edit");
            // "append" inserts the default word at the cursor and then moves the cursor to the
            // end. Without "append", the word is written only into an empty input. Non-empty input
            // is left alone, and the at-user fields stay unchanged.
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
                // Mode 0 is a private preference file. The tip is shown once, and the flag is then
                // cleared asynchronously with apply().
                SharedPreferences spUser = getSharedPreferences("revertMessage", 0);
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
        // Hiding the keyboard always clears the app-stage-open flag, even when a deferred stage is
        // applied below.
        isAppStageOpen = false;
        if (link2CardPopManager != null) {
            link2CardPopManager.dismissPop2();
        }

        // Deferred bottom panels open only after the keyboard is gone. If both flags are set,
        // stage 3 is applied last and wins.
        if (isAppStageDeferred) {
            bottomViewHelper.setChatBottomStage2(2, chatState);
            isAppStageDeferred = false;
        }
        if (isEmotionOpen) {
            bottomViewHelper.setChatBottomStage2(3, chatState);
            isEmotionOpen = false;
        }

        dismissQuickTransferTextView2();
    }

    @Override
    public void onKeyBoardShown(int height) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(height)}, this, changeQuickRedirect, false, "onKeyBoardShown(int)", new Class[]{int.class}, void.class).isSupported) return;
        traceLogger.debug("SocialSdk_chatapp", "onKeyBoardShown:" + height);

        // Heights under 150 px are not treated as a real keyboard, so nothing below runs for them.
        if (height < 150) {
            traceLogger.error("SocialSdk_chatapp", "如果是弹出键盘的话，正常不应该低于150px，所以不予处理");
            return;
        }

        // The stored height and the bottom and stage layouts are rebuilt only when the height
        // changes. lbsHeight starts at 0, so the first real keyboard always triggers a rebuild.
        if (lbsHeight != height) {
            lbsHeight = height;
            ChatMsgSpManager.setKeyBoardHeight2(this, lbsHeight);
            initChatBottomView2();
            resetStageLayout2(lbsHeight);
        }

        // Stages 6 and 7 survive the keyboard opening. Any other stage switches to 1.
        if (bottomViewHelper.chatBottomStage != 6 &&
                bottomViewHelper.chatBottomStage != 7) {


            bottomViewHelper.setChatBottomStage2(1, chatState);
        }
        isAppStageOpen = true;

        // The search entrance is removed on the first keyboard show after arriving from search.
        // Later shows, with chatSourceId now null, clear the quit warning instead.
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
            clearHasShownQuitWarning2();
        }

        // The link card info is used at most once. It is cleared below whether or not the pop is
        // shown.
        if (linkCardInfo != null && Link2CardUtil.canShowLinkCardPop2(chatEditText.getText().toString(), linkCardInfo, link2CardConfig)) {
            showLinkCardPop2(linkCardInfo);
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
        // Back is handled in a fixed order: leave stage 7, then close a photo pop, then collapse
        // stages 2 or 3 to 1. Only when none of these applies does the default back run. A handled
        // back returns true.
        if (keyCode == KeyEvent.KEYCODE_BACK && bottomViewHelper.chatBottomStage == 7) {
            change2OpMoreMode3(false);
        } else if (keyCode == KeyEvent.KEYCODE_BACK && dismissPhotoPop2()) {
            traceLogger.debug("SocialSdk_chatapp", "dismissphoto");
        } else if (keyCode == KeyEvent.KEYCODE_BACK && (bottomViewHelper.chatBottomStage == 2 || bottomViewHelper.chatBottomStage == 3)) {
            bottomViewHelper.setChatBottomStage2(1, chatState);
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
        final Object tagObj = v.getTag();
        // The tag must be an Integer list position. Any other tag, or a position outside the
        // adapter count, shows no menu, but the long click is still consumed.
        if (tagObj != null && tagObj instanceof Integer) {
            if (contextMenu == null) {
                contextMenu = new SingleChoiceContextMenu(this);
            }

            int i = (Integer) tagObj;
            if (i >= 0 && i < chatAdapter.getCount()) {
                // The index is checked against the adapter count but read from msgItems, so the
                // two must stay the same length and order.
                final ChatMsgWrapperItem item = msgItems.get(i);
                ContactAccount contactAccount = item.account;

                // Translation menu items take precedence. The default choices are built only when
                // none are returned.
                List<SingleChoiceContextMenu.MenuItem> items = SingleChoiceManager.getTranslateChooseItems2(v);
                if (items == null) {
                    items = SingleChoiceManager.getChooseItems2(this, item, getDiscussionAccountDaoOp2());
                }

                contextMenu.setmBindData(item.record.clientMsgId);

                // One dismiss listener is created and shared by every menu shown from this
                // activity.
                if (this.dismissListener == null) {
                    this.dismissListener = new DialogInterface.OnDismissListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            if (PatchProxy.proxy(new Object[]{dialog}, this, changeQuickRedirect, false, "onDismiss(android.content.DialogInterface)", new Class[]{DialogInterface.class}, void.class).isSupported) {
                                return;
                            }
                            // The keyboard is reopened only if the loading flag was set and the
                            // mode is not "find_msg". The flag is then cleared, so this happens at
                            // most once per setting.
                            if (isLoadingMore2 && !"find_msg".equals(actType)) {
                                uiHandler.post(new Runnable() {
                                    public static ChangeQuickRedirect changeQuickRedirect;

                                    @Override
                                    public void run() {
                                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], void.class).isSupported) return;
                                        showKeyboard();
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

                        msgActivityHelper.processContextMenu2(v, mItemPosition, item);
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
        traceLogger.error("SocialSdk_chatapp", "异常执行了onnewintent");
        super.onNewIntent(intent);
        // A failure reading the extras leaves param null, and that case is handled as "no extras"
        // below.
        Bundle param = null;
        try {
            param = intent.getExtras();
        } catch (Exception e) {
            traceLogger.error("SocialSdk_chatapp", e);
        }

        // With no extras, this screen is closed and no other chat is started.
        if (intent == null || param == null) {
            onBackPressed();
            return;
        }
        String userId = param.getString("tUserId");
        String userType = param.getString("tUserType");

        // The same chat id and type keep the current screen as is.
        if (TextUtils.equals(chatId, userId)
                && TextUtils.equals(chatType, userType)) {
            traceLogger.debug("SocialSdk_chatapp", "启动的是之前的会话，直接返回");
            return;
        }

        traceLogger.debug("SocialSdk_chatapp", "启动了其他的会话");
        // A different chat closes this screen first and then starts the app again with the new
        // extras.
        this.onBackPressed();
        AlipayApplication.getInstance().getMicroApplicationContext().startApp(null, "20000167", param);

    }

}
