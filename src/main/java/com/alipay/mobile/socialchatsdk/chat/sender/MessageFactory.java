/*
 * Builds outgoing chat messages, stores them through per-conversation DAOs and hands them to
 * ChatMsgSender as typed send requests. getChatObj picks the message class for a target type
 * string and stamps a fresh localId and createTime, and createClientMsgId supplies the id. The
 * create* methods then fill bizMemo, templateCode and templateData, and pass the message to
 * insertDataBase or insertBatchMessage. Those set the name-card memo, mark the message as sending,
 * save it and refresh the recent-session row, then call addToMessageQueue, which picks a request
 * class by template code and records the upload. The get* builders return messages without storing
 * them, and delete, cancel and resend use the same "1"/"2"/"3"/"5" type dispatch. Shared state is
 * the messageSeq counter and the class lock held by most entry points; each method first asks
 * PatchProxy and returns its result instead when the call is reported as supported.
 */
package com.alipay.mobile.socialchatsdk.chat.sender;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.common.utils.FileUtils;
import com.alipay.mobile.common.utils.MD5Util;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.personalbase.model.Link2CardInfo;
import com.alipay.mobile.personalbase.model.LocalTempMessage;
import com.alipay.mobile.personalbase.model.ShareModel;
import com.alipay.mobile.socialchatsdk.chat.data.SocialConDataManager;
import com.alipay.mobile.socialchatsdk.chat.sender.request.BigVideoRequest;
import com.alipay.mobile.socialchatsdk.chat.sender.request.CommonRequest;
import com.alipay.mobile.socialchatsdk.chat.sender.request.EmotionRequest;
import com.alipay.mobile.socialchatsdk.chat.sender.request.ImageRequest;
import com.alipay.mobile.socialchatsdk.chat.sender.request.ShareMapRequest;
import com.alipay.mobile.socialchatsdk.chat.sender.request.TextRequest;
import com.alipay.mobile.socialchatsdk.chat.sender.request.VideoRequest;
import com.alipay.mobile.socialchatsdk.chat.sender.request.VoiceRequest;
import com.alipay.mobile.socialcommonsdk.api.sender.ChatMsgSender;
import com.alipay.mobile.socialcommonsdk.api.sender.request.IRequest;
import com.alipay.mobile.socialcommonsdk.api.util.BaseHelperUtil;
import com.alipay.mobile.socialcommonsdk.bizdata.UserIndependentCache;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.data.ChatMsgDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.data.DiscussionChatMsgDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.data.GroupChatMsgDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.data.PrivateMessagesDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.data.UploadingMsgDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.AppInfo;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.ChatMsgObj;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.CommonMediaInfo;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.EmotionMediaInfo;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.ForwardContent;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.FundMediaInfo;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.GroupChatMsgObj;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.GroupShoppingMediaInfo;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.ImageMediaInfo;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.LBSCardMediaInfo;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.MiniProgramMediaInfo;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.MusicMediaInfo;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.NameCardMediaInfo;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.PrivateChatMsgObj;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.PrivateTipsObj;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.ShopRemarkInfo;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.StockMediaInfo;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.TaobaoGoodsMediaInfo;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.TextMediaInfo;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.VideoMediaInfo;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.VoiceMediaInfo;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.WebPageMediaInfo;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.data.AliAccountDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.data.DiscussionRecentSessionDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.data.RecentSessionDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.group.data.DiscussionInfoDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.group.data.GroupInfoDaoOp;
import com.googlecode.androidannotations.api.BackgroundExecutor;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

/**
 * Holds only static members, so all callers share one messageSeq counter. Every static
 * synchronized method here and every synchronized(MessageFactory.class) block takes the same class
 * monitor. The lock is reentrant, so a locked method that calls another locked one, such as
 * createTextMsg calling insertDataBase, does not block itself.
 */
public class MessageFactory {
    /**
     * Static hook handed to every PatchProxy.proxy call in this class. When a call's result
     * reports isSupported, the method returns result.result and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Template codes are stored on ChatMsgObj.templateCode as decimal strings such as "11".
     * addToMessageQueue and preHandleNameCardMessage parse them back with Integer.valueOf before
     * comparing them against these ints.
     */
    public static final int TEMPLATE_CODE_TEXT = 11;//文本
    public static final int TEMPLATE_CODE_VOICE = 12;//语音
    public static final int TEMPLATE_CODE_EMOTION = 13;//表情
    public static final int TEMPLATE_CODE_IMAGE = 14;//图片
    public static final int TEMPLATE_CODE_SHARE_MAP = 16;//位置
    public static final int TEMPLATE_CODE_NAME_CARD = 17;//名片
    public static final int TEMPLATE_CODE_VIDEO = 19;//视频
    public static final int TEMPLATE_CODE_BIG_VIDEO = 20;//视频
    public static final int TEMPLATE_CODE_CROSS_VIDEO = 25;//横向视频
    public static final int TEMPLATE_CODE_BUSINESS_CARD_105 = 105;

    public static final int TEMPLATE_CODE_SHOP_REMARK = 110;
    public static final int TEMPLATE_CODE_STOCK = 120;//股票卡片
    public static final int TEMPLATE_CODE_TAOBAO_GOODS = 121;//淘宝商品卡片
    public static final int TEMPLATE_CODE_FUND = 122;//基金卡片
    public static final int TEMPLATE_CODE_GROUP_SHOPPING = 130;//团购商品卡片

    public static final int TEMPLATE_CODE_MUSIC = 1103;//音乐卡片

    /**
     * Each fire variant is its base code plus 800: text 11 becomes 811, voice 12 becomes 812,
     * image 14 becomes 814, video 19 becomes 819, big video 20 becomes 820 and cross video 25
     * becomes 825. addToMessageQueue routes each pair to the same request class.
     */
    public static final int TEMPLATE_CODE_BIG_VIDEO_FIRE = 820;//[悄悄话]视频
    public static final int TEMPLATE_CODE_CROSS_VIDEO_FIRE = 825;//[悄悄话]横向视频
    public static final int TEMPLATE_CODE_SMALL_VIDEO_FIRE = 819;//[悄悄话]小视频
    public static final int TEMPLATE_CODE_IMAGE_FIRE = 814;//[悄悄话]图片
    public static final int TEMPLATE_CODE_TEXT_FIRE = 811;//[悄悄话]文本
    public static final int TEMPLATE_CODE_VOICE_FIRE = 812;//[悄悄话]语音

    /**
     * Voice code 12 plus 700. createPrivateVoiceMsg sets it, and addToMessageQueue routes it to
     * VoiceRequest like codes 12 and 812.
     */
    public static final int TEMPLATE_CODE__PRIVATE_VOICE = 712;//私信语音

    public static final int TEMPLATE_CODE_WEB_PAGE = 1001;//[外链]
    /**
     * Rolling sequence used only by createClientMsgId. It stays between 1 and 99 when read there,
     * because the value is reset to 1 once it passes 99. It is volatile and is also only changed
     * under the class lock.
     */
    private static volatile int messageSeq = 1;

    /**
     * Builds a new message for a resend or forward to a target of type userType. The listed
     * content fields are copied from the source, including clientMsgId. localId and the message
     * class come from getChatObj for the new target type, not from the source. sendingState and
     * side are not copied and are set later by insertDataBase or insertBatchMessage.
     */
    private static ChatMsgObj copyChatMsgObj(ChatMsgObj reSendMsgObj, String userType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{reSendMsgObj, userType}, null, changeQuickRedirect, true, "copyChatMsgObj(com.alipay.mobile.socialcommonsdk.bizdata.chat.model.ChatMsgObj,java.lang.String)", new Class[]{ChatMsgObj.class, String.class}, ChatMsgObj.class);
        if (result.isSupported) {
            return (ChatMsgObj) result.result;
        }
        // Picks the class for the destination, not the source. A private ChatMsgObj forwarded to
        // type "2" therefore becomes a GroupChatMsgObj.
        ChatMsgObj chatObj = getChatObj(userType);
        // The id is kept so that reSendMsg re-queues under the same clientMsgId. forwardChatMsgs
        // replaces it right after copying.
        chatObj.clientMsgId = reSendMsgObj.clientMsgId;
        chatObj.extendData = reSendMsgObj.extendData;
        chatObj.templateCode = reSendMsgObj.templateCode;
        chatObj.templateData = reSendMsgObj.templateData;
        chatObj.appId = reSendMsgObj.appId;
        // Overwrites the time getChatObj already set, so a copy is always stamped at copy time and
        // never at the source's send time.
        chatObj.createTime = System.currentTimeMillis();
        chatObj.bizType = reSendMsgObj.bizType;
        chatObj.bizMemo = reSendMsgObj.bizMemo;
        chatObj.action = reSendMsgObj.action;
        chatObj.isResourceUploaded = reSendMsgObj.isResourceUploaded;
        chatObj.link = reSendMsgObj.link;
        chatObj.bizRemind = reSendMsgObj.bizRemind;
        // hintUsers exists only on GroupChatMsgObj. It is copied only when both the new object
        // (target type "2" or "3") and the source are group messages, so a private source
        // forwarded to a group carries no hint users.
        if (("2".equals(userType) || "3".equals(userType)) && (reSendMsgObj instanceof GroupChatMsgObj)) {
            ((GroupChatMsgObj) chatObj).hintUsers = ((GroupChatMsgObj) reSendMsgObj).hintUsers;
        }
        return chatObj;
    }

    /**
     * Single-message store-then-queue path. It sets the name-card memo, marks the message as
     * sending (sendingState 1, side 1) and saves it through the DAO for targetUserType. It
     * refreshes the recent session with this message, then queues it through addToMessageQueue.
     * For types "1", "2" and "3" a failed save returns null and nothing is queued. Callers that
     * return this value, such as the create* methods, can therefore return null.
     */
    private static synchronized ChatMsgObj insertDataBase(ChatMsgObj chatObj, String targetUserType, String targetId, boolean isFireMode) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{chatObj, targetUserType, targetId, Byte.valueOf(isFireMode ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "insertDataBase(com.alipay.mobile.socialcommonsdk.bizdata.chat.model.ChatMsgObj,java.lang.String,java.lang.String,boolean)", new Class[]{ChatMsgObj.class, String.class, String.class, Boolean.TYPE}, ChatMsgObj.class);
        if (result.isSupported) {
            return (ChatMsgObj) result.result;
        }
        // Runs before the save so that the stored row already carries the generated name-card
        // bizMemo.
        preHandleNameCardMessage(chatObj, targetUserType, targetId);
        // Every stored outgoing message starts at sendingState 1 and side 1. deleteMessages later
        // checks sendingState 1 to decide whether to cancel the pending send.
        chatObj.sendingState = 1;
        chatObj.side = 1;
        // "1" goes to ChatMsgDaoOp, "2" to GroupChatMsgDaoOp and "3" to DiscussionChatMsgDaoOp,
        // each keyed by targetId. The group and discussion branches cast to GroupChatMsgObj, which
        // getChatObj guarantees for those types.
        if ("1".equals(targetUserType)) {
            if (!UserIndependentCache.getCacheObj(ChatMsgDaoOp.class, targetId).saveSingleMessage(chatObj, isFireMode)) {
                SocialLogger.info("ch", "消息插入个人数据库失败 : " + chatObj.clientMsgId);
                // Returning before addToMessageQueue means a message that was not stored is never
                // handed to ChatMsgSender or recorded as uploading.
                return null;
            }
            // Passing the message itself lets the recent-session row show this message. The batch
            // and delete paths pass null instead.
            UserIndependentCache.getCacheObj(RecentSessionDaoOp.class).updateRecentForSendOrDelete(targetId, targetUserType, chatObj);
            SocialLogger.info("ch", "消息插入个人数据库成功 : " + chatObj.clientMsgId);
        } else if ("2".equals(targetUserType)) {
            if (!UserIndependentCache.getCacheObj(GroupChatMsgDaoOp.class, targetId).saveSingleMessage((GroupChatMsgObj) chatObj, isFireMode)) {
                SocialLogger.info("ch", "消息插入群数据库失败 : " + chatObj.clientMsgId);
                return null;
            }
            UserIndependentCache.getCacheObj(RecentSessionDaoOp.class).updateRecentForSendOrDelete(targetId, targetUserType, chatObj);
            SocialLogger.info("ch", "消息插入群数据库成功 : " + chatObj.clientMsgId);
        } else if ("3".equals(targetUserType)) {
            if (!UserIndependentCache.getCacheObj(DiscussionChatMsgDaoOp.class, targetId).saveSingleMessage((GroupChatMsgObj) chatObj, isFireMode)) {
                SocialLogger.info("ch", "消息插入讨论组数据库失败 : " + chatObj.clientMsgId);
                return null;
            }
            UserIndependentCache.getCacheObj(DiscussionRecentSessionDaoOp.class).updateRecentForSendOrDelete(targetId, targetUserType, chatObj);
            SocialLogger.info("ch", "消息插入讨论组数据库成功 : " + chatObj.clientMsgId);
        } else if ("5".equals(targetUserType)) {
            if (!UserIndependentCache.getCacheObj(PrivateMessagesDaoOp.class, targetId).saveSingleMessage(chatObj, isFireMode)) {
                SocialLogger.info("ch", "私信消息插入数据库失败 : " + chatObj.clientMsgId);
            } else {
                UserIndependentCache.getCacheObj(DiscussionRecentSessionDaoOp.class).updateRecentForSendOrDelete(targetId, "5", chatObj);
            }
        }
        // Reached after a successful save for "1", "2" or "3", and for "5" and any other type
        // string whatever the save result. A type outside "1", "2", "3" and "5" is queued without
        // being stored.
        addToMessageQueue(chatObj, targetUserType, targetId);
        return chatObj;
    }

    /**
     * For name-card messages (template 17), replaces bizMemo with a summary built from the
     * target's display name and the card's name. Types other than "1", "2" and "3" keep their
     * bizMemo. Every other template code leaves the message untouched.
     */
    private static void preHandleNameCardMessage(ChatMsgObj chatMsgObj, String targetUserType, String targetId) {
        // The PatchProxy check runs first and short-circuits the &&. After it, templateCode must
        // be a non-null decimal string, because Integer.valueOf throws NumberFormatException
        // otherwise.
        if (!PatchProxy.proxy(new Object[]{chatMsgObj, targetUserType, targetId}, null, changeQuickRedirect, true, "preHandleNameCardMessage(com.alipay.mobile.socialcommonsdk.bizdata.chat.model.ChatMsgObj,java.lang.String,java.lang.String)", new Class[]{ChatMsgObj.class, String.class, String.class}, Void.TYPE).isSupported && Integer.valueOf(chatMsgObj.templateCode).intValue() == 17) {
            NameCardMediaInfo info = JSONObject.parseObject(chatMsgObj.templateData, NameCardMediaInfo.class);
            if ("2".equals(targetUserType)) {
                // The target lookup result is dereferenced directly, so the group, account or
                // discussion for targetId must be found. For example, group display name "G" and
                // card name "N" fill the two %s slots in order, G first and N second.
                chatMsgObj.bizMemo = String.format("你向%s推荐了%s", UserIndependentCache.getCacheObj(GroupInfoDaoOp.class).queryGroupById(targetId).getDisplayName(), info.getN());
            } else if ("1".equals(targetUserType)) {
                chatMsgObj.bizMemo = String.format("你向%s推荐了%s", UserIndependentCache.getCacheObj(AliAccountDaoOp.class).getAccountById(targetId).getDisplayName(), info.getN());
            } else if ("3".equals(targetUserType)) {
                chatMsgObj.bizMemo = String.format("你向%s推荐了%s", UserIndependentCache.getCacheObj(DiscussionInfoDaoOp.class).queryGroupById(targetId).getDisplayName(), info.getN());
            }
        }
    }

    /**
     * Public entry for sending a prepared list. It delegates to insertBatchMessage with the flag
     * set to true and returns the same list object.
     */
    public static ArrayList<ChatMsgObj> addMessage(ArrayList<ChatMsgObj> chatObjList, String targetUserType, String targetId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{chatObjList, targetUserType, targetId}, null, changeQuickRedirect, true, "addMessage(java.util.ArrayList,java.lang.String,java.lang.String)", new Class[]{ArrayList.class, String.class, String.class}, ArrayList.class);
        if (result.isSupported) {
            return (ArrayList) result.result;
        }
        return insertBatchMessage(chatObjList, targetUserType, targetId, true);
    }

    /**
     * Turns a stored message into a send request. The template code selects the request class,
     * image and video requests are registered with UploadDeliver, and the request is added to
     * ChatMsgSender. The message is then recorded through UploadingMsgDaoOp. It stores nothing in
     * the chat DAOs itself, so callers save first.
     */
    public static void addToMessageQueue(ChatMsgObj chatObj, String targetUserType, String targetId) {
        if (!PatchProxy.proxy(new Object[]{chatObj, targetUserType, targetId}, null, changeQuickRedirect, true, "addToMessageQueue(com.alipay.mobile.socialcommonsdk.bizdata.chat.model.ChatMsgObj,java.lang.String,java.lang.String)", new Class[]{ChatMsgObj.class, String.class, String.class}, Void.TYPE).isSupported) {
            IRequest request;
            // Parses the string code. For example "814" becomes 814 and matches
            // TEMPLATE_CODE_IMAGE_FIRE, so an ImageRequest is built. A null or non-numeric code
            // throws here.
            switch (Integer.valueOf(chatObj.templateCode).intValue()) {
                case TEMPLATE_CODE_TEXT:
                case TEMPLATE_CODE_TEXT_FIRE:
                    request = new TextRequest(chatObj, targetId, targetUserType);
                    break;
                case TEMPLATE_CODE_VOICE:
                case TEMPLATE_CODE__PRIVATE_VOICE:
                case TEMPLATE_CODE_VOICE_FIRE:
                    request = new VoiceRequest(chatObj, targetId, targetUserType);
                    break;
                case TEMPLATE_CODE_EMOTION:
                    request = new EmotionRequest(chatObj, targetId, targetUserType);
                    break;
                case TEMPLATE_CODE_IMAGE:
                case TEMPLATE_CODE_IMAGE_FIRE:
                    request = new ImageRequest(chatObj, targetId, targetUserType);
                    // The request id is registered with UploadDeliver before the request reaches
                    // ChatMsgSender at the end of the method. Only image (14, 814), video (19, 25,
                    // 819, 825) and big video (20, 820) requests are registered.
                    UploadDeliver.getInstance().addUploadId(request.getRequestId());
                    break;
                case TEMPLATE_CODE_SHARE_MAP:
                    request = new ShareMapRequest(chatObj, targetId, targetUserType);
                    break;
                case TEMPLATE_CODE_NAME_CARD:
                    // Name cards share the default CommonRequest. Their only special handling is
                    // the bizMemo set earlier by preHandleNameCardMessage.
                    request = new CommonRequest(chatObj, targetId, targetUserType);
                    break;
                case TEMPLATE_CODE_VIDEO:
                case TEMPLATE_CODE_CROSS_VIDEO:
                case TEMPLATE_CODE_SMALL_VIDEO_FIRE:
                case TEMPLATE_CODE_CROSS_VIDEO_FIRE:
                    request = new VideoRequest(chatObj, targetId, targetUserType);
                    UploadDeliver.getInstance().addUploadId(request.getRequestId());
                    break;
                case TEMPLATE_CODE_BIG_VIDEO:
                case TEMPLATE_CODE_BIG_VIDEO_FIRE:
                    request = new BigVideoRequest(chatObj, targetId, targetUserType);
                    UploadDeliver.getInstance().addUploadId(request.getRequestId());
                    break;
                // Every other code, including share cards (110, 120, 121, 122, 130, 1001, 1103),
                // link cards and a "0" code from shareMessage, is sent as a CommonRequest.
                default:
                    request = new CommonRequest(chatObj, targetId, targetUserType);
                    break;
            }
            // The request is handed over before the uploading record is written, and both happen
            // for every template code.
            ChatMsgSender.getInstance().add(request);
            UserIndependentCache.getCacheObj(UploadingMsgDaoOp.class).recordUploadMsg(chatObj, targetUserType, targetId);
        }
    }

    /**
     * Non-fire single insert. It forwards with isFireMode false, so create* methods that call it
     * encode fire mode only through their templateCode and bizMemo.
     */
    private static synchronized ChatMsgObj insertDataBase(ChatMsgObj chatObj, String targetUserType, String targetId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{chatObj, targetUserType, targetId}, null, changeQuickRedirect, true, "insertDataBase(com.alipay.mobile.socialcommonsdk.bizdata.chat.model.ChatMsgObj,java.lang.String,java.lang.String)", new Class[]{ChatMsgObj.class, String.class, String.class}, ChatMsgObj.class);
        if (result.isSupported) {
            return (ChatMsgObj) result.result;
        }
        return insertDataBase(chatObj, targetUserType, targetId, false);
    }

    /**
     * Stops a pending send. It cancels by clientMsgId in ChatMsgSender and sets sendingState to 2,
     * then updates the stored row and recent session for types "1", "2" and "3". For "5" and other
     * types only the cancel and the in-memory state change happen.
     */
    public static synchronized void cancelMsg(ChatMsgObj chatObj, String targetId, String targetUserType) {
        if (!PatchProxy.proxy(new Object[]{chatObj, targetId, targetUserType}, null, changeQuickRedirect, true, "cancelMsg(com.alipay.mobile.socialcommonsdk.bizdata.chat.model.ChatMsgObj,java.lang.String,java.lang.String)", new Class[]{ChatMsgObj.class, String.class, String.class}, Void.TYPE).isSupported) {
            // Cancels in the sender before updating the stored state, so the row is changed only
            // after the pending request has been cancelled.
            ChatMsgSender.getInstance().cancel(chatObj.clientMsgId);
            chatObj.sendingState = 2;
            if ("1".equals(targetUserType)) {
                UserIndependentCache.getCacheObj(ChatMsgDaoOp.class, targetId).updateSingleMessage(chatObj, true);
                // Null tells the recent-session update that there is no specific message to show,
                // the same form the batch and delete paths use.
                UserIndependentCache.getCacheObj(RecentSessionDaoOp.class).updateRecentForSendOrDelete(targetId, targetUserType, null);
            } else if ("2".equals(targetUserType)) {
                UserIndependentCache.getCacheObj(GroupChatMsgDaoOp.class, targetId).updateSingleMessage((GroupChatMsgObj) chatObj, true);
                UserIndependentCache.getCacheObj(RecentSessionDaoOp.class).updateRecentForSendOrDelete(targetId, targetUserType, null);
            } else if ("3".equals(targetUserType)) {
                UserIndependentCache.getCacheObj(DiscussionChatMsgDaoOp.class, targetId).updateSingleMessage((GroupChatMsgObj) chatObj, true);
                UserIndependentCache.getCacheObj(DiscussionRecentSessionDaoOp.class).updateRecentForSendOrDelete(targetId, targetUserType, null);
            }
        }
    }

    /**
     * Generates a client message id from the user id, an "@", the rolling sequence, the current
     * millis and a random number from 0 to 99. The parts are joined with no separators. The id
     * depends on time and randomness, not on any stored counter.
     */
    public static synchronized String createClientMsgId() {
        String format;
        synchronized (MessageFactory.class) {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "createClientMsgId()", new Class[0], String.class);
            if (result.isSupported) {
                format = (String) result.result;
            } else {
                // Keeps the sequence within 1 to 99. If a call finds 100, it resets to 1, uses 1
                // and leaves 2 for the next call.
                if (messageSeq > 99) {
                    messageSeq = 1;
                }
                // Example: user "u", sequence 7, millis 1000 and random 42 give "u@7100042".
                // Because the parts are not separated, the id cannot be split back into its parts.
                format = BaseHelperUtil.obtainUserId() + "@" + messageSeq + System.currentTimeMillis() + new Random().nextInt(100);
                // Incremented only after use, inside the class lock, so two concurrent callers
                // never read the same sequence value.
                messageSeq++;
            }
        }
        return format;
    }

    /**
     * Generic single-message creator with a caller-chosen bizType. It serializes any
     * CommonMediaInfo as templateData and stores through the non-fire insertDataBase, which also
     * queues the message. The template code is taken as given, so it must parse as an int for
     * addToMessageQueue.
     */
    public static ChatMsgObj createCommonMessage(String targetId, String targetUserType, String templateCode, CommonMediaInfo info, String bizMemo, String link, String bizType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{targetId, targetUserType, templateCode, info, bizMemo, link, bizType}, null, changeQuickRedirect, true, "createCommonMessage(java.lang.String,java.lang.String,java.lang.String,com.alipay.mobile.socialcommonsdk.bizdata.chat.model.CommonMediaInfo,java.lang.String,java.lang.String,java.lang.String)", new Class[]{String.class, String.class, String.class, CommonMediaInfo.class, String.class, String.class, String.class}, ChatMsgObj.class);
        if (result.isSupported) {
            return (ChatMsgObj) result.result;
        }
        ChatMsgObj chatObj = getChatObj(targetUserType);
        chatObj.clientMsgId = createClientMsgId();
        SocialLogger.info("ch", "创建CommonMessage: " + chatObj.clientMsgId + " 类型" + templateCode);
        chatObj.bizType = bizType;
        chatObj.bizMemo = bizMemo;
        chatObj.templateCode = templateCode;
        // fastjson serializes the media object's properties. The receiving request class reads
        // this JSON string, not the object.
        chatObj.templateData = JSONObject.toJSONString(info);
        chatObj.link = link;
        // Returns null when a save for type "1", "2" or "3" fails, as insertDataBase does.
        return insertDataBase(chatObj, targetUserType, targetId);
    }

    /**
     * Same as the bizType overload with bizType fixed to "CHAT".
     */
    public static ChatMsgObj createCommonMessage(String targetId, String targetUserType, String templateCode, CommonMediaInfo info, String bizMemo, String link) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{targetId, targetUserType, templateCode, info, bizMemo, link}, null, changeQuickRedirect, true, "createCommonMessage(java.lang.String,java.lang.String,java.lang.String,com.alipay.mobile.socialcommonsdk.bizdata.chat.model.CommonMediaInfo,java.lang.String,java.lang.String)", new Class[]{String.class, String.class, String.class, CommonMediaInfo.class, String.class, String.class}, ChatMsgObj.class);
        if (result.isSupported) {
            return (ChatMsgObj) result.result;
        }
        return createCommonMessage(targetId, targetUserType, templateCode, info, bizMemo, link, "CHAT");
    }

    /**
     * Variant that passes isFireMode through to insertDataBase and with it to the DAO save.
     * bizType is always "CHAT" here.
     */
    public static ChatMsgObj createCommonMessage(String targetId, String targetUserType, String templateCode, CommonMediaInfo info, String bizMemo, String link, boolean isFireMode) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{targetId, targetUserType, templateCode, info, bizMemo, link, Byte.valueOf(isFireMode ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "createCommonMessage(java.lang.String,java.lang.String,java.lang.String,com.alipay.mobile.socialcommonsdk.bizdata.chat.model.CommonMediaInfo,java.lang.String,java.lang.String,boolean)", new Class[]{String.class, String.class, String.class, CommonMediaInfo.class, String.class, String.class, Boolean.TYPE}, ChatMsgObj.class);
        if (result.isSupported) {
            return (ChatMsgObj) result.result;
        }
        ChatMsgObj chatObj = getChatObj(targetUserType);
        chatObj.clientMsgId = createClientMsgId();
        SocialLogger.info("ch", "创建CommonMessage: " + chatObj.clientMsgId + " 类型" + templateCode);
        chatObj.bizType = "CHAT";
        chatObj.bizMemo = bizMemo;
        chatObj.templateCode = templateCode;
        chatObj.templateData = JSONObject.toJSONString(info);
        chatObj.link = link;
        return insertDataBase(chatObj, targetUserType, targetId, isFireMode);
    }

    /**
     * Creates, stores and queues an emotion message (template 13). bizMemo is always wrapped in
     * square brackets, with a fixed default label when the given memo is empty.
     */
    public static synchronized ChatMsgObj createEmotionMsg(String targetId, String targetUserType, EmotionMediaInfo info, String bizMemo) {
        ChatMsgObj chatObj;
        synchronized (MessageFactory.class) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{targetId, targetUserType, info, bizMemo}, null, changeQuickRedirect, true, "createEmotionMsg(java.lang.String,java.lang.String,com.alipay.mobile.socialcommonsdk.bizdata.chat.model.EmotionMediaInfo,java.lang.String)", new Class[]{String.class, String.class, EmotionMediaInfo.class, String.class}, ChatMsgObj.class);
            if (result.isSupported) {
                chatObj = (ChatMsgObj) result.result;
            } else {
                chatObj = getChatObj(targetUserType);
                chatObj.clientMsgId = createClientMsgId();
                SocialLogger.info("ch", "创建Emotion消息 " + chatObj.clientMsgId);
                chatObj.bizType = "CHAT";
                // For example, bizMemo "smile" becomes "[smile]". Null or "" uses the built-in
                // default label inside the same brackets.
                chatObj.bizMemo = String.format("[%s]", TextUtils.isEmpty(bizMemo) ? "动画表情" : bizMemo);
                chatObj.templateCode = "13";
                chatObj.templateData = JSONObject.toJSONString(info);
                chatObj = insertDataBase(chatObj, targetUserType, targetId);
            }
        }
        return chatObj;
    }

    /**
     * Non-fire image message from raw fields. The object is built by the six-argument getImageMsg
     * and then stored and queued by the three-argument insertDataBase.
     */
    public static synchronized ChatMsgObj createImageMsg(String targetId, String targetUserType, String sourceUrl, int width, int height, String sourceUrl2) {
        ChatMsgObj insertDataBase;
        synchronized (MessageFactory.class) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{targetId, targetUserType, sourceUrl, Integer.valueOf(width), Integer.valueOf(height), sourceUrl2}, null, changeQuickRedirect, true, "createImageMsg(java.lang.String,java.lang.String,java.lang.String,int,int,java.lang.String)", new Class[]{String.class, String.class, String.class, Integer.TYPE, Integer.TYPE, String.class}, ChatMsgObj.class);
            if (result.isSupported) {
                insertDataBase = (ChatMsgObj) result.result;
            } else {
                insertDataBase = insertDataBase(getImageMsg(targetId, targetUserType, sourceUrl, width, height, sourceUrl2), targetUserType, targetId);
            }
        }
        return insertDataBase;
    }

    /**
     * Creates one image message per ImageMediaInfo, choosing code 814 or 14 by isFireMode, and
     * sends them together through insertBatchMessage. An empty list still reaches the batch DAO
     * calls with no messages. The returned list holds the same objects that were stored and
     * queued.
     */
    public static synchronized List<ChatMsgObj> createImageMsgList(String targetId, String targetUserType, ArrayList<ImageMediaInfo> infos, boolean isFireMode) {
        List<ChatMsgObj> list;
        synchronized (MessageFactory.class) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{targetId, targetUserType, infos, Byte.valueOf(isFireMode ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "createImageMsgList(java.lang.String,java.lang.String,java.util.ArrayList,boolean)", new Class[]{String.class, String.class, ArrayList.class, Boolean.TYPE}, List.class);
            if (result.isSupported) {
                list = (List) result.result;
            } else {
                SocialLogger.info("ch", "批量发送图片消息  isFireMode " + isFireMode);
                ArrayList<ChatMsgObj> messages = new ArrayList();
                Iterator it = infos.iterator();
                while (it.hasNext()) {
                    ImageMediaInfo info = (ImageMediaInfo) it.next();
                    ChatMsgObj chatObj = getChatObj(targetUserType);
                    chatObj.clientMsgId = createClientMsgId();
                    chatObj.bizType = "CHAT";
                    chatObj.bizMemo = isFireMode ? "你发送了一条悄悄话" : "[图片]";
                    // Fire mode is written into each message's templateCode and bizMemo here. The
                    // batch call below receives false as its flag whatever isFireMode is.
                    chatObj.templateCode = isFireMode ? String.valueOf(TEMPLATE_CODE_IMAGE_FIRE) : String.valueOf(TEMPLATE_CODE_IMAGE);
                    chatObj.templateData = JSONObject.toJSONString(info);
                    messages.add(chatObj);
                }
                // Its return value is the same list, so it is not needed. Batch saves report no
                // failure to this method.
                insertBatchMessage(messages, targetUserType, targetId, false);
                list = messages;
            }
        }
        return list;
    }

    /**
     * Builds a link card from Link2CardInfo. title, image and desc go into a small JSON object,
     * the card's own templateCode is used unchanged and scheme becomes the message link. The
     * message is then stored and queued. An unparsable templateCode would throw later in
     * addToMessageQueue.
     */
    public static synchronized ChatMsgObj createLink2CardMsg(String targetId, String targetUserType, Link2CardInfo info) {
        ChatMsgObj chatObj;
        synchronized (MessageFactory.class) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{targetId, targetUserType, info}, null, changeQuickRedirect, true, "createLink2CardMsg(java.lang.String,java.lang.String,com.alipay.mobile.personalbase.model.Link2CardInfo)", new Class[]{String.class, String.class, Link2CardInfo.class}, ChatMsgObj.class);
            if (result.isSupported) {
                chatObj = (ChatMsgObj) result.result;
            } else {
                chatObj = getChatObj(targetUserType);
                chatObj.clientMsgId = createClientMsgId();
                SocialLogger.info("ch", "创建链接Card消息: " + chatObj.clientMsgId);
                chatObj.bizType = "CHAT";
                // String concatenation turns a null title into the text "null" after the prefix.
                chatObj.bizMemo = "[链接]" + info.title;
                JSONObject jsonObj = new JSONObject();
                jsonObj.put("title", info.title);
                jsonObj.put("image", info.image);
                jsonObj.put("desc", info.desc);
                chatObj.templateData = JSONObject.toJSONString(jsonObj);
                chatObj.templateCode = info.templateCode;
                chatObj.link = info.scheme;
                chatObj = insertDataBase(chatObj, targetUserType, targetId);
            }
        }
        return chatObj;
    }

    /**
     * Stores a message described by LocalTempMessage under the id it already carries, without
     * generating a new one. When templateData is empty nothing is created. Storage goes through
     * UploadMessageUtils.insertDataBaseOnly, not insertDataBase, so this class's sending marks,
     * name-card memo and addToMessageQueue step are not applied here.
     */
    public static void createLocalMessage(LocalTempMessage targetMessage) {
        if (!PatchProxy.proxy(new Object[]{targetMessage}, null, changeQuickRedirect, true, "createLocalMessage(com.alipay.mobile.personalbase.model.LocalTempMessage)", new Class[]{LocalTempMessage.class}, Void.TYPE).isSupported && !TextUtils.isEmpty(targetMessage.getTemplateData())) {
            ChatMsgObj chatObj = getChatObj(targetMessage.getTargetUserType());
            chatObj.clientMsgId = targetMessage.getClientMsgId();
            SocialLogger.info("ch", "创建CommonMessage: " + chatObj.clientMsgId);
            // This "CHAT" is overwritten a few lines below by targetMessage's own bizType, which
            // wins even when it is null. bizRemind is likewise assigned twice with the same value.
            chatObj.bizType = "CHAT";
            chatObj.bizMemo = targetMessage.getBizMemo();
            chatObj.templateCode = targetMessage.getTemplateCode();
            chatObj.templateData = targetMessage.getTemplateData();
            chatObj.link = targetMessage.getLink();
            chatObj.bizRemind = targetMessage.getBizRemind();
            // State 0, unlike the 1 that insertDataBase sets, so deleteMessages does not try to
            // cancel this message in ChatMsgSender.
            chatObj.sendingState = 0;
            chatObj.bizType = targetMessage.getBizType();
            chatObj.bizRemind = targetMessage.getBizRemind();
            chatObj.atMe = targetMessage.getHitMemo();
            // A non-positive createTime keeps the current time set by getChatObj. For example, 0
            // leaves "now", while a positive value replaces it.
            if (targetMessage.getCreateTime() > 0) {
                chatObj.createTime = targetMessage.getCreateTime();
            }
            chatObj.action = targetMessage.getAction();
            UploadMessageUtils.insertDataBaseOnly(chatObj, targetMessage.getTargetUserType(), targetMessage.getTargetUserId(), true);
        }
    }

    /**
     * Location message (template 16). Title and address are wrapped in LBSCardMediaInfo for
     * templateData and the map link is kept as the message link, before the message is stored and
     * queued.
     */
    public static synchronized ChatMsgObj createMapMsg(String targetId, String targetUserType, String locationTitle, String locationAddress, String link, String coorType) {
        ChatMsgObj chatObj;
        synchronized (MessageFactory.class) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{targetId, targetUserType, locationTitle, locationAddress, link, coorType}, null, changeQuickRedirect, true, "createMapMsg(java.lang.String,java.lang.String,java.lang.String,java.lang.String,java.lang.String,java.lang.String)", new Class[]{String.class, String.class, String.class, String.class, String.class, String.class}, ChatMsgObj.class);
            if (result.isSupported) {
                chatObj = (ChatMsgObj) result.result;
            } else {
                chatObj = getChatObj(targetUserType);
                chatObj.clientMsgId = createClientMsgId();
                SocialLogger.info("ch", "创建位置消息: " + chatObj.clientMsgId);
                chatObj.bizType = "CHAT";
                chatObj.bizMemo = "[位置]";
                chatObj.link = link;
                chatObj.templateCode = "16";
                chatObj.templateData = JSONObject.toJSONString(new LBSCardMediaInfo(locationTitle, locationAddress));
                chatObj = insertDataBase(chatObj, targetUserType, targetId);
            }
        }
        return chatObj;
    }

    /**
     * Text message for a private session. It casts to PrivateChatMsgObj, which getChatObj creates
     * only for type "5", so other types throw ClassCastException whenever bizType is non-empty or
     * privateTipsObj is non-null. bizMemo holds the plain text here, with no fire handling.
     */
    public static synchronized ChatMsgObj createPrivateTextMsg(String targetId, String targetUserType, String bizMemo, String bizType, PrivateTipsObj privateTipsObj) {
        ChatMsgObj chatObj;
        synchronized (MessageFactory.class) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{targetId, targetUserType, bizMemo, bizType, privateTipsObj}, null, changeQuickRedirect, true, "createPrivateTextMsg(java.lang.String,java.lang.String,java.lang.String,java.lang.String,com.alipay.mobile.socialcommonsdk.bizdata.chat.model.PrivateTipsObj)", new Class[]{String.class, String.class, String.class, String.class, PrivateTipsObj.class}, ChatMsgObj.class);
            if (result.isSupported) {
                chatObj = (ChatMsgObj) result.result;
            } else {
                chatObj = getChatObj(targetUserType);
                chatObj.clientMsgId = createClientMsgId();
                SocialLogger.info("ch", "创建文本消息: " + chatObj.clientMsgId);
                chatObj.bizType = "CHAT";
                chatObj.bizMemo = bizMemo;
                chatObj.templateCode = "11";
                chatObj.templateData = JSONObject.toJSONString(new TextMediaInfo(bizMemo));
                if (!TextUtils.isEmpty(bizType)) {
                    ((PrivateChatMsgObj) chatObj).mPrivateBiztype = bizType;
                }
                if (privateTipsObj != null) {
                    ((PrivateChatMsgObj) chatObj).mPrivateTipsObj = privateTipsObj;
                }
                chatObj = insertDataBase(chatObj, targetUserType, targetId);
            }
        }
        return chatObj;
    }

    /**
     * Writes a local system tip (template 8003, bizType "SYSTEM") into the private-message store
     * for targetCardId. The JSON holds the text under key "m". It is never queued and never passes
     * through insertDataBase.
     */
    public static synchronized ChatMsgObj createPrivateTipMsg(String targetCardId, String targetUserType, String txt) {
        ChatMsgObj chatObj;
        synchronized (MessageFactory.class) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{targetCardId, targetUserType, txt}, null, changeQuickRedirect, true, "createPrivateTipMsg(java.lang.String,java.lang.String,java.lang.String)", new Class[]{String.class, String.class, String.class}, ChatMsgObj.class);
            if (result.isSupported) {
                chatObj = (ChatMsgObj) result.result;
            } else {
                chatObj = getChatObj(targetUserType);
                chatObj.clientMsgId = createClientMsgId();
                chatObj.bizMemo = txt;
                chatObj.templateCode = "8003";
                JSONObject tipData = new JSONObject();
                tipData.put("m", txt);
                chatObj.templateData = tipData.toJSONString();
                chatObj.bizType = "SYSTEM";
                // Side 0, unlike the side 1 set on sent messages, and recent false overrides the
                // true set by getChatObj. The tip is stored with these values.
                chatObj.side = 0;
                chatObj.recent = false;
                // The save result is ignored, so the returned object says nothing about whether
                // the tip was stored.
                UserIndependentCache.getCacheObj(PrivateMessagesDaoOp.class, targetCardId).saveSingleMessage(chatObj, true);
            }
        }
        return chatObj;
    }

    /**
     * Private voice message with code 712. The casts below need targetUserType "5" for the same
     * reason as in createPrivateTextMsg. VoiceMediaInfo carries the source URL and duration.
     */
    public static synchronized ChatMsgObj createPrivateVoiceMsg(String targetId, String targetUserType, String sourceUrl, int duration, String bizType, PrivateTipsObj privateTipsObj) {
        ChatMsgObj chatObj;
        synchronized (MessageFactory.class) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{targetId, targetUserType, sourceUrl, Integer.valueOf(duration), bizType, privateTipsObj}, null, changeQuickRedirect, true, "createPrivateVoiceMsg(java.lang.String,java.lang.String,java.lang.String,int,java.lang.String,com.alipay.mobile.socialcommonsdk.bizdata.chat.model.PrivateTipsObj)", new Class[]{String.class, String.class, String.class, Integer.TYPE, String.class, PrivateTipsObj.class}, ChatMsgObj.class);
            if (result.isSupported) {
                chatObj = (ChatMsgObj) result.result;
            } else {
                chatObj = getChatObj(targetUserType);
                chatObj.clientMsgId = createClientMsgId();
                SocialLogger.info("ch", "创建语音消息: " + chatObj.clientMsgId);
                chatObj.bizType = "CHAT";
                chatObj.bizMemo = "[语音]";
                chatObj.templateCode = String.valueOf(TEMPLATE_CODE__PRIVATE_VOICE);
                if (!TextUtils.isEmpty(bizType)) {
                    ((PrivateChatMsgObj) chatObj).mPrivateBiztype = bizType;
                }
                if (privateTipsObj != null) {
                    ((PrivateChatMsgObj) chatObj).mPrivateTipsObj = privateTipsObj;
                }
                chatObj.templateData = JSONObject.toJSONString(new VoiceMediaInfo(sourceUrl, duration));
                // insertDataBase sets sendingState to 1 again, so this assignment does not change
                // the stored value.
                chatObj.sendingState = 1;
                chatObj = insertDataBase(chatObj, targetUserType, targetId);
            }
        }
        return chatObj;
    }

    /**
     * Like createLocalMessage, but it returns a result and goes through
     * UploadMessageUtils.insertMsgFromTarget with true. Empty templateData returns null before any
     * object is built. bizType ends up as the message's own value, and the "CHAT" assignment is
     * overwritten.
     */
    public static ChatMsgObj createTargetMessage(LocalTempMessage targetMessage) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{targetMessage}, null, changeQuickRedirect, true, "createTargetMessage(com.alipay.mobile.personalbase.model.LocalTempMessage)", new Class[]{LocalTempMessage.class}, ChatMsgObj.class);
        if (result.isSupported) {
            return (ChatMsgObj) result.result;
        }
        if (TextUtils.isEmpty(targetMessage.getTemplateData())) {
            return null;
        }
        String targetUserType = targetMessage.getTargetUserType();
        String targetId = targetMessage.getTargetUserId();
        ChatMsgObj chatObj = getChatObj(targetUserType);
        chatObj.clientMsgId = targetMessage.getClientMsgId();
        chatObj.bizType = "CHAT";
        chatObj.bizMemo = targetMessage.getBizMemo();
        chatObj.templateCode = targetMessage.getTemplateCode();
        chatObj.templateData = targetMessage.getTemplateData();
        chatObj.link = targetMessage.getLink();
        chatObj.bizRemind = targetMessage.getBizRemind();
        chatObj.sendingState = 0;
        chatObj.bizType = targetMessage.getBizType();
        // The returned object is whatever insertMsgFromTarget returns, not necessarily the chatObj
        // built here.
        return UploadMessageUtils.insertMsgFromTarget(chatObj, targetUserType, targetId, true);
    }

    /**
     * Plain or fire text. In fire mode bizMemo is a fixed placeholder and the code is 811, while
     * templateData always holds the full text. For group ("2") and discussion ("3") targets the
     * hintUsers string is attached.
     */
    public static synchronized ChatMsgObj createTextMsg(String targetId, String targetUserType, String text, String bizType, String hintUsers, boolean isFireMode) {
        ChatMsgObj insertDataBase;
        synchronized (MessageFactory.class) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{targetId, targetUserType, text, bizType, hintUsers, Byte.valueOf(isFireMode ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "createTextMsg(java.lang.String,java.lang.String,java.lang.String,java.lang.String,java.lang.String,boolean)", new Class[]{String.class, String.class, String.class, String.class, String.class, Boolean.TYPE}, ChatMsgObj.class);
            if (result.isSupported) {
                insertDataBase = (ChatMsgObj) result.result;
            } else {
                ChatMsgObj chatObj = getChatObj(targetUserType);
                chatObj.clientMsgId = createClientMsgId();
                SocialLogger.info("ch", "创建文本消息: " + chatObj.clientMsgId + " isFireMode " + isFireMode);
                chatObj.bizType = "CHAT";
                // bizMemo is the preview text. A fire message shows the placeholder there, so the
                // real text lives only in templateData.
                chatObj.bizMemo = isFireMode ? "你发送了一条悄悄话" : text;
                chatObj.templateCode = isFireMode ? String.valueOf(TEMPLATE_CODE_TEXT_FIRE) : "11";
                chatObj.templateData = JSONObject.toJSONString(new TextMediaInfo(text));
                // Only these two types get a GroupChatMsgObj from getChatObj, so the cast is
                // limited to them. Other types drop hintUsers.
                if ("2".equals(targetUserType) || "3".equals(targetUserType)) {
                    ((GroupChatMsgObj) chatObj).hintUsers = hintUsers;
                }
                // Uses the non-fire insert, so fire mode reaches the DAO save as false and is
                // carried only by code 811.
                insertDataBase = insertDataBase(chatObj, targetUserType, targetId);
            }
        }
        return insertDataBase;
    }

    /**
     * Video message whose code depends on fire mode and orientation. Only width strictly greater
     * than height counts as landscape (cross video). The media info keeps the URL, snapshot path,
     * size and duration for VideoRequest.
     */
    public static synchronized ChatMsgObj createVideoMsg(String targetId, String targetUserType, String videoUrl, String snapshotPath, int jpgWidth, int jpgHeight, int duration, boolean isFireMode) {
        ChatMsgObj insertDataBase;
        synchronized (MessageFactory.class) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{targetId, targetUserType, videoUrl, snapshotPath, Integer.valueOf(jpgWidth), Integer.valueOf(jpgHeight), Integer.valueOf(duration), Byte.valueOf(isFireMode ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "createVideoMsg(java.lang.String,java.lang.String,java.lang.String,java.lang.String,int,int,int,boolean)", new Class[]{String.class, String.class, String.class, String.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Boolean.TYPE}, ChatMsgObj.class);
            if (result.isSupported) {
                insertDataBase = (ChatMsgObj) result.result;
            } else {
                ChatMsgObj chatObj = getChatObj(targetUserType);
                chatObj.clientMsgId = createClientMsgId();
                SocialLogger.info("ch", "createMessage succeed " + chatObj.clientMsgId + " isFireMode " + isFireMode);
                chatObj.bizType = "CHAT";
                chatObj.bizMemo = isFireMode ? "你发送了一条悄悄话" : "[小视频]";
                // Examples: a 1280x720 fire clip gets 825, a 720x1280 fire clip 819, a 1280x720
                // normal clip 25, and a 720x720 or portrait normal clip 19.
                if (isFireMode && jpgWidth > jpgHeight) {
                    chatObj.templateCode = String.valueOf(TEMPLATE_CODE_CROSS_VIDEO_FIRE);
                } else if (isFireMode) {
                    chatObj.templateCode = String.valueOf(TEMPLATE_CODE_SMALL_VIDEO_FIRE);
                } else if (jpgWidth > jpgHeight) {
                    chatObj.templateCode = String.valueOf(TEMPLATE_CODE_CROSS_VIDEO);
                } else {
                    chatObj.templateCode = String.valueOf(TEMPLATE_CODE_VIDEO);
                }
                chatObj.templateData = JSONObject.toJSONString(new VideoMediaInfo(videoUrl, snapshotPath, jpgWidth, jpgHeight, duration));
                insertDataBase = insertDataBase(chatObj, targetUserType, targetId);
            }
        }
        return insertDataBase;
    }

    /**
     * Voice message with code 12, or 812 in fire mode. The fire form shows only the placeholder
     * bizMemo. Media is the source URL and duration.
     */
    public static synchronized ChatMsgObj createVoiceMsg(String targetId, String targetUserType, String sourceUrl, int duration, boolean isFireMode) {
        ChatMsgObj insertDataBase;
        synchronized (MessageFactory.class) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{targetId, targetUserType, sourceUrl, Integer.valueOf(duration), Byte.valueOf(isFireMode ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "createVoiceMsg(java.lang.String,java.lang.String,java.lang.String,int,boolean)", new Class[]{String.class, String.class, String.class, Integer.TYPE, Boolean.TYPE}, ChatMsgObj.class);
            if (result.isSupported) {
                insertDataBase = (ChatMsgObj) result.result;
            } else {
                ChatMsgObj chatObj = getChatObj(targetUserType);
                chatObj.clientMsgId = createClientMsgId();
                SocialLogger.info("ch", "创建语音消息: " + chatObj.clientMsgId + " isFireMode " + isFireMode);
                chatObj.bizType = "CHAT";
                chatObj.bizMemo = isFireMode ? "你发送了一条悄悄话" : "[语音]";
                chatObj.templateCode = String.valueOf(isFireMode ? TEMPLATE_CODE_VOICE_FIRE : TEMPLATE_CODE_VOICE);
                chatObj.templateData = JSONObject.toJSONString(new VoiceMediaInfo(sourceUrl, duration));
                chatObj.sendingState = 1;
                insertDataBase = insertDataBase(chatObj, targetUserType, targetId);
            }
        }
        return insertDataBase;
    }

    /**
     * Deletes one message by wrapping it in a list for deleteMessages. It returns that call's
     * result, which is false if the single delete failed.
     */
    public static synchronized boolean deleteMessage(ChatMsgObj msgId, String currentSessionId, String currentSessionType) {
        boolean z = true;
        synchronized (MessageFactory.class) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{msgId, currentSessionId, currentSessionType}, null, changeQuickRedirect, true, "deleteMessage(com.alipay.mobile.socialcommonsdk.bizdata.chat.model.ChatMsgObj,java.lang.String,java.lang.String)", new Class[]{ChatMsgObj.class, String.class, String.class}, Boolean.TYPE);
            if (result.isSupported) {
                z = ((Boolean) result.result).booleanValue();
            } else {
                ArrayList<ChatMsgObj> msgList = new ArrayList();
                msgList.add(msgId);
                z = deleteMessages(msgList, currentSessionId, currentSessionType);
            }
        }
        return z;
    }

    /**
     * Non-fire delete, forwarding with isFireMode false.
     */
    public static synchronized boolean deleteMessages(ArrayList<ChatMsgObj> msgId, String currentSessionId, String currentSessionType) {
        boolean z;
        synchronized (MessageFactory.class) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{msgId, currentSessionId, currentSessionType}, null, changeQuickRedirect, true, "deleteMessages(java.util.ArrayList,java.lang.String,java.lang.String)", new Class[]{ArrayList.class, String.class, String.class}, Boolean.TYPE);
            if (result.isSupported) {
                z = ((Boolean) result.result).booleanValue();
            } else {
                z = deleteMessages(msgId, currentSessionId, currentSessionType, false);
            }
        }
        return z;
    }

    /**
     * Deletes each message from the store for currentSessionType, refreshes that session's recent
     * row and cancels any message still at sendingState 1. It stops at the first failed delete and
     * returns false. Messages before the failure stay deleted and later ones are not attempted. An
     * empty list returns true.
     */
    public static synchronized boolean deleteMessages(ArrayList<ChatMsgObj> msgId, String currentSessionId, String currentSessionType, boolean isFireMode) {
        boolean z = true;
        synchronized (MessageFactory.class) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{msgId, currentSessionId, currentSessionType, Byte.valueOf(isFireMode ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "deleteMessages(java.util.ArrayList,java.lang.String,java.lang.String,boolean)", new Class[]{ArrayList.class, String.class, String.class, Boolean.TYPE}, Boolean.TYPE);
            if (result.isSupported) {
                z = ((Boolean) result.result).booleanValue();
            } else {
                boolean ret = true;
                Iterator it = msgId.iterator();
                while (it.hasNext()) {
                    boolean flag;
                    ChatMsgObj messageInfo = (ChatMsgObj) it.next();
                    // "2" and "3" use the group and discussion DAOs and "5" the private DAO. Every
                    // other value, including "1", falls to ChatMsgDaoOp.
                    if ("2".equals(currentSessionType)) {
                        flag = UserIndependentCache.getCacheObj(GroupChatMsgDaoOp.class, currentSessionId).deleteMessage((GroupChatMsgObj) messageInfo, isFireMode);
                        // The recent row is refreshed after every delete attempt, including one
                        // that failed.
                        UserIndependentCache.getCacheObj(RecentSessionDaoOp.class).updateRecentForSendOrDelete(currentSessionId, currentSessionType, null);
                    } else if ("3".equals(currentSessionType)) {
                        flag = UserIndependentCache.getCacheObj(DiscussionChatMsgDaoOp.class, currentSessionId).deleteMessage((GroupChatMsgObj) messageInfo, isFireMode);
                        UserIndependentCache.getCacheObj(DiscussionRecentSessionDaoOp.class).updateRecentForSendOrDelete(currentSessionId, currentSessionType, null);
                    } else if ("5".equals(currentSessionType)) {
                        flag = UserIndependentCache.getCacheObj(PrivateMessagesDaoOp.class, currentSessionId).deleteMessage(messageInfo, isFireMode);
                        UserIndependentCache.getCacheObj(DiscussionRecentSessionDaoOp.class).updateRecentForSendOrDelete(currentSessionId, currentSessionType, null);
                    } else {
                        flag = UserIndependentCache.getCacheObj(ChatMsgDaoOp.class, currentSessionId).deleteMessage(messageInfo, isFireMode);
                        UserIndependentCache.getCacheObj(RecentSessionDaoOp.class).updateRecentForSendOrDelete(currentSessionId, currentSessionType, null);
                    }
                    ret = flag;
                    // The cancel runs before the failure check, so a message that could not be
                    // deleted is still cancelled in ChatMsgSender if it was sending.
                    if (messageInfo.sendingState == 1) {
                        ChatMsgSender.getInstance().cancel(messageInfo.clientMsgId);
                    }
                    if (!ret) {
                        z = false;
                        break;
                    }
                }
            }
        }
        return z;
    }

    /**
     * Forwards existing messages to a new target. Each is copied with copyChatMsgObj and given a
     * new id, localId and time. It records the source msgIndex, marks scene 1 and decides whether
     * the resource still needs uploading, then the whole list is batch-inserted with the flag set
     * to true and queued. The sources are not modified.
     */
    public static ArrayList<ChatMsgObj> forwardChatMsgs(ArrayList<ChatMsgObj> chatObjList, String targetType, String targetId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{chatObjList, targetType, targetId}, null, changeQuickRedirect, true, "forwardChatMsgs(java.util.ArrayList,java.lang.String,java.lang.String)", new Class[]{ArrayList.class, String.class, String.class}, ArrayList.class);
        if (result.isSupported) {
            return (ArrayList) result.result;
        }
        ArrayList<ChatMsgObj> messages = new ArrayList();
        Iterator it = chatObjList.iterator();
        while (it.hasNext()) {
            ChatMsgObj msgObj = (ChatMsgObj) it.next();
            ChatMsgObj chatObj = copyChatMsgObj(msgObj, targetType);
            // Text payloads (code "11") are parsed into TextMediaInfo and serialized again. The
            // forwarded JSON therefore keeps only the properties TextMediaInfo maps.
            if (TextUtils.equals(chatObj.templateCode, "11")) {
                chatObj.templateData = JSONObject.toJSONString((TextMediaInfo) JSONObject.parseObject(chatObj.templateData, TextMediaInfo.class));
            }
            // A fresh id separates the forward from the original, which the copy would otherwise
            // share.
            chatObj.clientMsgId = createClientMsgId();
            // The copy already took a localId in getChatObj. This call takes another one, so the
            // counter for targetType advances twice per forwarded message.
            chatObj.localId = SocialConDataManager.getIncrementalMessageId(targetType);
            chatObj.createTime = System.currentTimeMillis();
            chatObj.addExtendData("msgIndex", msgObj.msgIndex);
            // A source with side 0 is treated as already uploaded, so it is sent without
            // re-uploading. A side-1 source keeps its own uploaded flag. Example: a message whose
            // original side is 0 comes back with isResourceUploaded true.
            if (msgObj.side == 0) {
                chatObj.isResourceUploaded = true;
            } else {
                chatObj.isResourceUploaded = msgObj.isResourceUploaded;
            }
            // Forwards use scene 1, while shareMessage uses scene 2.
            chatObj.scene = 1;
            messages.add(chatObj);
        }
        SocialLogger.info("ch", "转发创建消息成功，条目数:" + messages.size());
        insertBatchMessage(messages, targetType, targetId, true);
        return messages;
    }

    /**
     * Forwards saved content items asynchronously. It returns at once and builds, stores and
     * queues the messages on a BackgroundExecutor thread. Callers get no result and no failure
     * signal. The three parameters are final so the Runnable can capture them.
     */
    public static void forwardMessageContent(final ArrayList<ForwardContent> contents, final String targetUserType, final String targetId) {
        if (!PatchProxy.proxy(new Object[]{contents, targetUserType, targetId}, null, changeQuickRedirect, true, "forwardMessageContent(java.util.ArrayList,java.lang.String,java.lang.String)", new Class[]{ArrayList.class, String.class, String.class}, Void.TYPE).isSupported) {
            BackgroundExecutor.execute(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public final void run() {
                    if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                        ArrayList<ChatMsgObj> messages = new ArrayList();
                        Iterator it = contents.iterator();
                        while (it.hasNext()) {
                            ForwardContent content = (ForwardContent) it.next();
                            ChatMsgObj chatObj = MessageFactory.getChatObj(targetUserType);
                            chatObj.clientMsgId = MessageFactory.createClientMsgId();
                            chatObj.bizType = content.getBizType();
                            chatObj.templateCode = content.getTemplateCode();
                            chatObj.templateData = JSONObject.toJSONString(content.getMediaInfo());
                            chatObj.bizRemind = content.getBizRemind();
                            chatObj.bizMemo = content.getBizMemo();
                            chatObj.action = content.getAction();
                            chatObj.link = content.getLink();
                            // getCollectionExtendModel() is dereferenced directly, so every
                            // ForwardContent must carry one.
                            chatObj.addExtendData("msgIndex", content.getCollectionExtendModel().getMsgIndex());
                            chatObj.scene = 1;
                            // Only a true value sets the flag. Otherwise the message keeps the
                            // default from its fresh object and may be uploaded again.
                            if (content.isResourceUpload()) {
                                chatObj.isResourceUploaded = true;
                            }
                            messages.add(chatObj);
                        }
                        SocialLogger.info("ch", "转发收藏创建消息");
                        // Runs on the background thread. insertBatchMessage is not synchronized,
                        // so this batch runs without the class lock.
                        MessageFactory.insertBatchMessage(messages, targetUserType, targetId, true);
                    }
                }
            });
        }
    }

    /**
     * Builds a big-video message (code 20, or 820 in fire mode) from an existing VideoMediaInfo.
     * It does not store or queue it, so the caller must pass it to an insert step before it is
     * sent.
     */
    public static synchronized ChatMsgObj getBigVideoMsg(String targetId, String targetUserType, VideoMediaInfo info, boolean isFireMode) {
        ChatMsgObj chatObj;
        synchronized (MessageFactory.class) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{targetId, targetUserType, info, Byte.valueOf(isFireMode ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "getBigVideoMsg(java.lang.String,java.lang.String,com.alipay.mobile.socialcommonsdk.bizdata.chat.model.VideoMediaInfo,boolean)", new Class[]{String.class, String.class, VideoMediaInfo.class, Boolean.TYPE}, ChatMsgObj.class);
            if (result.isSupported) {
                chatObj = (ChatMsgObj) result.result;
            } else {
                chatObj = getChatObj(targetUserType);
                chatObj.clientMsgId = createClientMsgId();
                SocialLogger.info("ch", "创建大视频消息: " + chatObj.clientMsgId + " isFireMode " + isFireMode);
                chatObj.bizType = "CHAT";
                chatObj.bizMemo = isFireMode ? "你发送了一条悄悄话" : "[视频]";
                chatObj.templateCode = isFireMode ? String.valueOf(TEMPLATE_CODE_BIG_VIDEO_FIRE) : String.valueOf(TEMPLATE_CODE_BIG_VIDEO);
                chatObj.templateData = JSONObject.toJSONString(info);
            }
        }
        return chatObj;
    }

    /**
     * Creates the base object for a target type and stamps recent, localId and createTime. Callers
     * then fill content and id. Type strings select the class, and any string other than "1" or
     * "5", including null, yields a group message.
     */
    public static ChatMsgObj getChatObj(String targetUserType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{targetUserType}, null, changeQuickRedirect, true, "getChatObj(java.lang.String)", new Class[]{String.class}, ChatMsgObj.class);
        if (result.isSupported) {
            return (ChatMsgObj) result.result;
        }
        // Example: "1" gives ChatMsgObj, "5" gives PrivateChatMsgObj, and "2", "3" or "7" give
        // GroupChatMsgObj. The group and private casts elsewhere rely on this mapping.
        ChatMsgObj chatObj = "1".equals(targetUserType) ? new ChatMsgObj() : "5".equals(targetUserType) ? new PrivateChatMsgObj() : new GroupChatMsgObj();
        chatObj.recent = true;
        // Each call consumes a new id from SocialConDataManager for this target type, so objects
        // that are built but never stored still advance the counter.
        chatObj.localId = SocialConDataManager.getIncrementalMessageId(targetUserType);
        chatObj.createTime = System.currentTimeMillis();
        return chatObj;
    }

    /**
     * Builds a "CHAT" message from any template code and media object. It does not store or queue
     * it.
     */
    public static synchronized ChatMsgObj getCommonMsg(String targetUserType, String templateCode, CommonMediaInfo info, String bizMemo) {
        ChatMsgObj chatObj;
        synchronized (MessageFactory.class) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{targetUserType, templateCode, info, bizMemo}, null, changeQuickRedirect, true, "getCommonMsg(java.lang.String,java.lang.String,com.alipay.mobile.socialcommonsdk.bizdata.chat.model.CommonMediaInfo,java.lang.String)", new Class[]{String.class, String.class, CommonMediaInfo.class, String.class}, ChatMsgObj.class);
            if (result.isSupported) {
                chatObj = (ChatMsgObj) result.result;
            } else {
                chatObj = getChatObj(targetUserType);
                chatObj.clientMsgId = createClientMsgId();
                SocialLogger.info("ch", "创建一条聊天消息: " + templateCode + " -- " + chatObj.clientMsgId);
                chatObj.bizType = "CHAT";
                chatObj.bizMemo = bizMemo;
                chatObj.templateCode = templateCode;
                chatObj.templateData = JSONObject.toJSONString(info);
            }
        }
        return chatObj;
    }

    /**
     * Builds an image message with code 14, or 814 in fire mode, and the matching preview memo. It
     * does not store or queue it.
     */
    public static synchronized ChatMsgObj getImageMsg(String targetId, String targetUserType, ImageMediaInfo info, boolean isFireMode) {
        ChatMsgObj chatObj;
        synchronized (MessageFactory.class) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{targetId, targetUserType, info, Byte.valueOf(isFireMode ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "getImageMsg(java.lang.String,java.lang.String,com.alipay.mobile.socialcommonsdk.bizdata.chat.model.ImageMediaInfo,boolean)", new Class[]{String.class, String.class, ImageMediaInfo.class, Boolean.TYPE}, ChatMsgObj.class);
            if (result.isSupported) {
                chatObj = (ChatMsgObj) result.result;
            } else {
                chatObj = getChatObj(targetUserType);
                chatObj.clientMsgId = createClientMsgId();
                SocialLogger.info("ch", "创建图片消息: " + chatObj.clientMsgId + " isFireMode " + isFireMode);
                chatObj.bizType = "CHAT";
                chatObj.bizMemo = isFireMode ? "你发送了一条悄悄话" : "[图片]";
                chatObj.templateCode = String.valueOf(isFireMode ? TEMPLATE_CODE_IMAGE_FIRE : TEMPLATE_CODE_IMAGE);
                chatObj.templateData = JSONObject.toJSONString(info);
            }
        }
        return chatObj;
    }

    /**
     * Non-fire convenience form that packs the raw URLs and size into an ImageMediaInfo.
     */
    public static synchronized ChatMsgObj getImageMsg(String targetId, String targetUserType, String sourceUrl, int width, int height, String sourceUrl2) {
        ChatMsgObj imageMsg;
        synchronized (MessageFactory.class) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{targetId, targetUserType, sourceUrl, Integer.valueOf(width), Integer.valueOf(height), sourceUrl2}, null, changeQuickRedirect, true, "getImageMsg(java.lang.String,java.lang.String,java.lang.String,int,int,java.lang.String)", new Class[]{String.class, String.class, String.class, Integer.TYPE, Integer.TYPE, String.class}, ChatMsgObj.class);
            if (result.isSupported) {
                imageMsg = (ChatMsgObj) result.result;
            } else {
                // The constructor receives height before width, the reverse of this method's
                // parameter order. Any edit must keep the constructor's own argument order.
                imageMsg = getImageMsg(targetId, targetUserType, new ImageMediaInfo(sourceUrl, height, width, sourceUrl2), false);
            }
        }
        return imageMsg;
    }

    /**
     * Private-session image (code 14) with the optional private bizType and tips. It is not stored
     * or queued here. The casts need targetUserType "5", as in createPrivateTextMsg.
     */
    public static synchronized ChatMsgObj getPrivateImageMsg(String targetId, String targetUserType, ImageMediaInfo info, String bizType, PrivateTipsObj privateTipsObj) {
        ChatMsgObj chatObj;
        synchronized (MessageFactory.class) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{targetId, targetUserType, info, bizType, privateTipsObj}, null, changeQuickRedirect, true, "getPrivateImageMsg(java.lang.String,java.lang.String,com.alipay.mobile.socialcommonsdk.bizdata.chat.model.ImageMediaInfo,java.lang.String,com.alipay.mobile.socialcommonsdk.bizdata.chat.model.PrivateTipsObj)", new Class[]{String.class, String.class, ImageMediaInfo.class, String.class, PrivateTipsObj.class}, ChatMsgObj.class);
            if (result.isSupported) {
                chatObj = (ChatMsgObj) result.result;
            } else {
                chatObj = getChatObj(targetUserType);
                chatObj.clientMsgId = createClientMsgId();
                SocialLogger.info("ch", "创建图片消息: " + chatObj.clientMsgId);
                chatObj.bizType = "CHAT";
                chatObj.bizMemo = "[图片]";
                chatObj.templateCode = "14";
                chatObj.templateData = JSONObject.toJSONString(info);
                if (!TextUtils.isEmpty(bizType)) {
                    ((PrivateChatMsgObj) chatObj).mPrivateBiztype = bizType;
                }
                if (privateTipsObj != null) {
                    ((PrivateChatMsgObj) chatObj).mPrivateTipsObj = privateTipsObj;
                }
            }
        }
        return chatObj;
    }

    /**
     * Batch counterpart of insertDataBase. It prepares every message, saves the list in one DAO
     * call, refreshes the recent row once with null and then queues each message. Unlike the
     * single path, a failed save is neither detected nor reported. For a type outside "1", "2",
     * "3" and "5" nothing is stored, but all messages are still queued.
     */
    public static ArrayList<ChatMsgObj> insertBatchMessage(ArrayList<ChatMsgObj> chatObjList, String targetUserType, String targetId, boolean isFireMode) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{chatObjList, targetUserType, targetId, Byte.valueOf(isFireMode ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "insertBatchMessage(java.util.ArrayList,java.lang.String,java.lang.String,boolean)", new Class[]{ArrayList.class, String.class, String.class, Boolean.TYPE}, ArrayList.class);
        if (result.isSupported) {
            return (ArrayList) result.result;
        }
        Iterator it;
        // Group and discussion DAOs take a GroupChatMsgObj list, so those messages are collected
        // here while the loop prepares them.
        List<GroupChatMsgObj> groupchatMsgObjs = new ArrayList();
        it = chatObjList.iterator();
        while (it.hasNext()) {
            ChatMsgObj chatObj = (ChatMsgObj) it.next();
            preHandleNameCardMessage(chatObj, targetUserType, targetId);
            chatObj.sendingState = 1;
            chatObj.side = 1;
            // The cast relies on the messages having been built by getChatObj with the same group
            // or discussion type.
            if ("2".equals(targetUserType) || "3".equals(targetUserType)) {
                groupchatMsgObjs.add((GroupChatMsgObj) chatObj);
            }
        }
        // Types "1" and "5" save the original list, while "2" and "3" save the collected group
        // list. Both lists hold the same objects.
        if ("1".equals(targetUserType)) {
            UserIndependentCache.getCacheObj(ChatMsgDaoOp.class, targetId).saveMessages(chatObjList, isFireMode);
            UserIndependentCache.getCacheObj(RecentSessionDaoOp.class).updateRecentForSendOrDelete(targetId, targetUserType, null);
        } else if ("2".equals(targetUserType)) {
            UserIndependentCache.getCacheObj(GroupChatMsgDaoOp.class, targetId).saveMessages(groupchatMsgObjs, isFireMode);
            UserIndependentCache.getCacheObj(RecentSessionDaoOp.class).updateRecentForSendOrDelete(targetId, targetUserType, null);
        } else if ("3".equals(targetUserType)) {
            UserIndependentCache.getCacheObj(DiscussionChatMsgDaoOp.class, targetId).saveMessages(groupchatMsgObjs, isFireMode);
            UserIndependentCache.getCacheObj(DiscussionRecentSessionDaoOp.class).updateRecentForSendOrDelete(targetId, targetUserType, null);
        } else if ("5".equals(targetUserType)) {
            UserIndependentCache.getCacheObj(PrivateMessagesDaoOp.class, targetId).saveMessages(chatObjList, isFireMode);
            UserIndependentCache.getCacheObj(DiscussionRecentSessionDaoOp.class).updateRecentForSendOrDelete(targetId, targetUserType, null);
        }
        // Logged whatever the DAO outcome, because saveMessages results are not checked.
        SocialLogger.info("ch", "消息发送，批量插入数据库成功");
        // Queueing starts only after the whole list has gone to the DAO, and follows list order.
        // Each message triggers its own uploading record in addToMessageQueue.
        it = chatObjList.iterator();
        while (it.hasNext()) {
            addToMessageQueue((ChatMsgObj) it.next(), targetUserType, targetId);
        }
        return chatObjList;
    }

    /**
     * Retries a message by deleting its old row and inserting a fresh copy that keeps the same
     * clientMsgId but gets a new localId and time. The copy is then queued. The insert runs even
     * if the delete failed.
     */
    public static synchronized ChatMsgObj reSendMsg(ChatMsgObj chatObj, String targetId, String targetUserType) {
        ChatMsgObj insertDataBase;
        synchronized (MessageFactory.class) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{chatObj, targetId, targetUserType}, null, changeQuickRedirect, true, "reSendMsg(com.alipay.mobile.socialcommonsdk.bizdata.chat.model.ChatMsgObj,java.lang.String,java.lang.String)", new Class[]{ChatMsgObj.class, String.class, String.class}, ChatMsgObj.class);
            if (result.isSupported) {
                insertDataBase = (ChatMsgObj) result.result;
            } else {
                boolean isDeleteSucc = false;
                // Only "1", "2" and "3" delete here. For "5" or any other type isDeleteSucc stays
                // false and the old row is not touched. reSendPrivateMsg handles type "5".
                if ("1".equals(targetUserType)) {
                    isDeleteSucc = UserIndependentCache.getCacheObj(ChatMsgDaoOp.class, targetId).deleteMessage(chatObj, false);
                } else if ("2".equals(targetUserType)) {
                    isDeleteSucc = UserIndependentCache.getCacheObj(GroupChatMsgDaoOp.class, targetId).deleteMessage((GroupChatMsgObj) chatObj, false);
                } else if ("3".equals(targetUserType)) {
                    isDeleteSucc = UserIndependentCache.getCacheObj(DiscussionChatMsgDaoOp.class, targetId).deleteMessage((GroupChatMsgObj) chatObj, false);
                }
                // The conditional binds before the concatenation, so the id is appended only to
                // the failure text.
                SocialLogger.info("ch", isDeleteSucc ? "重试删除成功" : "重试删除失败...... id: " + targetId);
                // Non-fire insert. It returns null for a failed save of type "1", "2" or "3", as
                // in insertDataBase.
                insertDataBase = insertDataBase(copyChatMsgObj(chatObj, targetUserType), targetUserType, targetId);
            }
        }
        return insertDataBase;
    }

    /**
     * Private-session retry keyed by cardId. It deletes through PrivateMessagesDaoOp, copies the
     * message, applies the optional bizType and tips, and reinserts and queues the copy. The casts
     * need targetUserType "5" so that the copy is a PrivateChatMsgObj.
     */
    public static synchronized ChatMsgObj reSendPrivateMsg(ChatMsgObj chatMsgObj, String cardId, String targetUserType, String bizType, PrivateTipsObj privateTipsObj) {
        ChatMsgObj insertDataBase;
        synchronized (MessageFactory.class) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{chatMsgObj, cardId, targetUserType, bizType, privateTipsObj}, null, changeQuickRedirect, true, "reSendPrivateMsg(com.alipay.mobile.socialcommonsdk.bizdata.chat.model.ChatMsgObj,java.lang.String,java.lang.String,java.lang.String,com.alipay.mobile.socialcommonsdk.bizdata.chat.model.PrivateTipsObj)", new Class[]{ChatMsgObj.class, String.class, String.class, String.class, PrivateTipsObj.class}, ChatMsgObj.class);
            if (result.isSupported) {
                insertDataBase = (ChatMsgObj) result.result;
            } else {
                // The delete result only chooses the log text. The resend continues either way.
                SocialLogger.info("ch", UserIndependentCache.getCacheObj(PrivateMessagesDaoOp.class, cardId).deleteMessage(chatMsgObj, false) ? "重试删除成功" : "重试删除失败...... id: " + cardId);
                ChatMsgObj msgObj = copyChatMsgObj(chatMsgObj, targetUserType);
                if (!TextUtils.isEmpty(bizType)) {
                    ((PrivateChatMsgObj) msgObj).mPrivateBiztype = bizType;
                }
                if (privateTipsObj != null) {
                    ((PrivateChatMsgObj) msgObj).mPrivateTipsObj = privateTipsObj;
                }
                insertDataBase = insertDataBase(msgObj, targetUserType, cardId);
            }
        }
        return insertDataBase;
    }

    /**
     * Turns a ShareModel into one message. shareModel.getType() selects the media class and which
     * model fields fill it, and an unsupported type is logged and dropped. The message is then
     * stored and queued as a fire-flagged insert with scene 2. When shareTitle is non-empty, a
     * plain text message with that title follows as a second stored message.
     */
    public static void shareMessage(String targetId, String targetUserType, ShareModel shareModel, String shareTitle) {
        if (!PatchProxy.proxy(new Object[]{targetId, targetUserType, shareModel, shareTitle}, null, changeQuickRedirect, true, "shareMessage(java.lang.String,java.lang.String,com.alipay.mobile.personalbase.model.ShareModel,java.lang.String)", new Class[]{String.class, String.class, ShareModel.class, String.class}, Void.TYPE).isSupported) {
            CommonMediaInfo info;
            // The model's own template code wins. Only types 1, 2, 3, 5, 6, 7 and 8 replace 0 with
            // a default (11, 14, 1001, 110, 120, 121, 122). The other cases keep 0, which becomes
            // templateCode "0" and a CommonRequest.
            int code = shareModel.getTemplateCode();
            switch (shareModel.getType()) {
                case 1:
                    info = new TextMediaInfo();
                    if (code == 0) {
                        code = 11;
                    }
                    ((TextMediaInfo) info).setM(shareModel.getText());
                    break;
                case 2:
                    info = new ImageMediaInfo();
                    if (code == 0) {
                        code = 14;
                    }
                    ((ImageMediaInfo) info).setI(shareModel.getBigImage());
                    ((ImageMediaInfo) info).setH(shareModel.getImageHeight());
                    ((ImageMediaInfo) info).setW(shareModel.getImageWidth());
                    break;
                case 3:
                    info = new WebPageMediaInfo();
                    if (code == 0) {
                        code = 1001;
                    }
                    ((WebPageMediaInfo) info).setTitle(shareModel.getTitle());
                    ((WebPageMediaInfo) info).setDesc(shareModel.getDescription());
                    ((WebPageMediaInfo) info).setImage(shareModel.getThumb());
                    ((WebPageMediaInfo) info).setUi(shareModel.getUi());
                    break;
                case 5:
                    info = new ShopRemarkInfo();
                    if (code == 0) {
                        code = 110;
                    }
                    ((ShopRemarkInfo) info).setBizImage(shareModel.getThumb());
                    ((ShopRemarkInfo) info).setTitle(shareModel.getTitle());
                    ((ShopRemarkInfo) info).setMidTitle(shareModel.getSubTitle());
                    ((ShopRemarkInfo) info).setM(shareModel.getDescription());
                    ((ShopRemarkInfo) info).setScore(shareModel.getExtendData());
                    ((ShopRemarkInfo) info).setUi(shareModel.getUi());
                    break;
                case 6:
                    info = new StockMediaInfo();
                    if (code == 0) {
                        code = TEMPLATE_CODE_STOCK;
                    }
                    ((StockMediaInfo) info).setImage(shareModel.getThumb());
                    ((StockMediaInfo) info).setName(shareModel.getExtendMaps().get("stockName") == null ? "" : (String) shareModel.getExtendMaps().get("stockName"));
                    ((StockMediaInfo) info).setCode(shareModel.getExtendMaps().get("stockCode") == null ? "" : (String) shareModel.getExtendMaps().get("stockCode"));
                    ((StockMediaInfo) info).setPrice(shareModel.getExtendMaps().get("stockPrice") == null ? "" : (String) shareModel.getExtendMaps().get("stockPrice"));
                    ((StockMediaInfo) info).setChange(shareModel.getExtendMaps().get("stockPriceChange") == null ? "" : (String) shareModel.getExtendMaps().get("stockPriceChange"));
                    ((StockMediaInfo) info).setPercent(shareModel.getExtendMaps().get("stockPriceChangeRatio") == null ? "" : (String) shareModel.getExtendMaps().get("stockPriceChangeRatio"));
                    ((StockMediaInfo) info).setTime((Long) shareModel.getExtendMaps().get("time"));
                    ((StockMediaInfo) info).setStatus((Integer) shareModel.getExtendMaps().get("status"));
                    break;
                case 7:
                    info = new TaobaoGoodsMediaInfo();
                    if (code == 0) {
                        code = 121;
                    }
                    ((TaobaoGoodsMediaInfo) info).setTitle(shareModel.getTitle());
                    ((TaobaoGoodsMediaInfo) info).setImage(shareModel.getThumb());
                    ((TaobaoGoodsMediaInfo) info).tag1 = shareModel.getExtendMaps().get("tag1") == null ? "" : (String) shareModel.getExtendMaps().get("tag1");
                    ((TaobaoGoodsMediaInfo) info).tag2 = shareModel.getExtendMaps().get("tag2") == null ? "" : (String) shareModel.getExtendMaps().get("tag2");
                    ((TaobaoGoodsMediaInfo) info).setPrice(shareModel.getExtendMaps().get("price") == null ? "" : (String) shareModel.getExtendMaps().get("price"));
                    ((TaobaoGoodsMediaInfo) info).setOriginPrice(shareModel.getExtendMaps().get("originPrice") == null ? "" : (String) shareModel.getExtendMaps().get("originPrice"));
                    ((TaobaoGoodsMediaInfo) info).setUi(shareModel.getUi());
                    break;
                case 8:
                    info = new FundMediaInfo();
                    if (code == 0) {
                        code = TEMPLATE_CODE_FUND;
                    }
                    ((FundMediaInfo) info).setImage(shareModel.getThumb());
                    ((FundMediaInfo) info).setTag(shareModel.getExtendMaps().get("tag") == null ? "" : (String) shareModel.getExtendMaps().get("tag"));
                    ((FundMediaInfo) info).setTitle(shareModel.getExtendMaps().get("fundName") == null ? "" : (String) shareModel.getExtendMaps().get("fundName"));
                    ((FundMediaInfo) info).setCode(shareModel.getExtendMaps().get("code") == null ? "" : (String) shareModel.getExtendMaps().get("code"));
                    ((FundMediaInfo) info).setPrice(shareModel.getExtendMaps().get("price") == null ? "" : (String) shareModel.getExtendMaps().get("price"));
                    ((FundMediaInfo) info).setTime((Long) shareModel.getExtendMaps().get("time"));
                    ((FundMediaInfo) info).setTip1(shareModel.getExtendMaps().get("tip1") == null ? "" : (String) shareModel.getExtendMaps().get("tip1"));
                    ((FundMediaInfo) info).setTip2(shareModel.getExtendMaps().get("tip2") == null ? "" : (String) shareModel.getExtendMaps().get("tip2"));
                    ((FundMediaInfo) info).setDayIncrease(shareModel.getExtendMaps().get("dayIncrease") == null ? "" : (String) shareModel.getExtendMaps().get("dayIncrease"));
                    ((FundMediaInfo) info).setWeekIncrease(shareModel.getExtendMaps().get("weekIncrease") == null ? "" : (String) shareModel.getExtendMaps().get("weekIncrease"));
                    ((FundMediaInfo) info).setUi(shareModel.getUi());
                    break;
                // The name card gets code 17, and with it the preHandleNameCardMessage memo, only
                // when the model supplies 17, because this case sets no default code.
                case 10:
                    info = new NameCardMediaInfo();
                    ((NameCardMediaInfo) info).setI(shareModel.getThumb());
                    ((NameCardMediaInfo) info).setUid((String) shareModel.getExtendMaps().get("userId"));
                    ((NameCardMediaInfo) info).setN(shareModel.getTitle());
                    break;
                case 11:
                    info = new VideoMediaInfo();
                    ((VideoMediaInfo) info).setVideo(shareModel.getBigImage());
                    ((VideoMediaInfo) info).setH(shareModel.getImageHeight());
                    ((VideoMediaInfo) info).setW(shareModel.getImageWidth());
                    break;
                // Types 12 and 15 share one mini-program card. They also get action 7 below and
                // are excluded from the AppInfo block, since their app name and logo sit in the
                // card itself.
                case 12:
                case 15:
                    info = new MiniProgramMediaInfo();
                    ((MiniProgramMediaInfo) info).setTitle(shareModel.getTitle());
                    ((MiniProgramMediaInfo) info).setDesc(shareModel.getDescription());
                    ((MiniProgramMediaInfo) info).setImage(shareModel.getThumb());
                    ((MiniProgramMediaInfo) info).setAppName(shareModel.getAppName());
                    ((MiniProgramMediaInfo) info).setLogo(shareModel.getAppIcon());
                    ((MiniProgramMediaInfo) info).setAppDesc(shareModel.getAppType());
                    break;
                case 13:
                    info = new MusicMediaInfo();
                    ((MusicMediaInfo) info).setTitle(shareModel.getTitle());
                    ((MusicMediaInfo) info).setDesc(shareModel.getDescription());
                    ((MusicMediaInfo) info).setImage(shareModel.getThumb());
                    ((MusicMediaInfo) info).setV(shareModel.getResourceUrl());
                    ((MusicMediaInfo) info).setAppLogo(shareModel.getAppIcon());
                    ((MusicMediaInfo) info).setAppName(shareModel.getAppName());
                    break;
                case 14:
                    info = new VideoMediaInfo();
                    ((VideoMediaInfo) info).setVideo(shareModel.getVideo());
                    ((VideoMediaInfo) info).setH(shareModel.getVideoHeight());
                    ((VideoMediaInfo) info).setW(shareModel.getVideoWidth());
                    break;
                // Favorite emotion. emotionId comes from the extend map when present, and
                // otherwise from an MD5 of the image. The size is applied only when supplied, and
                // the package and gif markers are fixed.
                case 16:
                    info = new EmotionMediaInfo();
                    EmotionMediaInfo mediaInfo = (EmotionMediaInfo) info;
                    Object object = shareModel.getExtendMaps().get("emotionId");
                    Object object2 = shareModel.getExtendMaps().get("size");
                    // String.valueOf keeps any id type, so a Long 5 becomes "5". A missing key
                    // leaves null, which the branches below fill.
                    mediaInfo.emotionId = object != null ? String.valueOf(object) : null;
                    String url = shareModel.getBigImage();
                    if (!TextUtils.isEmpty(url)) {
                        // local files are hashed by content, remote ids by their string
                        if (url.startsWith("/") || url.startsWith("file:")) {
                            mediaInfo.setLocalPath(url);
                            mediaInfo.emotionId = mediaInfo.emotionId == null ? FileUtils.md5sum(new File(url)) : mediaInfo.emotionId;
                        } else {
                            mediaInfo.setEmotionFid(url);
                            mediaInfo.emotionId = mediaInfo.emotionId == null ? MD5Util.encrypt(url) : mediaInfo.emotionId;
                        }
                    }
                    // Only a Long size is applied. An Integer or String under "size" is ignored
                    // and the gif size is left unset.
                    if (object2 != null && (object2 instanceof Long)) {
                        mediaInfo.setGifSize(((Long) object2).longValue());
                    }
                    mediaInfo.setW(shareModel.getImageWidth());
                    mediaInfo.setH(shareModel.getImageHeight());
                    mediaInfo.packageId = "FavoriteEmotion";
                    mediaInfo.hasGif = true;
                    break;
                case 17:
                    info = new GroupShoppingMediaInfo();
                    ((GroupShoppingMediaInfo) info).setTitle(shareModel.getTitle());
                    ((GroupShoppingMediaInfo) info).setBizImage(shareModel.getThumb());
                    ((GroupShoppingMediaInfo) info).setPrice((String) shareModel.getExtendMaps().get("price"));
                    ((GroupShoppingMediaInfo) info).setPriceFormatter((String) shareModel.getExtendMaps().get("priceFormatter"));
                    ((GroupShoppingMediaInfo) info).setDesc((String) shareModel.getExtendMaps().get("desc"));
                    ((GroupShoppingMediaInfo) info).setAppName((String) shareModel.getExtendMaps().get("appName"));
                    ((GroupShoppingMediaInfo) info).setAppDesc((String) shareModel.getExtendMaps().get("appDesc"));
                    break;
                // Unsupported types return before getChatObj, so no localId or client id is
                // consumed and nothing is stored.
                default:
                    SocialLogger.error("ch", "shareMessage 消息发送不支持的类型 " + shareModel.getType());
                    return;
            }
            ChatMsgObj chatObj = getChatObj(targetUserType);
            // AppInfo is attached only when an app name exists and the type is not 12, 15 or 13,
            // which carry app data inside their own media. Example: type 3 with app name "A" gets
            // AppInfo, while type 13 with the same name does not.
            if (!(TextUtils.isEmpty(shareModel.getAppName()) || shareModel.getType() == 12 || shareModel.getType() == 15 || shareModel.getType() == 13)) {
                AppInfo appInfo = new AppInfo();
                appInfo.setName(shareModel.getAppName());
                appInfo.setLogo(shareModel.getAppIcon());
                appInfo.setAppId(shareModel.getAppId());
                appInfo.setLink(shareModel.getAppLink());
                info.setAppInfo(appInfo);
            }
            chatObj.clientMsgId = createClientMsgId();
            SocialLogger.info("ch", "shareMessage succeed " + chatObj.clientMsgId);
            // A "bizType" key in the extend map wins even when its value is null. Otherwise "CHAT"
            // is used.
            if (shareModel.getExtendMaps() == null || !shareModel.getExtendMaps().containsKey("bizType")) {
                chatObj.bizType = "CHAT";
            } else {
                chatObj.bizType = (String) shareModel.getExtendMaps().get("bizType");
            }
            chatObj.bizMemo = shareModel.getBizMemo();
            chatObj.templateCode = String.valueOf(code);
            chatObj.scene = 2;
            // Extra data records the sharing app id and a null channel on every shared message.
            chatObj.addExtendData("appId", shareModel.getAppId());
            chatObj.addExtendData("channel", null);
            chatObj.templateData = JSONObject.toJSONString(info);
            chatObj.link = shareModel.getUrl();
            // The code check runs first, so a web page (1001) or music (1103) code gets action 1
            // whatever the type. Types 6, 7, 8, 12, 15 and 17 get 7, and everything else keeps the
            // default action.
            if (code == TEMPLATE_CODE_WEB_PAGE || code == 1103) {
                chatObj.action = 1;
            } else if (shareModel.getType() == 6 || shareModel.getType() == 7 || shareModel.getType() == 12 || shareModel.getType() == 8 || shareModel.getType() == 17 || shareModel.getType() == 15) {
                chatObj.action = 7;
            }
            // Fire-flagged single insert. Its null result on a failed save is ignored, so the
            // title text below is still sent.
            insertDataBase(chatObj, targetUserType, targetId, true);
            // The follow-up text runs only for a non-empty shareTitle and only when the PatchProxy
            // check under the createShareAdditionalText signature is not supported. It is built
            // after the card, so it takes a later localId and createTime than the card.
            if (!TextUtils.isEmpty(shareTitle) && !PatchProxy.proxy(new Object[]{targetId, targetUserType, shareTitle}, null, changeQuickRedirect, true, "createShareAdditionalText(java.lang.String,java.lang.String,java.lang.String)", new Class[]{String.class, String.class, String.class}, Void.TYPE).isSupported) {
                ChatMsgObj chatTextMsgObj = getChatObj(targetUserType);
                chatTextMsgObj.clientMsgId = createClientMsgId();
                SocialLogger.info("ch", "创建分享的文本消息: " + chatTextMsgObj.clientMsgId);
                chatTextMsgObj.bizType = "CHAT";
                chatTextMsgObj.bizMemo = shareTitle;
                chatTextMsgObj.templateCode = "11";
                chatTextMsgObj.templateData = JSONObject.toJSONString(new TextMediaInfo(shareTitle));
                // Stored and queued like the card, with the same fire flag, as a plain text
                // message of code 11.
                insertDataBase(chatTextMsgObj, targetUserType, targetId, true);
            }
        }
    }
}
