package com.alipay.mobile.chatapp.ui;
import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.Toast;
import com.alipay.android.phone.mobilecommon.multimedia.audio.APAudioPlayOutputModeChangeListener;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.antui.iconfont.util.IconUtils;
import com.alipay.mobile.beehive.eventbus.IEventSubscriber;
import com.alipay.mobile.chatapp.R;
import com.alipay.mobile.chatapp.adapter.ChatMsgAdapter;
import com.alipay.mobile.chatapp.data.Link2CardPopManager;
import com.alipay.mobile.chatapp.emotion.EmotionPopUpManager;
import com.alipay.mobile.chatapp.emotion.GameGifViewManager;
import com.alipay.mobile.chatapp.fragment.VoiceBtn;
import com.alipay.mobile.chatapp.model.ChatMsgWrapperItem;
import com.alipay.mobile.chatapp.model.Link2CardConfigInfo;
import com.alipay.mobile.chatapp.ui.view.APRelativeVisbilityLayout;
import com.alipay.mobile.chatapp.util.ChatBottomViewHelper;
import com.alipay.mobile.chatapp.util.FireModeTimeCountManager;
import com.alipay.mobile.chatapp.util.LbsShareUtil;
import com.alipay.mobile.chatapp.view.ChatContentListView;
import com.alipay.mobile.chatapp.view.ChatEditTextView;
import com.alipay.mobile.chatapp.view.ChatStageView;
import com.alipay.mobile.chatapp.view.PhotoSelectTipPop;
import com.alipay.mobile.common.feedback.IFeedbackBizDataProvider;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.trace.TraceLogger;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APRelativeLayout;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.commonui.widget.APView;
import com.alipay.mobile.framework.app.ui.ActivityStatusBarSupport;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.framework.service.ext.openplatform.app.App;
import com.alipay.mobile.legotoolkit.rtsharelocation.model.LocationUserInfo;
import com.alipay.mobile.personalbase.model.Link2CardInfo;
import com.alipay.mobile.personalbase.service.FavoriteService;
import com.alipay.mobile.personalbase.service.Link2CardService;
import com.alipay.mobile.personalbase.service.SocialSdkShareService;
import com.alipay.mobile.personalbase.share.inner.SocialMediaMessage;
import com.alipay.mobile.personalbase.share.inner.TextObject;
import com.alipay.mobile.personalbase.share.selection.ShareTarget;
import com.alipay.mobile.personalbase.ui.SocialBaseFragmentActivity;
import com.alipay.mobile.socialcommonsdk.api.util.KeyBoardUtil;
import com.alipay.mobile.socialcommonsdk.api.widget.KeyBoardRelativeLayout;
import com.alipay.mobile.socialcommonsdk.bizdata.DaoOpBase;
import com.alipay.mobile.socialcommonsdk.bizdata.UserIndependentCache;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.ChatMsgObj;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.ShareLBS;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.SyncLBSModel;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.data.RecentSessionDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.model.RecentSession;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;
import java.util.ArrayList;
import java.util.List;
import java.util.Observer;

/**
 * 单聊及群聊消息界面
 */
@EActivity
public abstract class ChatMsgBaseActivity extends SocialBaseFragmentActivity implements DialogInterface.OnCancelListener, View.OnClickListener,
        View.OnTouchListener, APAudioPlayOutputModeChangeListener, IEventSubscriber, ChatMsgAdapter.ChatListItemOperateListener,
        ChatMsgAdapter.LBSSendLocMsgClickListener, ChatMsgAdapter.LBSShareMsgClickListener, Link2CardPopManager.Lin2CardPopEvenCallBack,
        EmotionPopUpManager.OnPopGetListener, GameGifViewManager.GameGifListener, VoiceBtn.OnRecordSucessListener,
        FireModeTimeCountManager.FireModeCountDownObserver, ChatEditTextView.OnChatEditTextTouchListener,
        ChatStageView.OnChateAppSelectedListener, IFeedbackBizDataProvider, ActivityStatusBarSupport,
        FavoriteService.OnAddFavoriteCallback, Link2CardService.Link2CardQueryCallBack,
        KeyBoardRelativeLayout.OnSoftKeyboardListener, Observer {

    /**
     * Every method here first passes its name and arguments to PatchProxy with this field. When
     * the result reports isSupported, the method returns that result and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static long lastTimestamp;

    public static String currentChatId;

    /*主要的数据队列*/
    protected final List<ChatMsgWrapperItem> msgItems = new ArrayList<ChatMsgWrapperItem>();

    @ViewById(resName = "chat_msg_edit")
    protected ChatEditTextView chatEditText;
    
    @ViewById(resName = "activity_chat_msg_voice_tips")
    public ViewStub voiceTipsStub;

    @ViewById(resName = "activity_chat_msg_record_prompt")
    protected ViewStub recordPromptStub;
    @ViewById(resName = "chat_toolbar_lbs_stub")
    protected ViewStub lbsToolbarStub;

    @ViewById(resName = "activity_chat_add_friend")
    protected ViewStub addFriendStub;
    
    // 为 true 时不显示位置共享条
    boolean lbsToolbarHidden;

    protected APRelativeLayout contentLayout;

    protected APTextView lbsToolbarCenterText;
    protected APImageView lbsToolbarImage;
    protected APRelativeLayout fundsToolbarLayout;

    @ViewById(resName = "quick_transfer")
    protected APTextView quickTransferText;
    /**
     * Posted on uiHandler. dismissQuickTransferTextView removes it before hiding the text, so a
     * pending run cannot fire after the dismissal.
     */
    protected Runnable pendingRunnable;    

    @ViewById(resName = "chat_msg_list")
    protected ChatContentListView chatListView;
	protected ChatMsgAdapter chatAdapter;
	@ViewById(resName = "bottom_button_line")
    protected APView bottomButtonLine;
    
    protected PhotoSelectTipPop photoSelectTip;
    
    protected APRelativeLayout addFriendLayout;
    protected APTextView titleView;
    protected APTextView hintText;    
    /**
     * Picks the style of the location-sharing bar: an arrow for the user's own sharing, a close
     * icon otherwise. It is cleared when sharing is disabled.
     */
    protected boolean selfSharingLocation;
    protected String pendingText = null;
    protected boolean addFriendTipsShown = false;
    protected MsgActivityHelper.ChatDataRefreshHandler refreshHandler;
    
    protected String chatId = null;
    protected String chatType = null;
	protected String actType = "chat";
    
    protected String currentUserId;
    protected RecentSession recentSession;
    protected ContactAccount contactAccount;
    protected List<App> appList;
    
    /**
     * Created when the activity is constructed, so it is bound to the main looper and its posts
     * run on the UI thread.
     */
    protected Handler uiHandler = new Handler();

    protected TraceLogger traceLogger = LoggerFactory.getTraceLogger();

    protected ChatBottomViewHelper bottomViewHelper;
    protected APRelativeVisbilityLayout announceBar;
    protected Link2CardConfigInfo link2CardConfig;
    /**
     * updateLbsToolbar shows the bar only when this list is non-empty. With one entry it shows
     * that user's name; with more it shows the count.
     */
    ArrayList<LocationUserInfo> shareLocationUsers = new ArrayList<>();
    /**
     * While false, showLinkCardPop only stores the card in linkCardInfo and shows no pop.
     */
    private boolean isAppStageOpen = false;
    /**
     * Set only after message 102 is actually sent, never when refreshHandler is null.
     */
    private boolean recordsSyncRequested;
    private Link2CardInfo linkCardInfo;
    /**
     * Created on the first pop that is shown, then reused.
     */
    private Link2CardPopManager link2CardPopManager;

    /**
     * Redraws only the visible rows whose countdown has started, instead of refreshing the whole
     * list. It does nothing in "choose_msg" mode.
     */
    @Override
    @UiThread
    public void onCountDownTick() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onFireModeCountDownUpdate()", new Class[0],
                void.class).isSupported) {
            return;
        }
        if (!TextUtils.equals(actType, "choose_msg")) {
            try {
                // These are adapter positions. getChildAt needs an index relative to the first
                // visible row, so for first visible 10 and i = 12 the child is 2.
                int startIndex = chatListView.getFirstVisiblePosition();
                int endIndex = chatListView.getLastVisiblePosition();
                for (int i = startIndex; i <= endIndex; i++) {
                    ChatMsgWrapperItem item = (ChatMsgWrapperItem) chatListView.getAdapter().getItem(i);
                    if (item == null) {
                        continue;
                    }
                    // Only records with side 0 take part in the countdown.
                    if (item.record.side != 0) {
                        continue;
                    }
                    //更新ui效果
                    if (item.fireModeMsgState.startCount) {
                        View contentView = chatListView.getChildAt(i - startIndex);
                        // The returned view is not used; the refresh depends on getView rebinding
                        // the passed child in place.
                        contentView = chatListView.getAdapter().getView(i, contentView, chatListView);
                    }
                }
            } catch (Exception e) {
                // Any failure during a tick is logged and swallowed, so the timer keeps running.
                traceLogger.error("SocialSdk_chatapp_fire", e);
            }
        }
    }

    public final void dismissAddFriendTips() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "dismissAddFriendTips()", new Class[0],
                void.class).isSupported) {
            return;
        }
        // Nothing to do when the tip was never inflated or is already hidden.
        if (addFriendLayout == null || addFriendLayout.getVisibility() != View.VISIBLE) {
            return;
        }
        addFriendLayout.setVisibility(View.GONE);
    }

    /**
     * Returns true only when a showing popup was dismissed, and false when there was nothing to
     * close.
     */
    public final boolean dismissPhotoPop() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "dismissPhotoPop()",
                new Class[0], boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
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
        playSound("ali_upload_voice.wav");
    }

    public final void syncRecords() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "syncRecords()", new Class[0],
                void.class).isSupported) {
            return;
        }
    	// With no handler, no sync is requested and the flag stays unchanged.
    	if(refreshHandler != null){
			refreshHandler.sendEmptyMessage(102);
			recordsSyncRequested = true;
    	}
    }

    public void enterGroupAnnounce() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "enterGroupAnnounce()", new Class[0],
                void.class).isSupported) {
            return;
        }
    	if(announceBar != null){
    		announceBar.setVisibility(View.GONE);
    	}
    	// Entering the announcement also hides the soft keyboard so it does not cover the next
    	// screen.
    	KeyBoardUtil.hideKeyBoard(this, chatEditText);
    }

    public void initTipToolbar() {
        // One-way flag: once true, nothing here resets it.
        if (!addFriendTipsShown) {
            addFriendTipsShown = true;
        }
    }

    /**
     * Default for the base screen. Subclasses may override it, since it is not final.
     */
    public boolean isStranger() {
        return false;
    }

    // 快速转账
    public final void dismissQuickTransferTextView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "dismissQuickTransferTextView()",
                new Class[0], void.class).isSupported) {
            return;
        }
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
		// The cached object is assumed to be a RecentSessionDaoOp; any other type fails the cast.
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
        // The share text is the formatted alert string filled with the contact's display name.
        textObject.text = String.format(getString(R.string.format_name_card_alert), contactAccount.getDisplayName());
        message.mediaObject = textObject;
        ShareTarget shareTarget = getShareTarget();
        Bundle params = new Bundle();
        params.putSerializable("shareTarget", shareTarget);
        params.putBoolean("showExtra", true);
        // Only success acts. Cancel does nothing, and onTargetSelected returning false leaves
        // target handling to the dialog.
        socialSdkShareService.showShareDialog(message, params, new SocialSdkShareService.ShareResultHandler() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onShareSucceed(Bundle result) {
                if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false,
                        "onShareSucceed(android.os.Bundle)", new Class[]{Bundle.class}, void.class).isSupported) {
                    return;
                }
                // The card is sent before the optional extra text, so the note follows the card in
                // the chat.
                sendNameCard(contactAccount);
                String extra = null;

                if (result != null) {
                    extra = result.getString("extra");
                }

                // A null or empty extra sends no text message.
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
        playSound("ali_play_end.wav");
    }

    @Background
    public void updateShareLocation(double tempLat, double tempLon) {
        if (PatchProxy.proxy(new Object[]{new Double(tempLat), new Double(tempLon)}, this, changeQuickRedirect, false,
                "updateShareLocation(double,double)", new Class[]{double.class, double.class}, void.class).isSupported) {
            return;
        }
        LbsShareUtil.updateShareLocation(chatType, chatId, tempLat, tempLon);

    }

    @Override
    public final void onCancelSend(int position) {
        if (PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, "onCancelSend(int)",
                new Class[]{int.class}, void.class).isSupported) {
            return;
        }
        // position must be a valid index into msgItems, or get throws. A null record cancels
        // nothing.
        final ChatMsgObj record = msgItems.get(position).record;
        if (!PatchProxy.proxy(new Object[]{record}, this, changeQuickRedirect, false,
                "cancelSendMsg(com.alipay.mobile.socialcommonsdk.bizdata.chat.model.ChatMsgObj)",
                new Class[]{ChatMsgObj.class}, void.class).isSupported && record != null) {
            // Posting through refreshHandler first lets removal wait behind work already queued
            // there. The list itself is then changed on the UI thread, where the adapter reads it.
            refreshHandler.post(new Runnable() {
                @Override
                public void run() {
                    // 取消发送：将该消息从列表中移除并刷新
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Walks backwards so removals do not shift indices not yet visited. It
                            // drops every wrapper holding this exact record instance, not an equal
                            // one.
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
        openImage(item);
    }

    public final void showLinkCardPop(Link2CardInfo entity) {
        if (PatchProxy.proxy(new Object[]{entity}, this, changeQuickRedirect, false,
                "showLinkCardPop(com.alipay.mobile.personalbase.model.Link2CardInfo)", new Class[]{Link2CardInfo.class},
                void.class).isSupported) {
            return;
        }
        // While the app stage is closed, the card is kept for later instead of being shown.
        if (isAppStageOpen) {
            if (link2CardPopManager == null) {
                link2CardPopManager = new Link2CardPopManager(this, this);
            }
            // link2CardConfig must be set before a pop is shown here.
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
        traceLogger.debug("SocialSdk_chatapp", "updateLbsToolbar:" + (data == null ? "syncLBSModel null" : data.command.operation));
        
        // A null model or a "disable" operation, in any case, hides the bar and clears the
        // self-sharing flag.
        if (data == null || "disable".equalsIgnoreCase(data.command.operation)) {
            selfSharingLocation = false;
            if (contentLayout != null) {
                contentLayout.setVisibility(View.GONE);
            }
            chatAdapter.notifyDataAndRefreshTime();
        } else {
                List<ShareLBS> shareLBSList = data.userList;
                // data.userList must be non-null here.
                conversionToContactAccountList(shareLBSList, new ArrayList<String>(shareLBSList.size()));
                // 首次使用时加载位置共享条
                if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "inflateLbsToolbar()",
                        new Class[0], void.class).isSupported && contentLayout == null) {
                    // A ViewStub can be inflated only once, so the null check on contentLayout
                    // keeps this to the first use.
                    contentLayout = (APRelativeLayout) lbsToolbarStub.inflate();
                    lbsToolbarCenterText = (APTextView) contentLayout.findViewById(R.id.lbs_toobar_center_tv);
                    lbsToolbarImage = (APImageView) contentLayout.findViewById(R.id.lbs_toobar_right_iv);
                    lbsToolbarImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Both the icon and the whole bar forward clicks to the activity's
                            // onClick.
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

                // The bar is updated only while at least one user is sharing; otherwise it keeps
                // its current state.
                if (contentLayout != null && shareLocationUsers != null && shareLocationUsers.size() != 0) {
                    traceLogger.debug("SocialSdk_chatapp", "mLBSShareUsers.size() = " + shareLocationUsers.size());
                    if (selfSharingLocation) {
                        String memberStr = getString(R.string.you_share_location);
                        // lbsToolbarHidden keeps the bar gone even while sharing is active.
                        contentLayout.setVisibility(lbsToolbarHidden?View.GONE:View.VISIBLE);
                        // The funds bar is hidden so the two bars never show together.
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
                        // Three users give "3" followed by the people-count text. A single user
                        // gives that user's name followed by the sharing text.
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
}
