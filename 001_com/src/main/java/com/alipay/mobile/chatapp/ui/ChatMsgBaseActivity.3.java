package com.alipay.mobile.chatapp.ui;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.mobilecommon.multimedia.audio.APAudioPlayOutputModeChangeListener;
import com.alipay.android.phone.mobilecommon.multimedia.video.data.APVideoInfo;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.antui.basic.AUTitleBar;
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
import com.alipay.mobile.chatapp.util.MultiChoiceManager;
import com.alipay.mobile.chatapp.view.ChatContentListView;
import com.alipay.mobile.chatapp.view.ChatEditTextView;
import com.alipay.mobile.chatapp.view.ChatStageView;
import com.alipay.mobile.common.feedback.IFeedbackBizDataProvider;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.trace.TraceLogger;
import com.alipay.mobile.commonui.widget.APFrameLayout;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APRelativeLayout;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.commonui.widget.APView;
import com.alipay.mobile.egg.chatapp.ChatEggsEffectDisplayer;
import com.alipay.mobile.emotion.widget.EmoiFloatTips;
import com.alipay.mobile.framework.app.ui.ActivityStatusBarSupport;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.personalbase.config.SocialConfigManager;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.personalbase.service.FavoriteService;
import com.alipay.mobile.personalbase.service.Link2CardService;
import com.alipay.mobile.personalbase.ui.SocialBaseFragmentActivity;
import com.alipay.mobile.personalbase.util.SpmLogger;
import com.alipay.mobile.personalbase.view.SingleChoiceContextMenu;
import com.alipay.mobile.socialchatsdk.chat.sender.BigVideoSender;
import com.alipay.mobile.socialchatsdk.chat.sender.MessageFactory;
import com.alipay.mobile.socialcommonsdk.api.config.SocialPreferenceManager;
import com.alipay.mobile.socialcommonsdk.api.util.BaseHelperUtil;
import com.alipay.mobile.socialcommonsdk.api.util.SocialCommonUtils;
import com.alipay.mobile.socialcommonsdk.api.widget.KeyBoardRelativeLayout;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.ChatMsgObj;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.VideoMediaInfo;
import com.alipay.multimedia.sound.APSoundEffectService;
import com.alipay.multimedia.sound.SoundEffect;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.ViewById;
import java.util.ArrayList;
import java.util.List;
import java.util.Observer;
import java.util.Set;

@EActivity
public abstract class ChatMsgBaseActivity extends SocialBaseFragmentActivity implements DialogInterface.OnCancelListener, View.OnClickListener, View.OnTouchListener, APAudioPlayOutputModeChangeListener, IEventSubscriber, ChatMsgAdapter.ChatListItemOperateListener, ChatMsgAdapter.LBSSendLocMsgClickListener, ChatMsgAdapter.LBSShareMsgClickListener, Link2CardPopManager.Lin2CardPopEvenCallBack, EmotionPopUpManager.OnPopGetListener, GameGifViewManager.GameGifListener, VoiceBtn.OnRecordSucessListener, FireModeTimeCountManager.FireModeCountDownObserver, ChatEditTextView.OnChatEditTextTouchListener, ChatStageView.OnChateAppSelectedListener, IFeedbackBizDataProvider, ActivityStatusBarSupport, FavoriteService.OnAddFavoriteCallback, Link2CardService.Link2CardQueryCallBack, KeyBoardRelativeLayout.OnSoftKeyboardListener, Observer
{
    /**
     * When a hot patch is installed, PatchProxy.proxy reports isSupported and each method below
     * returns without running its own body, returning the patched result where there is one.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @ViewById(resName = "iv_bg")
    protected ImageView backgroundImage;

    protected int msgCount = 0;
    protected int msgOffset = 0;

    protected String chatId = null;
    protected String chatTarget;

    protected String chatType = null;

    protected int lastListPosition = -1;

    protected boolean isLoadingMore = false;

    protected ContactAccount contactAccount;
    protected SingleChoiceContextMenu contextMenu;

    protected MultimediaImageService imageService;

    /**
     * Three unread counters; in this class only index 1 is read, as the adapter's session time
     * mark in afterLoadAllUnread.
     */
    protected long[] unreadCounts = new long[3];

    /**
     * Static, so one value is shared by every chat screen in the process rather than held per
     * activity.
     */
    public static long sessionStartTime;
    public static String currentChatId;

    protected TraceLogger traceLogger = LoggerFactory.getTraceLogger();
    protected ChatMsgSpManager.ChatState chatState;

    /**
     * Checks each picked video, sends only the transmissible ones as big-video messages, and shows
     * at most one toast, naming the first problem found.
     */
    private void compressVideos(final ArrayList<VideoMediaInfo> rlist) {
        if (!PatchProxy.proxy(new Object[]{rlist}, this, changeQuickRedirect, false, "compressVideos(java.util.ArrayList)", new Class[]{ArrayList.class}, Void.TYPE).isSupported) {
            showProgressDialog(null);
            String toast = "";
            ArrayList<ChatMsgObj> list = new ArrayList<>();

            for (VideoMediaInfo videoMediaInfo : rlist) {

                traceLogger.debug("SocialSdk_chatapp",
                        "判断视频是否可以发送 " + videoMediaInfo.getVideo());
                // 检查视频是否可以发送
                int code = getVideoService().checkVideoTransmissible(videoMediaInfo.getVideo());

                // Codes 1 and -1 give the too-large text and 2 the unsupported text; the toast
                // keeps only the first message, so later failures never overwrite it.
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
                // Only code 0 is sent; any other code, including ones that set no toast, drops the
                // video without a message.
                if (0 == getVideoService().checkVideoTransmissible(videoMediaInfo.getVideo())) {
                    // 可以发送
                    // 解析视频宽高
                    int w;
                    int h;
                    APVideoInfo mInfo = getVideoService().parseVideoInfo(videoMediaInfo.getVideo());
                    // At 90 or 270 degrees the shown frame is turned, so width and height are
                    // swapped; e.g. 1920x1080 at rotation 90 is stored as w=1080, h=1920.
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
            // Closed whether or not anything ends up being sent.
            dismissProgressDialog();
            if (!TextUtils.isEmpty(toast)) {
                toast(toast, Toast.LENGTH_SHORT);
            }
            if (list.size() > 0) {
                // Only the messages returned by the sender are wrapped and appended, not the whole
                // built list.
                List<ChatMsgObj> bigvideos = BigVideoSender.getInstance().excuteBigVideos(list, chatId, chatType);

                List<ChatMsgWrapperItem> result = new ArrayList<ChatMsgWrapperItem>();
                for (ChatMsgObj videomsg : bigvideos) {
                    ChatMsgWrapperItem wrapper = new ChatMsgWrapperItem(videomsg, contactAccount);
                    result.add(wrapper);
                }
                appendMsgItems(result);
            }
        }
    }

    /**
     * Set when the user taps the action in the stranger tip.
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

        for (ChatMsgWrapperItem msgItem : msgList) {
            if (MultiChoiceManager.canForward(msgItem)) {
                checkedsliced.add(msgItem.record);
            }
        }
        // If some messages cannot be forwarded and only one was selected, only an info alert is
        // shown and nothing is forwarded. With several selected, the user may confirm forwarding
        // just the forwardable subset.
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
            // Every selected message passed canForward, so all are forwarded without asking.
            forwardMsgList(checkedsliced);
        }
    }

    /**
     * 未设置头像或昵称时，按配置的次数和间隔提示去设置
     */
    private void checkIfShowSetNickDialog() {
        // chatType "3" never gets the prompt.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "checkIfShowSetNickDialog()", new Class[0], Void.TYPE).isSupported || TextUtils.equals(chatType, "3")) {
            return;
        }
        UserInfo userInfo = BaseHelperUtil.obtainUserInfo();
        // The prompt needs a missing avatar or nick, a customer type other than "1", no pending
        // unread backlog (pageCount <= 0), and multi-select turned off.
        if ((TextUtils.isEmpty(userInfo.getUserAvatar()) || TextUtils.isEmpty(userInfo.getNick()))
                && !TextUtils.equals(userInfo.getCustomerType(), "1") && pageCount <= 0 && !chatAdapter.multiChoiceMode) {
            SocialConfigManager configManager = SocialConfigManager.getInstance();
            int maxShowTimes = configManager.getInt("SocialSDKSetPI_MaxShowTimes", 5);
            // The interval is in seconds, and the default of 1209600 s is 14 days. It is compared
            // with milliseconds below, hence the * 1000.
            long expireTime = configManager.getLong("SocialSDKSetPI_ExpireTime", 1209600L);
            SocialLogger.info("SocialSdk_chatapp_SCM",
                    "\u5f39\u7a97\u6b21\u6570SOCIALSDKSETPI_MAXSHOWTIMES = " + maxShowTimes
                    + "\uff0c\u95f4\u9694\u65f6\u95f4SOCIALSDKSETPI_EXPIRETIME = " + expireTime);
            // The count and last-shown time are keyed by user id in preference group 2, so each
            // account on the device is limited on its own.
            int shownTimes = SocialPreferenceManager.getSocialSharedPreferences(2)
                    .getInt("nickavator_had_show_times_" + userInfo.getUserId(), 0);
            if (shownTimes < maxShowTimes) {
                long lastShowTime = SocialPreferenceManager.getSocialSharedPreferences(2)
                        .getLong("show_nickavatar_dialog_time_" + userInfo.getUserId(), 0L);
                long now = System.currentTimeMillis();
                // A lastShowTime of 0 means never shown. Otherwise, with the default, the next
                // prompt comes no sooner than 1209600000 ms after the last one.
                if (lastShowTime <= 0L || now - lastShowTime >= expireTime * 1000L) {
                    // The counter and timestamp are saved before the dialog appears, so a prompt
                    // counts toward the limit even if it is cancelled.
                    shownTimes++;
                    SocialPreferenceManager.putInt(2, "nickavator_had_show_times_" + userInfo.getUserId(), shownTimes);
                    SocialPreferenceManager.putLong(2, "show_nickavatar_dialog_time_" + userInfo.getUserId(), now);
                    boolean lackAvatar = TextUtils.isEmpty(userInfo.getUserAvatar());
                    // Cleared in onDismiss, so this is true only while the dialog is on screen.
                    hasShownSetNick = true;
                    // A missing avatar takes precedence over a missing nick and picks both the app
                    // to open and the tip text.
                    final String appId = lackAvatar ? "20000031" : "20000141";
                    alert(null, getString(lackAvatar ? R.string.set_avator_tips : R.string.set_nick_tips),
                            getString(R.string.do_set_nick), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    mMicroApplicationContext.startApp(null, appId, null);
                                }
                            }, getString(R.string.cancel), null, new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    hasShownSetNick = false;
                                }
                            }, true, true);
                }
            }
        }
    }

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
        // Leaves the separator unchanged until chatState is set.
        if (PatchProxy.proxy(new Object[]{Byte.valueOf(isFocus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "changeSepState(boolean)", new Class[]{Boolean.TYPE}, Void.TYPE).isSupported || chatState == null) {
            return;
        }
        // The fire-mode color wins regardless of focus.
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
    private void showStrangerTip(final ContactAccount account) {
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
                isLoadingAccount = true;
                // acceptPending chooses between accepting a pending request, with a progress
                // dialog, and sending a new add request. Either way the tip is hidden right after.
                if (acceptPending) {
                    showProgressDialog("");
                    acceptFriendRequest(account);
                } else {
                    addFriend(account);
                }
                dismissAddFriendTips();
            }
        });

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, "onClick(android.view.View)", new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                openUserProfile(account, true);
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
        if (!PatchProxy.proxy(new Object[]{new Integer(count)}, this, changeQuickRedirect, false, "afterLoadAllUnread(int)", new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            // Only a positive value replaces the adapter's session time mark.
            if (unreadCounts[1] > 0) {
                chatAdapter.sessionTimeMark = unreadCounts[1];
            }
            // All unread rows already fit on screen, so the list just jumps to position 1.
            if (count <= getPosInList(lastListPosition)) {// 未读全部可见
                traceLogger.debug("SocialSdk_chatapp", "should not be here");
                chatListView.setSelection(1);
            } else if (count - getPosInList(lastListPosition) < 18) {
                isLoadingMore = true;
                chatListView.smoothScrollToPositionFromTop(getPosInList(lastListPosition), 0);
            } else {
                // With 18 or more rows, the list first jumps to 18 rows past the target, so the
                // animated scroll covers at most 18 rows.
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
        if (!PatchProxy.proxy(new Object[]{new Integer(h)}, this, changeQuickRedirect, false, "resetStageLayout(int)", new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            // Both panels get the same height h. stageView must already be inflated, and both
            // views must sit in a RelativeLayout, or the cast fails.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) stageView.getLayoutParams();
            layoutParams.height = h;
            stageView.setLayoutParams(layoutParams);

            layoutParams = (RelativeLayout.LayoutParams) emotionLayout.getLayoutParams();
            layoutParams.height = h;
            emotionLayout.setLayoutParams(layoutParams);
        }
    }

    private boolean isEmotionShown = false;

    /**
     * 初始化未读数
     *
     * @param count
     */
    private synchronized void initUnreadCount(int count) {
        if (!PatchProxy.proxy(new Object[]{new Integer(count)}, this, changeQuickRedirect, false, "initUnreadCount(int)", new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            // Integer division truncates; e.g. a count of 25 gives pageCount 12. Only 10 or more
            // pages (a count of 20 or more) set a pending scroll offset, capped at 999.
            pageCount = count / 2;
            if (pageCount >= 10) {
                pendingScrollOffset = Math.min(pageCount, 999);
                traceLogger.debug("SocialSdk_chatapp", chatId + "进入时会话页未读数:" + pendingScrollOffset);
            }
        }
    }

    protected String pendingText = null;
    protected boolean addFriendTipsShown = false;

    protected boolean acceptPending;

    private void cleanSocialChatPush(String id) {
        if (!PatchProxy.proxy(new Object[]{id}, this, changeQuickRedirect, false, "cleanSocialChatPush(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
            // A local broadcast is delivered only inside this process. Its extras ask for removal
            // ("removeBizMsg") of "chat" push messages whose sub-business id is id.
            LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(mMicroApplicationContext.getApplicationContext());
            Intent intent = new Intent("com.eg.android.AlipayGphone.push.action.SYNC_PUSH_MESSAGE");
            intent.putExtra("op_type", "removeBizMsg");
            intent.putExtra("bizId", "chat");
            intent.putExtra("subBizId", id);
            localBroadcastManager.sendBroadcast(intent);
        }
    }

    private String getAdvertisementCode(String code) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{code}, this, changeQuickRedirect, false, "getAdvertisementCode(java.lang.String)", new Class[]{String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // Equality is tested on the literal, so a null code gives null, as does any value other
        // than "1", "2" or "3".
        return "1".equals(code) ? "SESSION_PLATFORM_APPICON" : "2".equals(code) ? "FRIEND_PLATFORM_APPICON" : "3".equals(code) ? "CHAT_PLATFORM_APPICON" : null;
    }

    boolean hasShownSetNick = false;

    APSoundEffectService soundEffectService;
    SoundEffect sendSound;
    SoundEffect playEndEffect;

    SoundEffect clickSound;

    private void playMessageMedia(String type) {
        if (PatchProxy.proxy(new Object[]{type}, this, changeQuickRedirect, false, "playMessageMedia(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // The service is looked up once and each effect is created on first use, then reused for
        // later plays.
        if (soundEffectService == null) {
            soundEffectService = (APSoundEffectService) findServiceByInterface(APSoundEffectService.class.getName());
        }
        // A null type throws from the String switch; unknown names play nothing.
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

    @ViewById(resName = "activity_chat_stageview")
    protected ViewStub stageViewStub;
    protected ChatStageView stageView;

    private EmoiFloatTips emotionTips;
    protected APFrameLayout emotionLayout;

    /**
     * 输入框分隔线
     */
    @ViewById(resName = "chat_msg_edit_seprator")
    protected APView chatEditSeparator;

    /**
     * 语音提示框
     */
    @ViewById(resName = "activity_chat_msg_voice_tips")
    public ViewStub voiceTipsStub;

    public final void inflateChatStageView() {
        // A ViewStub can be inflated only once; the stageView check keeps repeat calls from
        // inflating it again.
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "inflateChatStageView()", new Class[0], Void.TYPE).isSupported && stageView == null) {
            View inflated = stageViewStub.inflate();
            stageView = (ChatStageView) inflated.findViewById(R.id.chat_stage_view);
            // The listener is attached only when the inflated layout contains chat_stage_view.
            if (stageView != null) {
                stageView.setOnChatAppSelectListener(this);
            }
        }
    }

    private void dismissEmotionPopUp() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "dismissEmotionPopUp()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Does nothing when the tips were never created or are already hidden.
        if (emotionTips != null && emotionTips.isShowing()) {
            emotionTips.dismiss();
        }
    }

    /**
     * 彩蛋专用显示面板
     */
    protected ChatEggsEffectDisplayer eggsEffectDisplayer;

    /**
     * toolbar
     */
    @ViewById(resName = "chat_title_bar")
    protected AUTitleBar titleBar;
    boolean hasPendingAction;

    /**
     * 陌生人提示条容器
     */
    protected APRelativeLayout addFriendLayout;
    protected APImageView imageView;
    protected APTextView titleView;
    protected APTextView actionText;

    protected APTextView hintText;

    /**
     * 陌生人提示条
     */
    @ViewById(resName = "activity_chat_add_friend")
    protected ViewStub addFriendStub;

    /**
     * Set only by initUnreadCount; stays 0 below 10 pages.
     */
    private int pendingScrollOffset = 0;
    /**
     * Half the unread count at entry; a positive value also blocks the set-nick prompt.
     */
    private int pageCount = 0;

    protected ChatMsgAdapter chatAdapter;

    protected boolean isClipboardShown = false;
    /**
     * 会话消息列表
     */
    @ViewById(resName = "chat_msg_list")
    protected ChatContentListView chatListView;

    protected long lastSendTime;

    /**
     * 发送区
     */
    @ViewById(resName = "bottom_msg_stage_layout")
    protected APRelativeLayout bottomMsgStageLayout;

    private boolean isRefreshing = false;

    @ViewById(resName = "activity_chat_msg_unread_prompt")
    protected ViewStub unreadPromptStub;
}
