package com.alipay.mobile.chatsdk.util;

import com.alibaba.fastjson.JSON;
import com.alipay.mobile.chatsdk.api.ChatApiFacade;
import com.alipay.mobile.chatsdk.api.ChatMessage;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.ext.security.AuthService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.life.model.bean.LifeBroadcastMsg;
import com.alipay.publiccore.client.pb.MessagePayload;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The public platform's small helpers for the chat SDK and the public account pages: the
 * server's time, the signed-in user's id, which keys the follow lists and the per-user public database, and the
 * life home's message list: the account's synced chat messages together with its stored broadcast
 * messages (each a MessagePayload kept as JSON), newest first.
 */
public class PublicServiceUtil {
    private static final String TAG = LogUtilChat.PRETAG + "PublicServiceUtil";

    /** The signed-in user's id, or "" when no one is signed in (callers test it with isEmpty). */
    public static String getUserId() {
        MicroApplicationContext context = AlipayApplication.getInstance().getMicroApplicationContext();
        AuthService authService = context == null ? null
                : (AuthService) context.findServiceByInterface(AuthService.class.getName());
        UserInfo userInfo = authService == null ? null : authService.getUserInfo();
        String userId = userInfo == null ? null : userInfo.getUserId();
        return userId == null ? "" : userId;
    }

    /**
     * The server's time in ms as the public chat's ChatUtils gives it: the time stamps of the
     * public messages and the TM-life requests.
     */
    public static long getServiceTime() {
        return com.alipay.mobile.publicsvc.ppchat.proguard.common.ChatUtils.getServerTime();
    }

    /**
     * What an account's list row keeps of its latest message besides the summary (ShowInfoExt as
     * JSON): its send type, content id, business and show type, extension, data type and point
     * style; a missing value is "".
     */
    public static String convertShowInfoExt(ChatMessage msg) {
        com.alipay.mobile.android.main.publichome.dao.impl.ShowInfoExt ext =
                new com.alipay.mobile.android.main.publichome.dao.impl.ShowInfoExt();
        if (msg != null) {
            ext.mSendType = msg.mSendType == null ? "" : msg.mSendType;
            ext.contentId = msg.contentId == null ? "" : msg.contentId;
            ext.latestMsgBizType = msg.msgBizType == null ? "" : msg.msgBizType;
            ext.latestMsgShowType = msg.lifeTemplateId == null ? "" : msg.lifeTemplateId;
            ext.mExt = msg.mExt == null ? "" : msg.mExt;
            ext.mDataType = msg.mDataType == null ? "" : msg.mDataType;
            ext.msgPointStyle = msg.msgPointStyle == null ? "" : msg.msgPointStyle;
        }
        return JSON.toJSONString(ext);
    }

    /**
     * The chat message as a row of the public message store (its account is the message's
     * toId); the local id is left to the store, a message without a local time takes now.
     */
    public static com.alipay.publiccore.client.message.model.PublicMessage convertChatMessage2PublicMessage(ChatMessage msg) {
        if (msg == null) {
            return null;
        }
        com.alipay.publiccore.client.message.model.PublicMessage message = new com.alipay.publiccore.client.message.model.PublicMessage();
        message.bMsgId = msg.bMsgId;
        message.publicId = msg.toId;
        message.publicBizType = msg.publicBizType;
        message.bTime = msg.bTime;
        if (msg.msgBizType != null) {
            message.msgBizType = msg.msgBizType;
        }
        message.mSendType = msg.mSendType;
        message.msgDirection = msg.msgDirection;
        message.isHisMsg = "1".equals(msg.isHisMsg) || "true".equalsIgnoreCase(msg.isHisMsg);
        message.mData = msg.mData == null ? "" : msg.mData;
        message.isRead = msg.isRead;
        message.mDataType = msg.mDataType;
        message.mk = msg.mk;
        message.mFrom = msg.mFrom;
        message.mExt = msg.mExt;
        message.mct = msg.mct == null ? 0 : msg.mct.getTime();
        message.isExt = msg.isExt;
        message.mSum = msg.mSum;
        message.mNewSum = msg.mNewSum;
        message.mType = msg.mType;
        message.msgStatus = msg.msgStatus;
        message.isSc = msg.isSc;
        message.lifeTemplateId = msg.lifeTemplateId;
        message.mBox = msg.mBox;
        message.isMsgProxySend = msg.isMsgProxySend;
        message.isLifeData = msg.isLifeData;
        message.contentId = msg.contentId;
        message.localTime = msg.localTime == null ? System.currentTimeMillis() : msg.localTime.getTime();
        return message;
    }

    /**
     * The synced messages, then each stored broadcast message (its payload parsed from msgInfo)
     * that the sync did not bring already (same bMsgId). A payload that does not parse is left out.
     */
    public static List<Object> mergeBroadcastAndSync(List<LifeBroadcastMsg> broadcastMsgs, List<ChatMessage> syncMsgs) {
        List<Object> result = new ArrayList<Object>();
        Set<String> syncedIds = new HashSet<String>();
        if (syncMsgs != null) {
            for (ChatMessage msg : syncMsgs) {
                result.add(msg);
                syncedIds.add(msg.bMsgId);
            }
        }
        if (broadcastMsgs != null) {
            for (LifeBroadcastMsg msg : broadcastMsgs) {
                MessagePayload payload = null;
                try {
                    payload = JSON.parseObject(msg.msgInfo, MessagePayload.class);
                } catch (Throwable e) {
                    LogCatUtil.error(TAG, "mergeBroadcastAndSync: bad msgInfo " + msg.msgInfo);
                }
                if (payload != null && !syncedIds.contains(payload.bMsgId)) {
                    result.add(payload);
                }
            }
        }
        return result;
    }

    /** The messages newest first (by bTime), at most limit of them. */
    public static List<Object> orderAndLimtMsgList(List<Object> msgList, int limit) {
        if (msgList == null || msgList.isEmpty()) {
            LogCatUtil.debug(TAG, "orderMsgList: resultList is empty or null");
            return msgList;
        }
        Collections.sort(msgList, new Comparator<Object>() {
            @Override
            public int compare(Object left, Object right) {
                return Long.compare(bTimeOf(right), bTimeOf(left));
            }
        });
        if (msgList.size() > limit) {
            return new ArrayList<Object>(msgList.subList(0, limit));
        }
        return msgList;
    }

    private static long bTimeOf(Object msg) {
        if (msg instanceof ChatMessage) {
            return ((ChatMessage) msg).bTime;
        }
        if (msg instanceof MessagePayload && ((MessagePayload) msg).bTime != null) {
            return ((MessagePayload) msg).bTime;
        }
        return 0L;
    }

    /** True for a null or empty list. */
    public static boolean isEmptyList(List<?> list) {
        return list == null || list.isEmpty();
    }

    /**
     * A message-box record of a life account (sceneExt's sceneId) as the user's received chat
     * message of the life app: its id, time, type, summary (the content, else the title), the
     * template it came from and the completed extraInfo as its data; null without account or id.
     */
    public static ChatMessage convert2ChatMessage(com.alipay.android.phone.messageboxstatic.api.model.MessageRecord record,
            String userId, com.alibaba.fastjson.JSONObject extraInfo, com.alibaba.fastjson.JSONObject sceneExt,
            com.alibaba.fastjson.JSONObject sceneExtInfo) {
        if (record == null || sceneExt == null) {
            return null;
        }
        String publicId = sceneExt.getString("sceneId");
        if (publicId == null || publicId.isEmpty() || record.msgId == null || record.msgId.isEmpty()) {
            return null;
        }
        ChatMessage msg = new ChatMessage();
        msg.appId = "20000042";
        msg.userId = userId;
        msg.toId = publicId;
        msg.bMsgId = record.msgId;
        msg.bTime = record.gmtCreate;
        msg.mType = record.msgType;
        msg.mSum = record.content != null && !record.content.isEmpty() ? record.content : record.title;
        msg.lifeTemplateId = record.templateCode;
        msg.mData = extraInfo == null ? record.extraInfo : extraInfo.toJSONString();
        msg.mBox = ChatApiFacade.MBOX_SINGLE_TEMPLE;
        msg.msgDirection = "r";
        msg.isRead = "n";
        msg.msgStatus = "success";
        msg.localTime = new java.util.Date();
        return msg;
    }

    /**
     * The recall events of removed messages (as ChatMsgDbManager.queryMessageIdsByTemplateCode
     * gives them): each the same message with type "recall", for its user's listeners.
     */
    public static List<ChatMessage> convert2RecallChatMsgList(List<ChatMessage> msgList) {
        List<ChatMessage> result = new ArrayList<ChatMessage>();
        if (msgList == null) {
            return result;
        }
        for (ChatMessage msg : msgList) {
            if (msg == null) {
                continue;
            }
            ChatMessage recall = new ChatMessage();
            recall.appId = msg.appId;
            recall.userId = msg.userId;
            recall.toId = msg.toId;
            recall.mId = msg.mId;
            recall.bMsgId = msg.bMsgId;
            recall.bTime = msg.bTime;
            recall.mBox = msg.mBox;
            recall.msgDirection = msg.msgDirection;
            recall.mType = "recall";
            result.add(recall);
        }
        return result;
    }
}
