package com.alipay.mobile.chatapp.ui;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import com.alipay.android.phone.businesscommon.advertisement.AdvertisementService;
import com.alipay.android.phone.mobilecommon.multimedia.audio.APAudioPlayOutputModeChangeListener;
import com.alipay.cdp.common.service.facade.space.domain.SpaceInfo;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.beehive.eventbus.IEventSubscriber;
import com.alipay.mobile.chatapp.adapter.ChatMsgAdapter;
import com.alipay.mobile.chatapp.data.Link2CardPopManager;
import com.alipay.mobile.chatapp.emotion.EmotionPopUpManager;
import com.alipay.mobile.chatapp.emotion.GameGifViewManager;
import com.alipay.mobile.chatapp.fragment.VoiceBtn;
import com.alipay.mobile.chatapp.model.ChatMsgWrapperItem;
import com.alipay.mobile.chatapp.model.SimpleSpaceObjectInfo;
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
import com.alipay.mobile.commonui.widget.APRelativeLayout;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.commonui.widget.APView;
import com.alipay.mobile.egg.chatapp.ChatEggsEffectDisplayer;
import com.alipay.mobile.framework.app.ui.ActivityStatusBarSupport;
import com.alipay.mobile.framework.service.ext.openplatform.MemoryAppsChangeNotify;
import com.alipay.mobile.framework.service.ext.openplatform.app.App;
import com.alipay.mobile.legotoolkit.rtsharelocation.model.LocationUserInfo;
import com.alipay.mobile.map.model.LatLonPoint;
import com.alipay.mobile.mpass.badge.ui.BadgeView;
import com.alipay.mobile.personalbase.service.FavoriteService;
import com.alipay.mobile.personalbase.service.Link2CardService;
import com.alipay.mobile.personalbase.ui.SocialBaseFragmentActivity;
import com.alipay.mobile.socialcommonsdk.api.widget.KeyBoardRelativeLayout;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.ChatMsgObj;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.GameMediaInfo;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.model.RecentSession;
import com.alipay.mobilechat.biz.outservice.rpc.response.BaseRpcResponse;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * This is the shared base for chat screens. Subclasses supply the target, data loading and
 * message-center registration through the abstract methods at the end.
 */
@EActivity
public abstract class ChatMsgBaseActivity extends SocialBaseFragmentActivity implements DialogInterface.OnCancelListener, View.OnClickListener, View.OnTouchListener, APAudioPlayOutputModeChangeListener, IEventSubscriber,
        ChatMsgAdapter.ChatListItemOperateListener, ChatMsgAdapter.LBSSendLocMsgClickListener, ChatMsgAdapter.LBSShareMsgClickListener, Link2CardPopManager.Lin2CardPopEvenCallBack,
        EmotionPopUpManager.OnPopGetListener, GameGifViewManager.GameGifListener, VoiceBtn.OnRecordSucessListener, FireModeTimeCountManager.FireModeCountDownObserver,
        ChatEditTextView.OnChatEditTextTouchListener, ChatStageView.OnChateAppSelectedListener, IFeedbackBizDataProvider,
        ActivityStatusBarSupport, FavoriteService.OnAddFavoriteCallback, Link2CardService.Link2CardQueryCallBack, KeyBoardRelativeLayout.OnSoftKeyboardListener, Observer {
    /**
     * Every method below passes this to PatchProxy.proxy. When the result reports isSupported, the
     * method's own body is skipped, and any value comes from the proxy result.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    protected RecentSession recentSession;
    // 自动填充内容是否已写入输入框
    private boolean autoFillApplied = false;
    /**
     * This is static, so it is shared by every chat screen instance and not reset per activity.
     */
    public static long sessionStartTime;

    @ViewById(resName = "msg_bottom_layout")
    protected APRelativeLayout msgBottomLayout;

    @ViewById(resName = "chat_msg_edit")
    protected ChatEditTextView chatEditText;

    @ViewById(resName = "chat_msg_inputbox_rl")
    protected APRelativeLayout inputBoxLayout;

    @ViewById
    protected APTextView sendBtn;
    protected APTextView titleView;

    protected APTextView actionText;

    protected APTextView hintText;

    protected APTextView noticeText;

    protected APTextView statusText;

    protected APImageView firstIcon;

    protected APImageView secondIcon;

    protected APImageView thirdIcon;

    protected APImageView fourthIcon;

    protected MsgActivityHelper.ChatDataRefreshHandler refreshHandler2;

    private String autoFillContent;

    private String autoFillBiz;

    private View headerView;

    @ViewById(resName = "activity_chat_msg_voice_tips")
    public ViewStub voiceTipsStub;

    protected ChatEggsEffectDisplayer eggsEffectDisplayer;

    @ViewById(resName = "activity_chat_add_friend")
    protected ViewStub addFriendStub;

    @ViewById(resName = "chat_msg_list")
    protected ChatContentListView chatListView;

    @ViewById(resName = "bottom_button_line")
    protected APView bottomButtonLine;

    @ViewById(resName = "activity_chat_stageview")
    protected ViewStub stageViewStub;

    protected ChatStageView chatStageView;

    /** 悬浮台控制按钮*/
    @ViewById(resName = "chat_stage_control_btn")
    protected APImageView stageControlBtn;

    /** 悬浮台的小红点*/
    @ViewById(resName = "red_tips")
    protected BadgeView redTipsBadge;

    @ViewById(resName = "chat_mainview")
    protected KeyBoardRelativeLayout mainView;
    /**
     * The list reference is final, so adapters can hold it. Change its contents in place instead
     * of replacing it.
     */
    protected final List<ChatMsgWrapperItem> msgItems = new ArrayList<ChatMsgWrapperItem>();

    protected int loadOffset = 0;
    protected String targetUserId = null;
    protected String chatType = null;
    protected boolean isActive = true;
    protected boolean hasMore = false;
    protected boolean isLoadingMsg = false;
    protected long lastLoadTime = 0L;
    protected TraceLogger traceLogger = LoggerFactory.getTraceLogger();


    public final void setSendBtnEnable3() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "setSendBtnEnable()", new Class[0], Void.TYPE).isSupported) {
            // The send button and the stage control button share one slot. INVISIBLE keeps the
            // layout space, so the input box does not shift when they swap.
            if (tryToUpdateGroupInfoByRpc2()) {
                sendBtn.setVisibility(View.VISIBLE);
                stageControlBtn.setVisibility(View.INVISIBLE);
                redTipsBadge.setVisibility(View.INVISIBLE);
            } else {
                sendBtn.setVisibility(View.INVISIBLE);
                stageControlBtn.setVisibility(View.VISIBLE);
                // Here the badge visibility is left to updateStageRedTips instead of being set
                // directly.
                updateStageRedTips();
            }
        }
    }

    /**
     * This is -1 until the first pull-to-refresh records a count.
     */
    private int lastItemCount = -1;
    @Override
    public void setContentView(int layoutResID) {
        if (!PatchProxy.proxy(new Object[]{Integer.valueOf(layoutResID)}, this, changeQuickRedirect, false, "setContentView(int)", new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            // Layout inflation is timed between these two marks.
            printTestTimeCost2("setContentView start");
            super.setContentView(layoutResID);
            printTestTimeCost2("setContentView done");
        }
    }


    public final void refreshMsgList() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onRefresh()", new Class[0], Void.TYPE).isSupported) {
            // The item count is saved before loading, so the later handler can compare it with the
            // new size.
            lastItemCount = msgItems.size();
            chatListView.setSelection(0);
            chatListView.setRefreshing(true);
            if (refreshHandler2 != null) {
                // Message 103 is posted 10 ms later. If there is no handler, the list stays in
                // refreshing state and nothing loads it.
                refreshHandler2.sendEmptyMessageDelayed(103, 10);
            }
        }
    }


    /** 判断当前是否允许下拉刷新（正在加载、没有更多历史不允许）*/
    public final boolean canLoadMore3() {
        PatchProxyResult proxy =
            PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "canLoadMore()", new Class[0], Boolean.TYPE);
        boolean result = false;
        if (proxy.isSupported) {
            result = ((Boolean) proxy.result).booleanValue();
        } else if (this.chatListView.refreshing) {
            return false;
        } else {
            // Loading is allowed only when the header is visible (0 is View.VISIBLE), more history
            // exists, a first row is laid out and its top has moved less than half of
            // checkGroupHandleThread2(). For example, if that returns 200, a top of -120 gives 120
            // >= 100, so no load. In every other case the list jumps to position 1 to hide the
            // header, and false is returned.
            if (!(this.headerView.getVisibility() == 0 && this.hasMore) || this.chatListView.getChildAt(0) == null
                || Math.abs(this.chatListView.getChildAt(0).getTop()) >= checkGroupHandleThread2() / 2) {
                this.chatListView.setSelection(1);
            } else {
                result = true;
            }
        }
        return result;
    }

    @Override
    public void update(Observable observable, Object data) {
        // Only MemoryAppsChangeNotify payloads are handled. Any other observable data is ignored.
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
            // TextUtils.equals treats two nulls as equal, so a notification with no parent stage
            // code also matches a chat type outside "1", "2" and "3".
            if (TextUtils.equals(stageCode, chatStageParentCode)) {
                this.traceLogger.info("SocialSdk_chatapp", "会话页展台变化，parentStageCode = " + stageCode);
                getGroupDaoOp2();
            }
        }
    }


    public final void updateRecentDraft2() {
        // A null session or an empty draft leaves the input box untouched. Otherwise the cursor
        // goes after the last character of the draft.
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "updateRecentDraft()", new Class[0], Void.TYPE).isSupported && this.recentSession != null && !TextUtils.isEmpty(this.recentSession.draft)) {
            this.isActive = false;
            this.chatEditText.setText(this.recentSession.draft);
            this.chatEditText.setSelection(this.recentSession.draft.length());
        }
    }

    public final void updateAutoFillContent2() {
        // 自动填充的内容
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "updateAutoFillContent()", new Class[0], Void.TYPE).isSupported
                && StringUtils.isNotBlank(this.autoFillContent) && StringUtils.isNotBlank(this.autoFillBiz)) {
            // Text already in the box, such as a restored draft, is never overwritten. The fill
            // happens only into an empty box.
            if (this.chatEditText != null && TextUtils.isEmpty(this.chatEditText.getText())) {
                // isActive is cleared before the text is set, so anything that reads it while the
                // text changes sees false.
                this.isActive = false;
                this.chatEditText.setText(this.autoFillContent);
                this.chatEditText.setSelection(this.chatEditText.getText().length());
                autoFillApplied = true;
            }
            // This is logged whenever both values are present, even if nothing was filled. The
            // flag is not cleared here, so it also reflects earlier calls.
            LogAgentUtil.j(this.autoFillBiz, autoFillApplied);
        }
    }



    /**
     * This stays null until a space-info result or the fallback in updateStageAdFail2 fills it.
     */
    protected HashMap<String, SimpleSpaceObjectInfo> spaceInfoMap = null;

    public final void updateStageAdFail2() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "updateStageAdFail()", new Class[0], Void.TYPE).isSupported) {
            this.traceLogger.debug("SocialSdk_chatapp", "getSpaceInfoByCode onFail");
            // On failure the stage falls back to ChatMsgSpManager.b for this chat type. The view
            // is redrawn only when that gives a non-empty map, so an empty result leaves the
            // current stage as it is.
            this.spaceInfoMap = ChatMsgSpManager.b(this.chatType);
            if (this.spaceInfoMap != null && !this.spaceInfoMap.isEmpty()) {
                // This may be reached from the ad callback thread, so the redraw is posted to the
                // UI thread instead of calling refreshChatStageView2 directly.
                refreshChatStageViewUIThread2();
            }
        }
    }

    public final void refreshChatStageViewUIThread2() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "refreshChatStageViewUIThread()", new Class[0], Void.TYPE).isSupported) {
            runOnUiThread(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                        ChatMsgBaseActivity.this.refreshChatStageView2();
                    }
                }
            });
        }
    }

    /**
     * Static with a weak reference, so a pending space-info request does not hold the activity. If
     * the activity has been collected, both success and failure are dropped.
     */
    private static class SpaceInfoCallBack implements AdvertisementService.IAdGetSingleSpaceInfoCallBack {
        public static ChangeQuickRedirect changeQuickRedirect;
        private WeakReference<ChatMsgBaseActivity> activityRef;

        public SpaceInfoCallBack(ChatMsgBaseActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onFail() {
            if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onFail()", new Class[0], Void.TYPE).isSupported) {
                ChatMsgBaseActivity activity = activityRef.get();
                if (activity != null) {
                    activity.updateStageAdFail2();
                }
            }
        }

        @Override
        public void onSuccess(SpaceInfo spaceInfo) {
            ChatMsgBaseActivity activity;
            if (!PatchProxy.proxy(new Object[]{spaceInfo}, this, changeQuickRedirect, false, "onSuccess(com.alipay.cdp.common.service.facade.space.domain.SpaceInfo)", new Class[]{SpaceInfo.class},
                Void.TYPE).isSupported && (activity = this.activityRef.get()) != null) {
                activity.updateStageAdSuccess2(spaceInfo);
            }
        }
    }



    public abstract void initChatTarget2();
    public abstract boolean isNotDisturbOrQuit();
    /**
     * offset counts loaded items. The two ids mark the last session and database messages already
     * shown.
     */
    public abstract List<ChatMsgWrapperItem> loadChatMsgData2(int offset, int lastSessionMsgId, int lastDbMsgId);
    public abstract void registerInMessageCenterByType2();
    public abstract void unRegisterFromMessageCenterByType2();
    public abstract void marketReadInDb2(ChatMsgObj theMsgObj);
    /**
     * 处理msg data 增量变更
     *
     * @param uri  变更标志
     * @param obj  参数
     */
    @UiThread
    public abstract void dealMsgDataChange2(Uri uri, Object obj);

    public abstract void markEggReadIndb2();

    public abstract void registerMsgLoadInMessageCenter2();

    @Background
    public abstract void onClickImage2(ChatMsgWrapperItem theMsgItem);
    public abstract void refreshChatStageView2();
    public abstract Bundle createStageAppBundle2(String stageCode);
    public abstract GameMediaInfo createGameLuckyerMediaInfo2();
    public abstract String completeSchemaParams2(App app, String memoryValue);
    public abstract void filterAppStage2(List<App> hisApps);
    public abstract void handleRevertResult2(BaseRpcResponse result, ChatMsgWrapperItem theMsgItem);
    public abstract ArrayList<LocationUserInfo> getLBSShareUsers2(List<String> sharedUids, HashMap<String, LatLonPoint> mapFriInfo);
    public abstract String getTitleText2();
    public abstract String completeTailSchemeParams2(String tailName);
    public abstract boolean isParamsValid2();
    public abstract String getSenderUserId(ChatMsgWrapperItem item);
    public abstract String getChatTargetId(ChatMsgWrapperItem item);

}
