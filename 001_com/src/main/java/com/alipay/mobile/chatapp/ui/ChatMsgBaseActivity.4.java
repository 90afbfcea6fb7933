package com.alipay.mobile.chatapp.ui;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;

import com.alibaba.fastjson.JSON;
import com.alipay.android.phone.mobilecommon.multimedia.audio.APAudioPlayOutputModeChangeListener;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.antui.dialog.AUImageDialog;
import com.alipay.mobile.beehive.eventbus.IEventSubscriber;
import com.alipay.mobile.beehive.poiselect.api.OnPoiSelectedListener;
import com.alipay.mobile.beehive.poiselect.api.PoiItemExt;
import com.alipay.mobile.beehive.poiselect.service.PoiSelectService;
import com.alipay.mobile.chatapp.R;
import com.alipay.mobile.chatapp.adapter.ChatMsgAdapter;
import com.alipay.mobile.chatapp.data.Link2CardPopManager;
import com.alipay.mobile.chatapp.emotion.EmotionPopUpManager;
import com.alipay.mobile.chatapp.emotion.GameGifViewManager;
import com.alipay.mobile.chatapp.fragment.VoiceBtn;
import com.alipay.mobile.chatapp.model.ChatMsgWrapperItem;
import com.alipay.mobile.chatapp.model.FireModeDialogState;
import com.alipay.mobile.chatapp.model.SimpleSpaceObjectInfo;
import com.alipay.mobile.chatapp.util.AppLaunchUtil;
import com.alipay.mobile.chatapp.util.ChatBottomViewHelper;
import com.alipay.mobile.chatapp.util.ChatMsgSpManager;
import com.alipay.mobile.chatapp.util.FireModeTimeCountManager;
import com.alipay.mobile.chatapp.view.ChatEditTextView;
import com.alipay.mobile.chatapp.view.ChatStageView;
import com.alipay.mobile.common.feedback.IFeedbackBizDataProvider;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.trace.TraceLogger;
import com.alipay.mobile.commonui.widget.APEditText;
import com.alipay.mobile.commonui.widget.APFrameLayout;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APLinearLayout;
import com.alipay.mobile.commonui.widget.APRelativeLayout;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.egg.chatapp.EggMgr;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.app.ui.ActivityStatusBarSupport;
import com.alipay.mobile.legotoolkit.rtsharelocation.api.RTShareLocationCallBack;
import com.alipay.mobile.legotoolkit.rtsharelocation.model.LocationUserInfo;
import com.alipay.mobile.legotoolkit.rtsharelocation.service.RTShareLocationService;
import com.alipay.mobile.mpass.badge.ui.BadgeView;
import com.alipay.mobile.personalbase.service.FavoriteService;
import com.alipay.mobile.personalbase.service.Link2CardService;
import com.alipay.mobile.personalbase.share.selection.ShareTarget;
import com.alipay.mobile.personalbase.ui.SocialBaseFragmentActivity;
import com.alipay.mobile.personalbase.util.ThreadExecutorUtil;
import com.alipay.mobile.socialcommonsdk.api.widget.KeyBoardRelativeLayout;
import com.alipay.mobile.socialcommonsdk.bizdata.UserIndependentCache;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.data.LbsInfoUtil;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.ChatMsgObj;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.SyncLBSModel;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.data.RecentSessionDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.model.RecentSession;
import com.alipay.mobile.socialcontactsdk.contact.util.ChatSessionUtil;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Observer;

/**
 * Base screen for a chat. It holds the message list, the bottom input area and the listeners, and
 * gives default answers that subclasses override.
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
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Final because background readers synchronize on this list object. Anyone changing the list
     * from another thread must take the same lock.
     */
    protected final List<ChatMsgWrapperItem> msgItems = new ArrayList<ChatMsgWrapperItem>();

    public static long sessionStartTime;

    public static String currentChatId;
    protected String chatId = null;
    protected String chatType = null;
    protected String backTarget = null;
    protected TraceLogger traceLogger = LoggerFactory.getTraceLogger();

    protected ChatMsgAdapter chatAdapter;

    protected ChatBottomViewHelper bottomViewHelper;

    /** 底部输入框容器 */
    @ViewById(resName = "msg_bottom_layout")
    protected APRelativeLayout msgBottomLayout;
    @ViewById
    protected APImageView bottomImage;

    /** 消息输入框 */
    @ViewById(resName = "chat_msg_edit")
    protected ChatEditTextView chatEditText;
    /** 输入框布局 */
    @ViewById(resName = "chat_msg_inputbox_rl")
    protected APRelativeLayout inputBoxLayout;

    @ViewById(resName = "activity_chat_msg_voicebtn")
    protected ViewStub voiceBtnStub;
    protected APFrameLayout voiceBtnLayout;

    /** 表情面板 */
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

    /** 表情按钮 */
    @ViewById(resName = "chat_expression_ctr_btn")
    protected APImageView expressionBtn;
    @ViewById(resName = "activity_chat_msg_op_more")
    protected ViewStub moreOpStub;
    protected APLinearLayout moreOpLayout;
    protected ChatMsgObj chatMsgObj;
    /** 红点控制 */
    @ViewById(resName = "red_tips")
    protected BadgeView redTipsBadge;

    protected String draftText;

    protected int currentMode = 0;

    protected ChatMsgSpManager.ChatState chatState;

    private boolean isAppStageOpen = false;

    protected boolean hasPendingState;

    protected String pendingText = null;

    /**
     * pendingScrollOffset and downloadCount are only read by getUnreadCount.
     */
    private int pendingScrollOffset = 0;

    private int downloadCount = 0;

    ArrayList<LocationUserInfo> shareLocationUsers = new ArrayList<LocationUserInfo>();

    boolean isLocationSharing = false;

    @ViewById(resName = "chat_stage_control_btn")
    protected APImageView stageControlBtn;

    protected ChatStageView stageView;

    protected HashMap<String, SimpleSpaceObjectInfo> spaceInfoMap = null;

    protected APImageView imageView;
    protected APTextView titleView;

    /**
     * 语音提示
     */
    @ViewById(resName = "activity_chat_msg_voice_tips")
    public ViewStub voiceTipsStub;

    private ChatMsgTextWatchDialog textWatchDialog;
    
    boolean hasShownSetNick;

    private Link2CardPopManager link2CardPopManager;
    
    @UiThread
    public void refreshRedTips() {
        // The body runs only when PatchProxy reports the call as not supported. Every method below
        // is gated the same way.
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "showRedTips()", new Class[0],
                void.class).isSupported) {
            boolean showRedDot = false;

            if (stageView != null) {
                showRedDot = stageView.needShowNewFlag();
            }
            // The badge shows only when the stage view wants a new flag and the stage button is
            // visible. With no stageView it stays hidden. INVISIBLE keeps its layout space.
            if (showRedDot && stageControlBtn.getVisibility() == View.VISIBLE) {
                redTipsBadge.setVisibility(View.VISIBLE);
                // When the dot is shown, store it as not clicked and cache the recommended apps
                // for this chat type. A null map is not cached.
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
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "markReadForThisId()", new Class[0],
                void.class).isSupported) {
            // The database update runs on the urgent executor. The session ID is built when the
            // task runs, so it uses chatType and chatId as they are at that moment.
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

    /**
     * Runs off the UI thread. It copies msgItems under its lock, so the walk works on a snapshot
     * and does not race with UI-thread changes to the list.
     */
    @Background
    public void autoPlayAnimation() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "autoPlayAnimation()", new Class[0],
                void.class).isSupported) {
            List<ChatMsgWrapperItem> itemTemps;
            synchronized (msgItems) {
                itemTemps = new ArrayList<ChatMsgWrapperItem>(msgItems);
            }

            if (itemTemps.size() > 0) {
                // 最多检查最新的18条消息
                int MAX_PLAY_NUM = 18;
                // Walk from the newest message backwards over at most the 18 newest. The test size
                // - i <= 18 allows i = size-1 (1 item) down to i = size-18 (18 items), so with 30
                // items the indices 29 to 12 are checked.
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
                    // Stop at the first message already marked read, because older ones were
                    // handled by an earlier pass. If even the newest is read, return without
                    // writing anything to the database.
                    if (item.record.isEggRead) {
                        if (i == itemTemps.size() - 1) {
                            return;
                        } else {
                            break;
                        }
                    } else {
                        // Mark the record before looking for an effect, so a message with no
                        // matching effect is still never checked again.
                        item.record.isEggRead = true;// 先记录下状态
                        // Template "11" messages with side 1 are marked read but never start an
                        // effect.
                        if (item.record.side == 1 && ("11".equals(item.record.templateCode))) {
                            continue;
                        }
                        // Template "11" is matched by its text content and calls
                        // fireModeToggle(false, ...). Other messages are matched by their egg
                        // field and call fireModeToggle(true, ...). The break means one call
                        // starts at most one effect.
                        if ("11".equals(item.record.templateCode)) {
                            if (EggMgr.getInstance().parseFirstMatchEffectGroupByContent(item.chatMsgTemplateData.content) != null) {
                                fireModeToggle(false, item.chatMsgTemplateData.content);
                                break;
                            }
                        } else if (!TextUtils.isEmpty(item.record.egg) && EggMgr.getInstance().parseFirstMatchEffectGroupByBusiness(item.record.egg) != null) {
                            fireModeToggle(true, item.chatMsgTemplateData.content);
                            break;
                        }
                    }
                }
                // Write the isEggRead marks set above. This is reached after a break, or when the
                // loop runs out of messages.
                markEggReadIndb();
            }
        }
    }

    public final String getSessionId() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getSessionId()",
                new Class[0], String.class);
        // Session ID is the item type of chatType, an underscore, then chatId. For example, item
        // type "1" and chatId "2088" give "1_2088". The values are read when the method is called.
        return result.isSupported ? (String) result.result : RecentSession.getItemType(chatType) + "_" + chatId;
    }

    public final void dismissMsgTextWatchDialog() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "dismissMsgTextWatchDialog()",
                new Class[0], void.class).isSupported) {
            // Dismiss only a dialog that exists and is showing.
            if (this.textWatchDialog != null && this.textWatchDialog.isShowing())
                this.textWatchDialog.dismiss();
        }
    }

    public final void change2TextStageAndOpenKeyBoard() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "change2TextStageAndOpenKeyBoard()",
                new Class[0], void.class).isSupported) {
            // Does nothing while isAppStageOpen is true.
            if (isAppStageOpen) {
                traceLogger.debug("SocialSdk_chatapp", "处于键盘弹出状态不需要重新弹起");
            } else {
                APEditText edittext = this.chatEditText;
                if (!PatchProxy.proxy(new Object[]{edittext}, this, changeQuickRedirect, false,
                        "showSoftInput(com.alipay.mobile.commonui.widget.APEditText)", new Class[]{APEditText.class},
                        void.class).isSupported) {
                    // Focus comes first, because the input method only opens for the focused view.
                    // A failure in showSoftInput is logged, and the helper is still told the
                    // keyboard is shown.
                    edittext.requestFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    try {
                        imm.showSoftInput(edittext, InputMethodManager.SHOW_IMPLICIT, null);
                    } catch (Exception e) {
                        traceLogger.error("SocialSdk_chatapp", e);
                    }
                    bottomViewHelper.setSoftInputShown(true);
                }
            }
        }
    }
    
    @Click
    public final void voiceSwitchBtn() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "voiceSwitchBtn()", new Class[0],
                void.class).isSupported) {
            // Toggles the bottom area. From state 4 it goes back to state 1 and opens the
            // keyboard. From any other state it switches to 4.
            if (bottomViewHelper.bottomState == 4) {
                switchState(1);
                change2TextStageAndOpenKeyBoard();
            } else {
                switchState(4);
                bottomViewHelper.switchBottomState(4, chatState);
            }
            dismissQuickTransferTextView();
        }
    }

    /**
     * 显示FireMode设置提示Dialog
     */
    public final void showFireModeDialog() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "showFireModeDialog()", new Class[0],
                void.class).isSupported) {
            // The dialog state (type 0, for this chatId) is saved as JSON before the dialog
            // appears, so the prompt is recorded as shown even if it is never answered.
            chatAdapter.fireModeDialogShown = true;
            final FireModeDialogState fireModeDialogState = new FireModeDialogState();
            fireModeDialogState.userId = chatId;
            fireModeDialogState.type = 0;
            ChatMsgSpManager.setShowFireModeDialogState(JSON.toJSONString(fireModeDialogState));

            final AUImageDialog dialog = new AUImageDialog(this);
            // Touches inside or outside the dialog do not close it. The user must use the confirm
            // or close button.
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
                        // Both buttons set hasShutDown and save the state again. Only confirm
                        // dismisses the dialog here and sends the pending input.
                        fireModeDialogState.hasShutDown = true;
                        dialog.dismiss();
                        ChatMsgSpManager.setShowFireModeDialogState(JSON.toJSONString(fireModeDialogState));
                        ChatMsgBaseActivity.this.sendInputMessage();
                    }
                }
            };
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
        // Default for subclasses to override: returns null, meaning no share target.
        return null;
    }

    /**
     * Default for subclasses to override: the user is not treated as having quit.
     */
    public boolean isUserQuit() {
        return false;
    }

    @Override
    public final void onActionUp() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onChatEditTouch()", new Class[0],
                void.class).isSupported) {
            // If the bottom area is in state 3, put the expression button back to its normal icon
            // before the keyboard opens.
            if (bottomViewHelper.bottomState == 3) {
                expressionBtn.setImageResource(R.drawable.expression_normal);
            }
            clearHasShownQuitWarning();
            change2TextStageAndOpenKeyBoard();
        }
    }

    /**
     * 单聊中判断是否好友
     */
    public boolean isFriendAccount() {
        // Default for subclasses to override: not a friend. With backTarget "stranger",
        // finishCurrentActivity then skips the social tab.
        return false;
    }

    /**
     * 获取未读的消息数
     * 
     * @return 返回未读的消息数
     */
    public final int getUnreadCount() {
        // Unread count is pendingScrollOffset minus downloadCount, floored at 0. For example, 5
        // and 2 give 3, and 2 and 5 give 0.
        int count = pendingScrollOffset - downloadCount;
        if (count <= 0) {
            return 0;
        }
        return count;
    }

    public final void finishCurrentActivity() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "finishCurrentActivity()",
                new Class[0], void.class).isSupported) {
            // Clear the static chat user before leaving, so no other screen sees this chat as
            // open.
            ChatSessionUtil.sChatUserId = null;
            // An exception from the back press is logged, so the routing below still runs.
            try {
                super.onBackPressed();
            } catch (Exception e) {
                traceLogger.error("SocialSdk_chatapp", e);
            }
            // A null backTarget opens the social tab. "stranger" opens it only when the account is
            // a friend. "back" does nothing more. Any other value is passed to goTargetApp.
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
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "sendBtn()", new Class[0],
                void.class).isSupported) {
            sendInputMessage();
            // The link card pop is dismissed after sending. It is null when no pop was created.
            if (link2CardPopManager != null) {
                link2CardPopManager.dismissPop();
            }
        }
    }

    public final void toSendLocation() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "toSendLocation()", new Class[0],
                void.class).isSupported) {
            PoiSelectService poiSelectService = (PoiSelectService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface
                    (PoiSelectService.class.getName());
            // Hiding the location is ignored. A picked place sends its resized bitmap, snippet,
            // latitude and longitude.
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

    /**
     * Runs off the UI thread. The current shareLocationUsers list goes to the service under
     * "LBSShareUsers".
     */
    @Background
    public void startShareLocation() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "startShareLocation()", new Class[0],
                void.class).isSupported) {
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
                        // When sharing stops, clear the flag and close sharing for this chat.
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
                        // While hasPendingState is false, each update opens sharing. Otherwise the
                        // user list is pushed to the map under "LocationUserInfos" and the
                        // position is updated.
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
            String lbsInfo = LbsInfoUtil.getChatLBSState(this, chatId, chatType);
            // The toolbar is not updated when there is no stored LBS state for this chat, or once
            // hasShownSetNick is set. The stored JSON is parsed into SyncLBSModel.
            if (!TextUtils.isEmpty(lbsInfo) && !hasShownSetNick) {
                SyncLBSModel lbsModel = JSON.parseObject(lbsInfo, SyncLBSModel.class);
                updateLbsToolbar(lbsModel);
            }
        }
    }

}
