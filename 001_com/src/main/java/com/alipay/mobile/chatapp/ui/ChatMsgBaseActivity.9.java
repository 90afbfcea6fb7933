package com.alipay.mobile.chatapp.ui;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaAudioService;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.mobilecommon.multimedia.audio.APAudioPlayOutputModeChangeListener;
import com.alipay.android.phone.mobilecommon.multimedia.utils.FalconImageProxy;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.beehive.api.PoiExtExecutor;
import com.alipay.mobile.beehive.eventbus.IEventSubscriber;
import com.alipay.mobile.beehive.poiselect.service.PoiSelectService;
import com.alipay.mobile.beehive.service.PhotoInfo;
import com.alipay.mobile.chatapp.R;
import com.alipay.mobile.chatapp.adapter.ChatMsgAdapter;
import com.alipay.mobile.chatapp.data.Link2CardPopManager;
import com.alipay.mobile.chatapp.emotion.EmotionPopUpManager;
import com.alipay.mobile.chatapp.emotion.GameGifViewManager;
import com.alipay.mobile.chatapp.fragment.VoiceBtn;
import com.alipay.mobile.chatapp.model.ChatMsgWrapperItem;
import com.alipay.mobile.chatapp.util.ChatMsgSpManager;
import com.alipay.mobile.chatapp.util.FireModeTimeCountManager;
import com.alipay.mobile.chatapp.util.LbsShareUtil;
import com.alipay.mobile.chatapp.view.ChatContentListView;
import com.alipay.mobile.chatapp.view.ChatEditTextView;
import com.alipay.mobile.chatapp.view.ChatStageView;
import com.alipay.mobile.common.feedback.IFeedbackBizDataProvider;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.trace.TraceLogger;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.common.utils.FileUtils;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.app.ui.ActivityStatusBarSupport;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.personalbase.service.FavoriteService;
import com.alipay.mobile.personalbase.service.Link2CardService;
import com.alipay.mobile.personalbase.ui.SocialBaseFragmentActivity;
import com.alipay.mobile.personalbase.util.MultiCleanTag;
import com.alipay.mobile.personalbase.util.SpmLogger;
import com.alipay.mobile.socialchatsdk.chat.sender.MessageFactory;
import com.alipay.mobile.socialcommonsdk.api.widget.KeyBoardRelativeLayout;
import com.alipay.mobile.socialcommonsdk.bizdata.DaoOpBase;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.ChatMsgObj;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.EmotionMediaInfo;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.ImageMediaInfo;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.LBSCardMediaInfo;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.NameCardMediaInfo;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.VideoMediaInfo;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.data.DiscussionRecentSessionDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.data.RecentSessionDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.model.RecentSession;
import com.alipay.mobilechat.biz.outservice.rpc.api.IgnoreSwitchRpcService;
import com.alipay.mobilechat.biz.outservice.rpc.pb.BaseRpcResultPB;
import com.alipay.mobilechat.biz.outservice.rpc.pb.IgnoreSwitchReqPB;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Observer;
import java.util.Set;

@EActivity
public abstract class ChatMsgBaseActivity extends SocialBaseFragmentActivity
        implements DialogInterface.OnCancelListener, View.OnClickListener, View.OnTouchListener,
        APAudioPlayOutputModeChangeListener, IEventSubscriber, ChatMsgAdapter.ChatListItemOperateListener,
        ChatMsgAdapter.LBSSendLocMsgClickListener, ChatMsgAdapter.LBSShareMsgClickListener,
        Link2CardPopManager.Lin2CardPopEvenCallBack, EmotionPopUpManager.OnPopGetListener,
        GameGifViewManager.GameGifListener, VoiceBtn.OnRecordSucessListener,
        FireModeTimeCountManager.FireModeCountDownObserver, ChatEditTextView.OnChatEditTextTouchListener,
        ChatStageView.OnChateAppSelectedListener, IFeedbackBizDataProvider, ActivityStatusBarSupport,
        FavoriteService.OnAddFavoriteCallback, Link2CardService.Link2CardQueryCallBack,
        KeyBoardRelativeLayout.OnSoftKeyboardListener, Observer {

    /**
     * Every method first offers its call to PatchProxy. The method's own body runs only when the
     * returned result reports isSupported as false.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public static String currentChatId;
    @ViewById(resName = "activity_chat_stageview")
    protected ViewStub stageViewStub;
    @ViewById(resName = "activity_chat_msg_voicebtn")
    protected ViewStub voiceBtnStub;
    @ViewById(resName = "activity_chat_msg_op_more")
    protected ViewStub moreOpStub;
    protected final List<ChatMsgWrapperItem> msgItems = new ArrayList<>();
    protected ChatMsgAdapter chatAdapter;
    protected TraceLogger traceLogger = LoggerFactory.getTraceLogger();
    protected ChatMsgSpManager.ChatState chatState;
    protected String chatId = null;
    protected String chatType = null;
    protected RecentSession recentSession;
    protected ContactAccount contactAccount;
    protected int msgCount = 0;
    protected String pendingText = null;
    protected MultimediaImageService imageService;
    protected APImageView imageView;
    protected APTextView hintText;
    protected APImageView attachBtn;
    protected APImageView emojiBtn;
    protected APImageView deleteButton;
    private MultimediaAudioService audioService;
    public static long sessionStartTime;
    @ViewById(resName = "chat_msg_list")
    protected ChatContentListView chatListView;
    @ViewById(resName = "activity_chat_msg_voice_tips")
    public ViewStub voiceTipsStub;
    private int bgWidth = 0;
    private int bgHeight = 0;
    protected MsgActivityHelper.ChatDataRefreshHandler refreshHandler;
    // chat id plus chat type of the session whose draft was last stored
    private static String chatIdSuffix;
    private View headerView;

    @Background
    public void storeDraft(String draft) {
        if (!PatchProxy.proxy(new Object[]{draft}, this, changeQuickRedirect, false,
                "storeDraft(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
            String de = null;
            if (draft != null) {
                // Newlines and spaces are stripped only to test for emptiness. A draft of "  \n"
                // gives "" and is cleared, while the raw draft, with its spacing, is what gets
                // stored.
                de = draft.replaceAll("\\n", "");
                de = de.replaceAll(" ", "");
            }
            String sessionId = getSessionId();
            boolean needsUpdate = false;
            if (recentSession == null) {
                // Without a recent session, an empty or whitespace-only draft is never written.
                needsUpdate = !TextUtils.isEmpty(de);
            } else {
                // Update only when there is something to write or clear, and skip when the stored
                // draft and the raw draft are both non-empty and equal. The third term forces a
                // clear when this chat was the last one given a draft, even if the stored session
                // shows none yet.
                needsUpdate = (!TextUtils.isEmpty(recentSession.draft) || !TextUtils.isEmpty(de)
                        || TextUtils.equals(chatIdSuffix, chatId + chatType))
                        && (TextUtils.isEmpty(recentSession.draft) || TextUtils.isEmpty(draft)
                        || !draft.equals(recentSession.draft));
            }

            if (needsUpdate) {
                DaoOpBase dao = getDaoOp();
                if (!TextUtils.isEmpty(de)) {
                    // chatIdSuffix is static, so it outlives this activity. It records which chat
                    // last received a non-empty draft, and later calls use it to force a clear on
                    // that chat.
                    chatIdSuffix = chatId + chatType;
                    // Only chat types "1", "2" and "3" reach a DAO. For any other type nothing is
                    // written, but chatIdSuffix is still updated.
                    if (TextUtils.equals(chatType, "1")
                            || TextUtils.equals(chatType, "2")) {
                        ((RecentSessionDaoOp) dao).operateRecentSession(sessionId, chatType, chatId, "draft", draft, false);
                    } else if (TextUtils.equals(chatType, "3")) {
                        ((DiscussionRecentSessionDaoOp) dao).operateRecentSession(sessionId, chatType, chatId, "draft", draft,
                                false);
                    }
                } else {
                    // Clearing writes an empty value with the last flag set to true, unlike the
                    // store path above, which passes false.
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
            // Voice messages recorded here are sent with the flag set to true.
            sendVoiceMsg(clientMsgId, recordTime, true);
        }
    }

    @Background
    public void closeShareLocationBackGround(String chatId, String sessionID) {
        if (!PatchProxy.proxy(new Object[]{chatId, sessionID}, this, changeQuickRedirect, false,
                "closeShareLocationBackGround(java.lang.String,java.lang.String)", new Class[]{String.class, String.class},
                Void.TYPE).isSupported) {
            // Runs off the UI thread because closing the location share goes through LbsShareUtil.
            LbsShareUtil.closeShareLocation(chatId, sessionID);
        }
    }

    @UiThread
    public void addSendingMsgList2List(List<ChatMsgWrapperItem> chatMsgItemList) {
        if (!PatchProxy.proxy(new Object[]{chatMsgItemList}, this, changeQuickRedirect, false,
                "addSendingMsgList2List(java.util.List)", new Class[]{List.class}, Void.TYPE).isSupported) {
            // A null or empty list leaves the adapter alone and does not scroll.
            if (chatMsgItemList != null && chatMsgItemList.size() != 0) {
                for (ChatMsgWrapperItem msg : chatMsgItemList) {
                    // indexOf matches by equals, so a resent message that is already listed is
                    // never added twice.
                    int pos = msgItems.indexOf(msg);
                    if (pos == -1) {
                        msgItems.add(msg);
                        traceLogger.debug("SocialSdk_chatapp", "sending msg add to list and send");
                    } else if (pos == msgItems.size() - 1) {
                        traceLogger.debug("SocialSdk_chatapp", "contain same msg but at end replace it");
                        copyItemFields(msgItems.get(pos), msg);
                    } else {
                        traceLogger.debug("SocialSdk_chatapp", "contain same msg add to end pos:" + pos);
                        // A match found earlier in the list is moved to the end, so the message
                        // being sent always shows last.
                        msgItems.remove(pos);
                        msgItems.add(msg);
                    }
                }
                chatAdapter.notifyDataAndRefreshTime();
                if (msgItems.size() > 0) {
                    traceLogger.debug("SocialSdk_chatapp", "set selection when send msg");
                    // Scrolls so the newest message is in view. The position is mapped through
                    // getPosInList rather than used as a raw index.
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
            // images must not be null. Items with media types other than 0 or 2, or with an empty
            // path, are skipped silently.
            for (PhotoInfo photoInfo : images) {
                String path;
                // Videos are only collected here. They are compressed after the image messages
                // have been added, so images appear first.
                if (2 == photoInfo.getMediaType()) {
                    VideoMediaInfo video = new VideoMediaInfo();
                    video.setVideo(photoInfo.getPhotoPath());
                    video.setH(photoInfo.getVideoHeight());
                    video.setW(photoInfo.getVideoWidth());
                    videos.add(video);
                } else if (photoInfo.getMediaType() == 0
                        && !TextUtils.isEmpty(path = photoInfo.getPhotoPath())) {
                    if (photoInfo.getMediaType() == 0 && !path.endsWith(".gif")) {
                        ImageMediaInfo imageMediaInfo = new ImageMediaInfo();
                        Uri uri = Uri.parse(path);
                        if ("file".equalsIgnoreCase(uri.getScheme())) {
                            path = path.replaceFirst(uri.getScheme() + "://", "");
                        }

                        imageMediaInfo.setS(imageSourceUrl);
                        imageMediaInfo.setI(path);
                        // Width and height stay 0 when no size can be calculated, and the message
                        // is then sent without W/H.
                        int tw = 0;
                        int th = 0;
                        int[] des = imageService.calculateDesWidthHeight(path);
                        if (des != null) {
                            tw = des[0];
                            th = des[1];
                            imageMediaInfo.setW(tw);
                            imageMediaInfo.setH(th);
                        }

                        // Images judged super-tall against the background size are sent as
                        // "originalImage", even when another source was requested.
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
                        // The MD5 of the local file serves as the emotion id, so the same GIF
                        // always gets the same id.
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
                // Messages are persisted in one batch, and only the list this returns is shown,
                // not the objects built above.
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
            if (deletedChatMsgItems != null) {
                msgItems.removeAll(deletedChatMsgItems);
                chatAdapter.notifyDataAndRefreshTime();
            }
            // Multi-select mode is left even when no deleted set arrives.
            change2OpMoreMode(false);
        }
    }

    public final void setHeaderViewLayout(boolean display) {
        if (!PatchProxy.proxy(new Object[]{Byte.valueOf((byte) (display ? 1 : 0))}, this, changeQuickRedirect,
                false, "setHeaderViewLayout(boolean)", new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            if (display) {
                headerView.setVisibility(View.VISIBLE);
            } else {
                // GONE rather than INVISIBLE, so the hidden header takes no space in the list.
                // headerView must already be set.
                headerView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public final void onCheckBoxChange() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onCheckBoxChange()",
                new Class[0], Void.TYPE).isSupported) {
            if (emojiBtn != null) {
                // The three action buttons are created together with emojiBtn, so the null check
                // on emojiBtn covers all of them. They are enabled only while at least one item is
                // checked.
                if (chatAdapter.checkedItems.size() > 0) {
                    emojiBtn.setEnabled(true);
                    attachBtn.setEnabled(true);
                    deleteButton.setEnabled(true);
                } else {
                    emojiBtn.setEnabled(false);
                    attachBtn.setEnabled(false);
                    deleteButton.setEnabled(false);
                }
            }
        }
    }

    @Override
    public final void onReloadMsgObj(int pos) {
        if (!PatchProxy.proxy(new Object[]{Integer.valueOf(pos)}, this, changeQuickRedirect, false,
                "onReloadMsgObj(int)", new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            // pos must be a valid index into msgItems, otherwise get throws.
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
                        new VoiceDownloadCallback(this, clientMsgId, chatMsgWrapperItem),
                        MultiCleanTag.generateId(chatType, chatId)) != null) {
                    updateVoiceLoadState(clientMsgId, 1, chatMsgWrapperItem);
                }
            }
        }
    }

    @Override
    public final void onLBSSendLocMsgClick(ChatMsgWrapperItem chatMsgWrapperItem) {
        if (!PatchProxy.proxy(new Object[]{chatMsgWrapperItem}, this, changeQuickRedirect, false,
                "onLBSSendLocMsgClick(com.alipay.mobile.chatapp.model.ChatMsgWrapperItem)",
                new Class[]{ChatMsgWrapperItem.class}, Void.TYPE).isSupported) {
            // These bundle keys are read by the POI detail page. The last three carry the chat id,
            // chat type and the current user.
            Bundle bundle = new Bundle();
            bundle.putString("identify", chatMsgWrapperItem.record.clientMsgId);
            String link = chatMsgWrapperItem.record.link;
            String lat = MsgActivityHelper.getLatitude(link);
            // Concatenating with an empty string forces a String value for the bundle.
            String lon = MsgActivityHelper.getLongitude(link) + "";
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
            // Actions taken on the detail page are routed back to this activity: sharing users,
            // collecting locations and sending links.
            poiSelectService.startPoiDetail(bundle, new PoiExtExecutor() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public final void addShareUser(String s) {
                    if (!PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect, false,
                            "addShareUser(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
                        traceLogger.debug("SocialSdk_chatapp", "PoiExtExecutor addShareUser");
                        ChatMsgBaseActivity.this.refreshShareUsers();
                    }
                }

                @Override
                public final void collectLocation(List<Map<String, String>> list) {
                    if (!PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false,
                            "collectLocation(java.util.List)", new Class[]{List.class}, Void.TYPE).isSupported) {
                        ChatMsgBaseActivity.this.collectLocations(list);
                    }
                }

                @Override
                public final void sendToFriend(String param, String title, String logo) {
                    if (!PatchProxy.proxy(new Object[]{param, title, logo}, this, changeQuickRedirect, false,
                            "sendToFriend(java.lang.String,java.lang.String,java.lang.String)",
                            new Class[]{String.class, String.class, String.class}, Void.TYPE).isSupported) {
                        ChatMsgBaseActivity.this.sendLinkToFriend(param, title, logo);
                    }
                }
            });
        }
    }

    public final void sendNameCardMsg(final ContactAccount account) {
        if (!PatchProxy.proxy(new Object[]{account}, this, changeQuickRedirect, false,
                "sendNameCardMsg(com.alipay.mobile.framework.service.ext.contact.ContactAccount)",
                new Class[]{ContactAccount.class}, Void.TYPE).isSupported) {
            // The card is built and sent on refreshHandler's thread, not on the caller's. If no
            // message is created, nothing is sent.
            refreshHandler.post(new Runnable() {
                //发送名片内容
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public final void run() {
                    if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()",
                            new Class[0], Void.TYPE).isSupported) {
                        NameCardMediaInfo nameCardMediaInfo = new NameCardMediaInfo();
                        nameCardMediaInfo.setI(account.headImageUrl);
                        nameCardMediaInfo.setUid(account.userId);
                        nameCardMediaInfo.setN(account.nickName);
                        StringBuilder profileString = new StringBuilder();
                        // The card's action link opens the profile of the shared account by user
                        // id and login id.
                        profileString.append("alipays://platformapi/startapp?appId=20000253&actionType=profile&userId=");
                        profileString.append(account.getUserId());
                        profileString.append("&loginId=");
                        profileString.append(account.getLoginId());
                        profileString.append("&source=by_visiting_card");
                        ChatMsgObj msg = MessageFactory.createCommonMessage(chatId, chatType, "17",
                                nameCardMediaInfo, ChatMsgBaseActivity.this.getString(R.string.card),
                                profileString.toString());
                        if (msg != null) {
                            ChatMsgWrapperItem wrapper = new ChatMsgWrapperItem(msg, contactAccount);
                            sendChatMsgItem(wrapper);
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
            // The click is logged before the copy, whether or not the copy succeeds.
            SpmLogger.spmClick("a21.b371.c957.d2361", "2", chatType, null, null);
            // ClipData exists only from API 11. On older devices, or if this path throws, the
            // legacy text clipboard below is used.
            if (Build.VERSION.SDK_INT >= 11) {
                try {
                    ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText(null, des);
                    clipboard.setPrimaryClip(clip);
                    success = true;
                } catch (Exception e) {
                    SocialLogger.error("SocialSdk_chatapp", e);
                }
            }

            // Errors from either clipboard path are logged and swallowed, so a failed copy gives
            // the user no feedback.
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

    @Background
    public void rejectMsg(String contactId, int value) {
        if (!PatchProxy.proxy(new Object[]{contactId, Integer.valueOf(value)}, this, changeQuickRedirect,
                false, "rejectMsg(java.lang.String,int)", new Class[]{String.class, Integer.TYPE}, Void.TYPE)
                .isSupported) {
            // This runs on a background thread. The progress dialog is dismissed on both the
            // result path and the RpcException path.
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
                // A non-null result shows the server's memo, and a null result shows the local
                // failure text.
                if (result != null) {
                    toast(result.memo, 0);
                } else {
                    toast(getString(R.string.reject_set_failed), 0);
                }
            } catch (RpcException e) {
                dismissProgressDialog();
                // The exception is rethrown after the dialog closes, so the caller's RPC error
                // handling still applies.
                throw e;
            }
        }
    }

}
