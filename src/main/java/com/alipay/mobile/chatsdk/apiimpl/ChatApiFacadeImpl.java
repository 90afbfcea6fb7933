package com.alipay.mobile.chatsdk.apiimpl;

import com.alipay.mobile.chatsdk.api.ChatApiFacade;
import com.alipay.mobile.chatsdk.api.ChatMessage;
import com.alipay.mobile.chatsdk.api.TargetSummary;
import com.alipay.mobile.chatsdk.db.mgr.ChatMsgDbManager;
import com.alipay.mobile.chatsdk.msg.MsgSend;
import com.alipay.mobile.chatsdk.util.LogUtilChat;
import com.alipay.mobile.publicplatform.relation.biz.FollowAccountBiz;

import java.util.List;
import java.util.Map;

/**
 * The chat API of one app and user (ChatSdkService.getChatApi / registerChatApi): the messages of
 * the chat database (ChatMsgDbManager) for this app id and user id, sending through MsgSend, and
 * the account list actions through FollowAccountBiz. Calls the database gives no way for (the
 * list page's visibility flags) are only logged.
 */
public class ChatApiFacadeImpl implements ChatApiFacade {

    private static final String LOGTAG = "chatsdk_ChatApiFacadeImpl";

    private final String appId;

    private final String userId;

    public ChatApiFacadeImpl(String appId, String userId) {
        this.appId = appId;
        this.userId = userId;
    }

    private ChatMsgDbManager db() {
        return ChatMsgDbManager.getInstance();
    }

    private FollowAccountBiz biz() {
        return new FollowAccountBiz();
    }

    /** Stores the message as this app's and user's and returns its local id (negative on failure). */
    private int insert(ChatMessage chatMsg) {
        chatMsg.appId = appId;
        chatMsg.userId = userId;
        long id = db().chatInsertMsg(chatMsg);
        if (id >= 0) {
            chatMsg.mId = (int) id;
        }
        return (int) id;
    }

    @Override
    public int sendMessage(ChatMessage chatMsg) {
        if (chatMsg == null) {
            return -1;
        }
        int id = insert(chatMsg);
        if (id >= 0) {
            MsgSend.getInstance().sendMsg(chatMsg);
        }
        return id;
    }

    @Override
    public int addLegacyMessage(ChatMessage chatMsg) {
        return chatMsg == null ? -1 : insert(chatMsg);
    }

    @Override
    public int addExtMessage(ChatMessage chatMsg) {
        if (chatMsg == null) {
            return -1;
        }
        chatMsg.isExt = "y";
        return insert(chatMsg);
    }

    @Override
    public TargetSummary getLastSummeryForTarget(String targetId, String mBox) {
        return db().getLastSummeryForTarget(appId, userId, targetId, null, true);
    }

    @Override
    public int getChatUnreadForLifeApp(String targetId) {
        return db().getChatUnreadForLifeAccount(appId, userId, targetId);
    }

    @Override
    public List<ChatMessage> queryLocalMsgByLastId(String targetId, String mBox, int lastId, int limit) {
        return db().chatQueryLocalMsgByLastId(userId, appId, targetId, null, lastId, limit);
    }

    @Override
    public List<ChatMessage> queryLocalMsg(String targetId, String mBox, int pageSize, int offset) {
        return db().chatQueryLocalMsgOffset(userId, appId, targetId, null, pageSize, offset, false, false);
    }

    @Override
    public List<ChatMessage> queryLocalMsgOffset(String targetId, String mBox, int pageSize, int offset,
            boolean isQueryDirectionNewToOld, boolean isOnlyQueryLifeMessage) {
        if (isOnlyQueryLifeMessage) {
            return db().queryLifeMsgGTTime(userId, targetId, 0L);
        }
        return db().chatQueryLocalMsgOffset(userId, appId, targetId, null, pageSize, offset,
                !isQueryDirectionNewToOld, false);
    }

    @Override
    public List<ChatMessage> queryLocalMsg(String targetId, int type, int pageSize, int offset,
            boolean isQueryDirectionNewToOld) {
        return db().chatQueryLocalMsgOffset(userId, appId, targetId, null, pageSize, offset,
                !isQueryDirectionNewToOld, false);
    }

    @Override
    public void checkFollowInfoExistAndLoad(String targetId) {
        LogUtilChat.d(LOGTAG, "checkFollowInfoExistAndLoad: " + targetId);
    }

    @Override
    public void retryLoadFail() {
        LogUtilChat.d(LOGTAG, "retryLoadFail");
    }

    @Override
    public int updateLifeHistoryMsg(String targetId, long lastTime, List<ChatMessage> msgList, boolean firstLoad) {
        int count = 0;
        if (msgList == null) {
            return 0;
        }
        for (ChatMessage msg : msgList) {
            if (msg != null && insert(msg) >= 0) {
                count++;
            }
        }
        return count;
    }

    @Override
    public void top(String targetId) {
        biz().top(userId, targetId);
    }

    @Override
    public void unTop(String targetId) {
        biz().unTop(userId, targetId);
    }

    @Override
    public int markLastMessageUnread(String targetId) {
        return db().chatMarkMsgUnread(userId, targetId);
    }

    @Override
    public void deleteMsgByTargetId(String targetId) {
        db().chatDeleteMsgByTargetId(userId, appId, targetId);
    }

    @Override
    public void clearMsgByTargetId(String targetId) {
        db().chatDeleteMsgByTargetId(userId, appId, targetId);
    }

    @Override
    public void markMsgReadedByTargetId(String targetId) {
        db().chatMarkMsgReadedByTargetId(userId, appId, targetId);
    }

    @Override
    public void markMsgUnReadedByTargetId(String targetId) {
        db().chatMarkMsgUnread(userId, targetId);
    }

    @Override
    public List<ChatMessage> queryLifeMsgByLastTime(String targetId, String mBox, long time, int maxNum) {
        return db().chatQueryLifeMsgByLastTime(userId, appId, targetId, time, maxNum);
    }

    @Override
    public List<ChatMessage> queryMsgExceptTemplateByTime(String targetId, long time, int maxNum) {
        return db().chatQueryLifeMsgByLastTime(userId, appId, targetId, time, maxNum, false);
    }

    @Override
    public ChatMessage queryLocalMsgByLocalId(int localId) {
        return db().chatQueryMsgByLocalMsgId(userId, appId, localId);
    }

    @Override
    public List<ChatMessage> queryTemplateMsgByTime(String targetId, long time, int maxNum) {
        return db().chatQueryLifeMsgByLastTime(userId, appId, targetId, time, maxNum, true);
    }

    @Override
    public List<Integer> queryUnreadIdByTargetId(String targetId) {
        return db().chatQueryUnreadIdByTargetId(userId, appId, targetId);
    }

    @Override
    public void markMsgReaded(int localId) {
        db().chatMarkMsgReaded(userId, appId, localId);
    }

    @Override
    public void deleteMsg(int localId) {
        db().chatDeleteByLocalMsgId(userId, appId, localId);
    }

    @Override
    public void deleteMsgByBMsgId(String bMsgId) {
        db().chatDeleteMsgByBMsgId(userId, appId, bMsgId);
    }

    @Override
    public void deleteMsgByTargetId(String targetId, String mBox) {
        db().chatDeleteMsgByTargetId(userId, appId, targetId, mBox);
    }

    @Override
    public void deleteMsgByTargetIdWithMBox(String targetId, String mBox) {
        db().chatDeleteMsgByTargetId(userId, appId, targetId, mBox);
    }

    @Override
    public int changeExtMessage(int localId, String sum, String newSum, String lifeBroadCast) {
        // callers pass the message's new status, type and data
        return db().chatUpadateExtMessage(userId, appId, localId, sum, newSum, lifeBroadCast);
    }

    @Override
    public boolean updateMsgDatasbyLocalId(Map<String, String> datas) {
        LogUtilChat.d(LOGTAG, "updateMsgDatasbyLocalId: " + datas);
        return false;
    }

    @Override
    public String getAppId() {
        return appId;
    }

    @Override
    public void updateSummary() {
        LogUtilChat.d(LOGTAG, "updateSummary");
    }

    @Override
    public void updateSummary(ChatMessage chatmsg) {
        LogUtilChat.d(LOGTAG, "updateSummary: " + chatmsg);
    }

    @Override
    public String getUserId() {
        return userId;
    }

    @Override
    public void markLifeMsgReaded(String targetId) {
        db().markLifeMsgReadedByTargetId(userId, appId, targetId);
    }

    @Override
    public void setIsLifeHomePageVisible(String targetId) {
        LogUtilChat.d(LOGTAG, "setIsLifeHomePageVisible: " + targetId);
    }

    @Override
    public void markMsgExposedByTargetId(String targetId) {
        LogUtilChat.d(LOGTAG, "markMsgExposedByTargetId: " + targetId);
    }

    @Override
    public long feedsMsgCount(String accountId) {
        return db().feedsMsgCount(userId, appId);
    }

    @Override
    public void disturbSwitch(boolean isChecked, String targetId) {
        biz().modifyDisturbStatus(targetId, isChecked, userId);
    }

    @Override
    public void deleteFollowAccountShowInfo(String targetId) {
        biz().deleteShowItem(userId, targetId);
    }

    @Override
    public void refuseOrAcceptMessage(String targetId, boolean isRefuse) {
        biz().updateLifeStatusUnSubscribe(targetId, userId, isRefuse);
    }

    @Override
    public void updateLastOperateTime(String targetId, long bTime) {
        LogUtilChat.d(LOGTAG, "updateLastOperateTime: " + targetId + " " + bTime);
    }

    @Override
    public void markChatListEntryReaded(boolean isOnChatList) {
        LogUtilChat.d(LOGTAG, "markChatListEntryReaded: " + isOnChatList);
    }

    @Override
    public void setOnChatList(boolean isOnChatList, boolean isEnter, boolean isVip) {
        LogUtilChat.d(LOGTAG, "setOnChatList: " + isOnChatList + " " + isEnter + " " + isVip);
    }

    @Override
    public void updateNoSummary(String targetId) {
        LogUtilChat.d(LOGTAG, "updateNoSummary: " + targetId);
    }

    @Override
    public List<ChatMessage> queryCcMsg(int minLocalId, int offset, String userId, String msgDirection) {
        return db().queryCcMsg(minLocalId, offset, userId, msgDirection);
    }

    @Override
    public int markCcMsgRead(String userId, String msgDirection) {
        return db().markCcMsgRead(userId, msgDirection);
    }

    @Override
    public int getUnreadCcMsgCount(String userId, String msgDirection) {
        return db().getUnreadCcMsgCount(userId, msgDirection);
    }

    @Override
    public boolean clearCcMsg(String userId, String msgDirection) {
        return db().clearCcMsg(userId, msgDirection);
    }

    @Override
    public int reSendMessage(int screenMsgLocalId) {
        ChatMessage msg = db().chatQueryMsgByLocalMsgId(userId, appId, screenMsgLocalId);
        if (msg == null) {
            return -1;
        }
        MsgSend.getInstance().sendMsg(msg);
        return screenMsgLocalId;
    }

    @Override
    public int sendExtMessage(int screenMsgLocalId) {
        ChatMessage msg = db().chatQueryExtMessage(userId, appId, screenMsgLocalId);
        if (msg == null) {
            return -1;
        }
        db().chatClearExtMessageIsExt(userId, appId, screenMsgLocalId);
        MsgSend.getInstance().sendMsg(msg);
        return screenMsgLocalId;
    }
}
