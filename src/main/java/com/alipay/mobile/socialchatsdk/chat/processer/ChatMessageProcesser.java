package com.alipay.mobile.socialchatsdk.chat.processer;

import com.alipay.mobilechat.biz.outservice.rpc.pb.ChatMessage;
import android.text.TextUtils;

import com.alipay.mobile.mpass.badge.ui.BadgeView;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.socialcommonsdk.api.util.BaseHelperUtil;
import com.alipay.mobile.socialcommonsdk.bizdata.UserIndependentCache;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.data.ChatMsgDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.data.DiscussionChatMsgDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.data.GroupChatMsgDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.ChatMsgObj;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.GroupChatMsgObj;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.SyncChatMsgModel;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.data.DiscussionRecentSessionDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.data.RecentSessionDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.model.RecentSession;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stores the chat messages that sync delivers for one login user. The messages are grouped by
 * chat (to_type "1" a person, "2" a group, "3" a discussion; the chat of a personal message is the
 * other side), each chat's messages are saved in one batch in that chat's table, and the chat's
 * recent session gets its last message and the new unread count. Messages of any other to_type
 * are left alone.
 */
public class ChatMessageProcesser {
    private static final String TAG = "ch";
    private final String userId;

    public ChatMessageProcesser(String userId) {
        this.userId = userId;
    }

    /**
     * Stores the messages in arrival order. False when a chat's batch could not be stored, so
     * that the packet is not acknowledged and comes again.
     */
    public boolean processMessages(List<SyncChatMsgModel> models) {
        if (models == null || models.isEmpty()) {
            return true;
        }
        Map<String, List<ChatMsgObj>> byChat = new LinkedHashMap<String, List<ChatMsgObj>>();
        for (SyncChatMsgModel model : models) {
            if (model == null) {
                continue;
            }
            String toType = model.toType;
            ChatMsgObj msg;
            String chatId;
            if ("1".equals(toType)) {
                msg = new ChatMsgObj(userId, model);
                chatId = msg.side == 1 ? model.toUId : model.fromUId;
            } else if ("2".equals(toType) || "3".equals(toType)) {
                msg = new GroupChatMsgObj(userId, model);
                chatId = model.toUId;
            } else {
                SocialLogger.info(TAG, "聊天:不处理的消息类型 " + toType + " " + model.clientMsgId);
                continue;
            }
            if (TextUtils.isEmpty(chatId)) {
                continue;
            }
            String key = toType + "#" + chatId;
            List<ChatMsgObj> list = byChat.get(key);
            if (list == null) {
                list = new ArrayList<ChatMsgObj>();
                byChat.put(key, list);
            }
            list.add(msg);
        }

        boolean result = true;
        List<RecentSession> sessions = new ArrayList<RecentSession>();
        for (Map.Entry<String, List<ChatMsgObj>> entry : byChat.entrySet()) {
            String toType = entry.getKey().substring(0, entry.getKey().indexOf('#'));
            String chatId = entry.getKey().substring(entry.getKey().indexOf('#') + 1);
            List<ChatMsgObj> msgs = entry.getValue();
            int unread = saveChatMessages(toType, chatId, msgs);
            if (unread < 0) {
                result = false;
                continue;
            }
            // The last stored message that shows in the recent list stands for the chat there.
            ChatMsgObj last = null;
            String atMe = null;
            for (ChatMsgObj msg : msgs) {
                if (msg.recent) {
                    last = msg;
                }
                if (msg.countAsUnread && !TextUtils.isEmpty(msg.atMe)) {
                    atMe = msg.atMe;
                }
            }
            if (last == null) {
                continue;
            }
            if ("3".equals(toType)) {
                DiscussionRecentSessionDaoOp discussionRecent = UserIndependentCache.getCacheObj(DiscussionRecentSessionDaoOp.class);
                if (discussionRecent != null) {
                    discussionRecent.updateRecentForSendOrDelete(chatId, toType, last);
                }
            } else {
                sessions.add(buildSession(toType, chatId, last, unread, atMe));
            }
        }
        if (!sessions.isEmpty()) {
            RecentSessionDaoOp recentDao = UserIndependentCache.getCacheObj(RecentSessionDaoOp.class);
            if (recentDao != null) {
                recentDao.updateRecentSessionsFromMsg(sessions);
            }
        }
        return result;
    }

    /**
     * Stores a discussion's history messages fetched by the page (all of one discussion, the
     * target of the first). The discussion's name is not kept with them.
     */
    public void processHistoryMessages(List<ChatMessage> messages, String displayName) {
        if (messages == null || messages.isEmpty()) {
            return;
        }
        List<ChatMsgObj> msgs = new ArrayList<ChatMsgObj>();
        for (ChatMessage message : messages) {
            msgs.add(new GroupChatMsgObj(userId, message));
        }
        saveChatMessages("3", messages.get(0).toUId, msgs);
    }

    /** Saves one chat's messages; the unread count of the new ones, or -1 when they were not stored. */
    @SuppressWarnings("unchecked")
    private int saveChatMessages(String toType, String chatId, List<ChatMsgObj> msgs) {
        try {
            if ("1".equals(toType)) {
                ChatMsgDaoOp dao = UserIndependentCache.getCacheObj(userId, ChatMsgDaoOp.class, chatId);
                return dao == null ? -1 : dao.saveMessages(msgs, true);
            }
            List<GroupChatMsgObj> groupMsgs = new ArrayList<GroupChatMsgObj>();
            for (ChatMsgObj msg : msgs) {
                groupMsgs.add((GroupChatMsgObj) msg);
            }
            int unread;
            if ("2".equals(toType)) {
                GroupChatMsgDaoOp dao = UserIndependentCache.getCacheObj(userId, GroupChatMsgDaoOp.class, chatId);
                unread = dao == null ? -1 : dao.saveMessages(groupMsgs, true);
            } else {
                DiscussionChatMsgDaoOp dao = UserIndependentCache.getCacheObj(userId, DiscussionChatMsgDaoOp.class, chatId);
                unread = dao == null ? -1 : dao.saveMessages(groupMsgs, true);
            }
            // The store drops messages it must not keep; the caller's list follows it.
            msgs.clear();
            msgs.addAll(groupMsgs);
            return unread;
        } catch (Exception e) {
            SocialLogger.error(TAG, e);
            return -1;
        }
    }

    private static RecentSession buildSession(String toType, String chatId, ChatMsgObj last, int unread, String atMe) {
        RecentSession session = new RecentSession();
        session.itemType = RecentSession.getItemType(toType);
        session.itemId = chatId;
        session.sessionId = BaseHelperUtil.composeId(toType, chatId);
        session.lastCreateTime = last.createTime;
        session.lastSide = last.side;
        session.lastBizType = last.bizType;
        session.lastBizMemo = last.bizMemo;
        session.lastBizIcon = "";
        session.lastLocalId = last.localId;
        session.lastCMsgId = last.clientMsgId;
        if (last instanceof GroupChatMsgObj) {
            session.lastSenderId = ((GroupChatMsgObj) last).senderId;
        }
        session.operationLocalId = last.createTime;
        session.redPointStyle = BadgeView.STYLE_NUM;
        session.unread = unread;
        session.atMe = atMe == null ? "" : atMe;
        session.displayName = "";
        if ("11".equals(last.templateCode)) {
            session.memoParseType = 1;
        } else if ("17".equals(last.templateCode) && last.side == 0) {
            session.memoParseType = 2;
        } else {
            session.memoParseType = 0;
        }
        return session;
    }
}
