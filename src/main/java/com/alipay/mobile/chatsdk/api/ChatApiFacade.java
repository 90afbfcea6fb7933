package com.alipay.mobile.chatsdk.api;

import com.alipay.mobile.android.main.publichome.dao.impl.FollowAccountShowModel;

import java.util.List;
import java.util.Map;

/**
 * Chat access bound to one appId and userId, which getAppId and getUserId report.
 */
public interface ChatApiFacade {
    /**
     * Callbacks passed to ChatSdkService.registerChatApi.
     */
    public interface ChatEventListener {

        /**
         * @param changedId         account id
         * @param followInfoDetails update follow info
         */
        void onAddorUpdate(String changedId, FollowAccountShowModel followInfoDetails);

        /**
         * @param changedId account id
         * @param from      operator
         */
        void onDelete(String changedId, String from);

        /**
         * @param changedId account id
         * @param from      operator
         */
        void onClearMsg(String changedId, String from);

        /**
         * @param changedId account id
         * @param from      operator
         */
        void onDeleteShowItem(String changedId, String from);

        /**
         * @param permanentMessages permanent message list
         */
        void onReload(String msgBizType, List<FollowAccountShowModel> permanentMessages);

        /**
         * @param id     local message id
         * @param result success or fail
         */
        void onUpdateSendStatus(int id, String result);

        /**
         * @param msg receive msg
         */
        void onReceiveMessage(ChatMessage msg);

        /**
         * @param accountId account id
         */
        void onFeedsReaded(String accountId);
    }

    /**
     * Values for the mBox parameters below and for MessagePayload.mBox. The strings must match
     * exactly.
     */
    public static final String MBOX_FEEDS = "feeds";//Life message
    public static final String MBOX_PPCHAT = "ppchat";//PublicMessage
    public static final String MBOX_CC = "comment";
    public static final String MBOX_SINGLE_TEMPLE = "singleTemple";

    /**
     * send message
     * @param chatMsg
     */
    int sendMessage(ChatMessage chatMsg);

    int addLegacyMessage(ChatMessage chatMsg);

    int addExtMessage(ChatMessage chatMsg);
    /**
     * Get follow account latest message
     * @param targetId  account id
     * @param mBox
     * @return last message
     */
    TargetSummary getLastSummeryForTarget(String targetId, String mBox);

    /**
     * Get account chat unread msg count(life msg or feeds msg excluded)
     * @param targetId account id
     * @return msg count
     */
    int getChatUnreadForLifeApp(String targetId);

    /**
     * Get chat msg before localId (life msg or feeds msg excluded)
     * @param targetId account id
     * @param lastId msg list section localId
     * @return msg list (life message NOT excluded)
     */
    @Deprecated
    List<ChatMessage> queryLocalMsgByLastId(String targetId, String mBox, int lastId, int limit);

    /**
     * queryLocalMsg
     */
    List<ChatMessage> queryLocalMsg(String targetId, String mBox, int offset, int limit);


    /**
     * queryLocalMsg with query direction and an option to query only life messages
     */
    List<ChatMessage> queryLocalMsgOffset(String targetId, String mBox, int offset, int limit, boolean isQueryDirectionNewToOld, boolean isOnlyQueryLifeMessage);

    /**
     * Selects by an int type rather than an mBox string. queryLocalMsgOffset takes the same
     * direction flag with an mBox.
     */
    @Deprecated
    List<ChatMessage> queryLocalMsg(String targetId, int type, int offset, int limit, boolean isQueryDirectionNewToOld);
    /**
     * Load targetId latest life message (only life message, feeds not included)
     */
    void checkFollowInfoExistAndLoad(String targetId);

    void retryLoadFail();

    /**
     * Update targetId life history msg
     * @param targetId account id
     * @param lastTime list bottom message bTime
     * @param msgList life message pull from server
     * @param firstLoad is first load
     * @return new msg count
     */
    int updateLifeHistoryMsg(String targetId, long lastTime,
                             List<ChatMessage> msgList, boolean firstLoad);

    /**
     * @param targetId account id
     */
    void top(String targetId);

    /**
     * @param targetId account id
     */
    void unTop(String targetId);

    /**
     * @param targetId account id
     */
    @Deprecated
    int markLastMessageUnread(String targetId);

    /**
     * Delete account msg and msg list
     * @param targetId account id
     */
    void deleteMsgByTargetId(String targetId);

    /**
     * Clear chat msg
     * @param targetId account id
     */
    void clearMsgByTargetId(String targetId);


    /**
     * mark account msg have been read
     * @param targetId account id
     */
    void markMsgReadedByTargetId(String targetId);

    /**
     * Mark account msg have been unread
     * @param targetId account id
     */
    void markMsgUnReadedByTargetId(String targetId);


    /**
     * Query account history msg
     * @param targetId account id
     * @param mBox
     * @return history msg
     */
    List<ChatMessage> queryLifeMsgByLastTime(String targetId, String mBox, long time, int maxNum);
    /**
     * Query Life message except template msg
     */
    List<ChatMessage> queryMsgExceptTemplateByTime(String targetId, long time, int maxNum);

    /**
     * Takes the same local id used by markMsgReaded, deleteMsg, reSendMessage and
     * onUpdateSendStatus.
     */
    ChatMessage queryLocalMsgByLocalId(int localId);

    /**
     *
     * Query template message
     */
    List<ChatMessage> queryTemplateMsgByTime(String targetId, long time, int maxNum);

    /**
     * Query chat msg unread local id
     * @param targetId account id
     * @return unread local id list
     */
    @Deprecated
    List<Integer> queryUnreadIdByTargetId(String targetId);

    /**
     * Mark unread msg have read
     * @param localId
     */
    void markMsgReaded(int localId);


    /**
     * delete public msg
     * @param localId
     */
    void deleteMsg(int localId);

    /**
     * Deletes by the bMsgId string (see MessagePayload.bMsgId) rather than by local id.
     */
    @Deprecated
    void deleteMsgByBMsgId(String bMsgId);

    /**
     * Delete local msg with targetId
     * @param targetId account id
     * @param mBox query mBox
     */
    @Deprecated
    void deleteMsgByTargetId(String targetId, String mBox);

    /**
     * Takes the same arguments as the deprecated two-argument deleteMsgByTargetId.
     */
    @Deprecated
    void deleteMsgByTargetIdWithMBox(String targetId, String mBox);

    /**
     * Update msg from local to lifeBroadCast
     * @param localId
     * @param sum
     */
    int changeExtMessage(int localId, String sum, String newSum, String lifeBroadCast);

    /**
     * Update msg data by local id
     */
    boolean updateMsgDatasbyLocalId(Map<String, String> datas);

    /**
     * ChatSdkServiceImpl.getChatApi compares this with the requested appId to decide whether to
     * reuse its cached facade.
     */
    String getAppId();

    /**
     * Update summary by upload timestamp
     */
    void updateSummary();

    /**
     * Update summary by upload msg
     */
    @Deprecated
    void updateSummary(ChatMessage chatmsg);

    /**
     * Compared with the requested userId, together with getAppId, when getChatApi decides whether
     * to reuse its cached facade.
     */
    String getUserId();

    /**
     * Mark life msg read
     * @param targetId account id
     */
    void markLifeMsgReaded(String targetId);

    /**
     * @param targetId account id
     */
    void setIsLifeHomePageVisible(String targetId);

    /**
     *Msg expose
     */
    void markMsgExposedByTargetId(String targetId);

    /**
     * Returns a long, unlike the int counts elsewhere in this interface.
     */
    @Deprecated
    long feedsMsgCount(String accountId);

    void disturbSwitch(boolean isChecked, String targetId);

    /** Delete Account follow relation(receive all msg)*/
    void deleteFollowAccountShowInfo(String targetId);

    /** User refuseOrAcceptMessage follow account */
    void refuseOrAcceptMessage(String targetId, boolean isRefuse);

    /**
     * Update Last Operate Time
     */
    void updateLastOperateTime(String targetId, long bTime);

    /**
     * markChatListEntryReaded
     */
    @Deprecated
    public void markChatListEntryReaded(boolean isOnChatList);

    /**
     * @param isOnChatList
     * @param isEnter
     */
    void setOnChatList(boolean isOnChatList, boolean isEnter, boolean isVip);

    void updateNoSummary(String targetId);

    /**
     * Query CC msg
     */
    public List<ChatMessage> queryCcMsg(int minLocalId, int offset, String userId, String msgDirection);

    /**
     * markCcMsgRead
     */
    public int markCcMsgRead(String userId, String msgDirection);

    /**
     * get unread cc_msg count
     */
    public int getUnreadCcMsgCount(String userId, String msgDirection);

    /**
     * clear cc_msg
     * @param userId
     */
    public boolean clearCcMsg(String userId, String msgDirection);

    /**
     * reSend message
     * @param screenMsgLocalId local msgId
     */
    int reSendMessage(int screenMsgLocalId);

    /**
     * sendExtMessage
     * @param screenMsgLocalId msgId
     */
    int sendExtMessage(int screenMsgLocalId);
}
