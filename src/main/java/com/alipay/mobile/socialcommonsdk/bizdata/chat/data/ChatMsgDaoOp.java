package com.alipay.mobile.socialcommonsdk.bizdata.chat.data;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaCacheService;
import com.alipay.android.phone.mobilecommon.multimedia.api.cache.APCacheParams;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.personalbase.service.DataSetNotificationService;
import com.alipay.mobile.personalbase.service.SocialSdkChatService;
import com.alipay.mobile.personalbase.util.MultiCleanTag;
import com.alipay.mobile.socialcommonsdk.bizdata.DaoOpBase;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.db.ChatEncryptOrmliteHelper;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.ChatMsgObj;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.MultiMediaMessageInfo;
import com.j256.ormlite.dao.CloseableWrappedIterable;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Wraps one personal chat's message table for one login user. Each peer has its own table, and every
 * operation returns an empty or failure value when the table could not be opened.
 */
public class ChatMsgDaoOp implements DaoOpBase {
    private final String tableName;
    private final ChatEncryptOrmliteHelper dbHelper;
    private final SocialSdkChatService chatService;
    private final DataSetNotificationService notificationService;
    private String peerId;
    private Dao<ChatMsgObj, String> dao;

    public ChatMsgDaoOp(String loginId, String peerId) {
        SocialLogger.info("cm", "ChatMsgDaoOp开始创建，登录用户" + loginId + "对方id" + peerId);
        dbHelper = ChatEncryptOrmliteHelper.getInstance(loginId);
        // Example: peerId "u1" uses table "chat_u1".
        tableName = "chat_" + peerId;
        this.peerId = peerId;
        // Without a helper the dao stays null, and checkIsGood reports false.
        if (dbHelper != null) {
            dao = dbHelper.getDbDao(ChatMsgObj.class, tableName);
        }
        notificationService = (DataSetNotificationService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(DataSetNotificationService.class.getName());
        chatService = (SocialSdkChatService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(SocialSdkChatService.class.getName());
        SocialLogger.info("cm", "ChatMsgDaoOp创建完成" + peerId);
    }

    @Override
    public boolean checkIsGood() {
        return dbHelper != null && dao != null;
    }

    /**
     * 查询其中最新一条消息
     *
     * @return
     */
    public ChatMsgObj queryLastRecentMessage() {
        ChatMsgObj result = null;

        if (dao == null) {
            SocialLogger.error("cm", "queryLastRecentMessage:单聊消息库未初始化");
            return result;
        }

        CloseableWrappedIterable wrappedIterable = null;
        try {
            QueryBuilder<ChatMsgObj, String> queryBuilder = dao.queryBuilder();
            PreparedQuery preparedQuery = queryBuilder.limit(1L).orderBy("localId", false).where().eq("recent", true).prepare();
            wrappedIterable = dao.getWrappedIterable(preparedQuery);
            Iterator<ChatMsgObj> iterator = wrappedIterable.iterator();
            while (iterator.hasNext()) {
                result = iterator.next();
                break;
            }
        } catch (Exception e) {
            SocialLogger.error("cm", e);
        } finally {
            // Runs even when the query failed, so the iterable passed here can be null.
            if (dbHelper != null) {
                dbHelper.closeIterable(wrappedIterable);
            }
        }

        return result;
    }


    /**
     * 更新多条群消息
     *
     * @param padUpdates 是否通知数据变更
     */
    public void updateMessages(final List<ChatMsgObj> messages, final boolean padUpdates) {
        if (messages == null || messages.isEmpty()) {
            return;
        }

        if (dao == null) {
            SocialLogger.error("cm", "updateMessages:单聊消息库未初始化");
            return;
        }

        // A single message is updated and notified by its clientMsgId. Several are updated in one
        // batch and get one table-wide notification.
        if (messages.size() == 1) {
            updateSingleMessage(messages.get(0), padUpdates);
        } else {
            try {
                // An exception from any update stops the remaining updates and skips the
                // notification.
                dao.callBatchTasks(new Callable<Void>() { // 批量更新
                    @Override
                    public Void call() throws Exception {
                        for (ChatMsgObj message : messages) {
                            dao.update(message);
                        }
                        return null;
                    }
                });
                if (padUpdates) {
                    notificationService.notifyChange("chatmsgdb", tableName, null, null, 3, null);
                }
            } catch (Exception e) {
                SocialLogger.error("cm", e);
            }
        }
    }


    public void updateVoiceStatus(String clientMsgId, int loadingState) {
        if (dao == null) {
            return;
        }
        try {
            UpdateBuilder updateBuilder = dao.updateBuilder();
            updateBuilder.where().eq("clientMsgId", clientMsgId);
            updateBuilder.updateColumnValue("loadingState", loadingState);
            updateBuilder.update();
            notificationService.notifyChange("chatmsgdb", tableName, clientMsgId, "clientMsgId", 1, null);
        } catch (Exception e) {
            SocialLogger.error("cm", e);
        }
    }

    /**
     * 更新单条群消息
     *
     * @return 是否执行成功
     */
    public boolean updateSingleMessage(ChatMsgObj message, boolean padUpdates) {
        boolean result = false;

        if (dao == null) {
            SocialLogger.error("cm", "updateSingleMessage:单聊消息库未初始化");
            return result;
        }

        try {
            dao.update(message);

            SocialLogger.info("cm", "updateSingleMessage:更新群上行或撤回或标记已读" + message.clientMsgId);
            result = true;

            if (padUpdates) { // 不需要刷新界面时不通知
                notificationService.notifyChange("chatmsgdb", tableName, message.clientMsgId, "clientMsgId", 3, message);
            }
        } catch (Exception e) {
            SocialLogger.error("cm", e);
        }
        return result;
    }

    /**
     * 保存多条群消息
     *
     * @param padDelete 是否通知数据变更
     * @return 未读数
     */
    public int saveMessages(final List<ChatMsgObj> messages, final boolean padDelete) {
        // Slot 0 counts inserted messages marked countAsUnread; slot 1 counts all inserted
        // messages. Arrays are used because the anonymous Callable can only capture effectively
        // final locals.
        final int[] unreadNum = {0, 0}; // 未读消息数和存入库的消息数目
        if (dao == null) {
            SocialLogger.error("cm", "saveMessages:单聊消息库未初始化");
            return -1;
        }

        SocialLogger.info("cm", "saveMessages:更新群消息begin");
        final ChatMsgObj[] saveMessage = new ChatMsgObj[1];

        try {
            final List<Long> cacheableLocalIds = new ArrayList<>(messages.size()); // 可缓存localId列表
            dao.callBatchTasks(new Callable<Void>() { // 批量更新
                @Override
                public Void call() throws Exception {
                    Iterator<ChatMsgObj> msgIterator = messages.iterator();
                    while (msgIterator.hasNext()) {
                        ChatMsgObj tmpMessage = msgIterator.next();

                        // Read before the update branch replaces localId with the stored row's
                        // value, because temp-cache removal needs the incoming localId.
                        long tmpMessageLocalId = tmpMessage.localId;
                        // Runs before both the insert and update paths, so a templateCode "12"
                        // message always has loadingState 1 when it is stored, even if the stored
                        // row had another value.
                        processerVoiceMessage(tmpMessage);
                        ChatMsgObj dbMessage = dao.queryForId(tmpMessage.clientMsgId);
                        // Each message goes one of three ways: absent from the table and not
                        // update-only means insert, present and not create-only means update, and
                        // anything else (absent but update-only, or present but create-only) is
                        // dropped.
                        if (dbMessage == null && !tmpMessage.isOnlyUpdate()) {
                            int count = dao.create(tmpMessage);
                            //count==1的话说明插入成功了, 插入成功后再把未读数加上
                            if (count == 1 && tmpMessage.countAsUnread) {
                                unreadNum[0]++;
                            }
                            if (count == 1) {
                                unreadNum[1]++;
                                saveMessage[0] = tmpMessage;
                            }
                        } else if (dbMessage != null && !tmpMessage.isOnlyCreate()) { // 已存在则更新

                            // Keeps the stored localId so that paging by localId still places the
                            // message where it was.
                            tmpMessage.localId = dbMessage.localId; // 恢复localId
                            if (tmpMessage.keepTime()) {
                                // 保留原有创建时间
                                tmpMessage.createTime = dbMessage.createTime;
                            }
                            dao.update(tmpMessage);
                        } else { // 消息丢弃
                            // This removes the message from the caller's list, so the list must be
                            // modifiable, and later messages.size() counts only kept messages.
                            msgIterator.remove(); // 要从外层列表也移除
                            SocialLogger.info("cm", "saveMessages:丢弃消息 " + tmpMessage.msgOptType + " - " + tmpMessage.clientMsgId);
                        }

                        // 需特殊缓存的消息，记录其原localId以移除临时缓存
                        if (chatService != null && chatService.shouldSpecialCacheMsg(tmpMessage.templateCode, "1", tmpMessage.msgOptType)) {
                            cacheableLocalIds.add(tmpMessageLocalId);
                        }
                    }
                    return null;
                }
            });

            // Runs only after the whole batch has finished without an exception.
            if (chatService != null && !cacheableLocalIds.isEmpty()) {
                chatService.removeMsgTempCache(cacheableLocalIds);
            }

            if (padDelete) {
                // A per-message notification goes out only when exactly one row was inserted and
                // nothing else remains in the list. Example: one insert plus one discard leaves
                // size 1 and notifies that message; one insert plus one update leaves size 2 and
                // sends the table-wide notice.
                if (unreadNum[1] == 1 && saveMessage[0] != null && messages.size() == 1) {
                    ChatMsgObj message = saveMessage[0];
                    notificationService.notifyChange("chatmsgdb", tableName, message.clientMsgId, "clientMsgId", 1, message);
                } else {
                    notificationService.notifyChange("chatmsgdb", tableName, null, null, 1, null);
                }
            }

            SocialLogger.info("cm", "saveMessages:更新群消息done" + unreadNum[0] + "-" + unreadNum[1]);
        } catch (Exception e) {
            unreadNum[0] = -1;
            SocialLogger.error("cm", e);
        }

        return unreadNum[0];
    }

    private void processerVoiceMessage(ChatMsgObj message) {
        if (message == null) return;
        if ("12".equals(message.templateCode)) {
            message.loadingState = 1;
        }
    }

    /**
     * Inserts without checking for an existing row or setting loadingState. A clashing id makes
     * create throw, which is logged and returns false.
     */
    public boolean saveSingleMessage(ChatMsgObj message, boolean padUpdates) {
        boolean result = false;

        if (dao == null) {
            SocialLogger.error("cm", "saveSingleMessage:单聊消息库未初始化");
            return result;
        }

        try {

            dao.create(message);
            result = true;

            if (padUpdates) {
                notificationService.notifyChange("chatmsgdb", tableName, message.clientMsgId, "clientMsgId", 1, message);
            }

            SocialLogger.info("cm", "saveSingleMessage:新建群上行消息" + message.clientMsgId);
        } catch (Exception e) {
            SocialLogger.error("cm", e);
        }
        return result;
    }


    /**
     * 删除所有群消息数据
     */
    public void deleteAllMsgs() {
        if (dao == null) {
            SocialLogger.error("cm", "deleteAllMsgs:单聊消息库未初始化");
            return;
        }
        try {
            // The index is removed before the rows, and the media cache is cleared last. If the
            // cache service call fails, the rows are already deleted and the notification already
            // sent.
            dbHelper.deleteIndex(tableName, null);
            DeleteBuilder deleteBuilder = dao.deleteBuilder();
            deleteBuilder.delete();
            notificationService.notifyChange("chatmsgdb", tableName, null, null, 1, null);

            //delete cache
            MultimediaCacheService multimediaCacheService = (MultimediaCacheService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(
                    MultimediaCacheService.class.getName());
            APCacheParams deleteParams = new APCacheParams();
            deleteParams.skipLock = false;
            deleteParams.businessId = MultiCleanTag.generateId("2", peerId);
            multimediaCacheService.deleteCache(deleteParams, null);

            SocialLogger.info("cm", "deleteAllMsgs:删除所有群消息" + tableName);
        } catch (Exception e) {
            SocialLogger.error("cm", e);
        }
    }


    /**
     * 根据id删除群消息
     *
     * @return 删除消息的条数
     */
    public int deleteMessagesById(String localId) {
        int result = 0;

        if (dao == null) {
            return result;
        }
        try {
            result = dao.deleteById(localId);
            notificationService.notifyChange("chatmsgdb", tableName, null, null, 2, null);
        } catch (Exception e) {
            SocialLogger.error("cm", e);
        }

        return result;
    }

    /**
     * 批量删除相关群消息
     *
     * @return 删除消息的条数
     */
    public int deleteBatchMessage(List<String> localIds) {
        int result = 0;

        if (dao == null) {
            return result;
        }

        try {
            result = dao.deleteIds(localIds);
            // Only a single deletion carries its id and the "del" payload. Larger batches send a
            // table-wide notification.
            if (localIds.size() == 1) {
                notificationService.notifyChange("chatmsgdb", tableName, localIds.get(0), null, 2, "del");
            } else {
                notificationService.notifyChange("chatmsgdb", tableName, null, null, 2, null);
            }
        } catch (Exception e) {
            SocialLogger.error("cm", e);
        }

        return result;
    }

    /**
     * 删除单条群消息
     *
     * @return 是否删除成功
     */
    public boolean deleteMessage(ChatMsgObj message, boolean padDelete) {
        boolean result = false;

        if (dao == null) {
            SocialLogger.error("cm", "deleteMessage:单聊消息库未初始化");
            return result;
        }
        try {
            dao.delete(message); // 删除或重发时的删除
            result = true;

            if (padDelete) {
                notificationService.notifyChange("chatmsgdb", tableName, message.clientMsgId, "clientMsgId", 2, null);
            }
            SocialLogger.info("cm", "deleteMessage:群消息删除或重发删除 " + message.clientMsgId);
            result = true;
        } catch (Exception e) {
            SocialLogger.error("cm", e);
        }

        return result;
    }




    /**
     * 查询当前的多媒体消息
     *
     * @return
     */
    /** A page of the chat: up to pageSize messages older than fromId, oldest first. */
    public List<ChatMsgObj> queryPreviousMsg(long fromId, int pageSize) {
        List<ChatMsgObj> messageList = new ArrayList<ChatMsgObj>();
        if (dao == null) {
            SocialLogger.error("cm", "queryPreviousMsg:单聊消息库未初始化");
            return messageList;
        }
        try {
            QueryBuilder<ChatMsgObj, String> queryBuilder = dao.queryBuilder();
            queryBuilder.orderBy("localId", false).limit(Long.valueOf(pageSize)).where().lt("localId", fromId);
            List<ChatMsgObj> rows = queryBuilder.query();
            for (int i = rows.size() - 1; i >= 0; i--) {
                messageList.add(rows.get(i));
            }
        } catch (Exception e) {
            SocialLogger.error("cm", e);
        }
        return messageList;
    }

    public List<MultiMediaMessageInfo> getAllMultiMediaMsgInfo() {
        List<MultiMediaMessageInfo> result = new ArrayList<>();

        if (dao == null) {
            SocialLogger.error("cm", "getAllMultiMediaMsgInfo:单聊消息库未初始化");
            return result;
        }
        CloseableWrappedIterable<ChatMsgObj> wrappedIterable = null;
        try {
            // The four templateCode values are joined with or, so a row matching any one of them
            // is returned.
            PreparedQuery<ChatMsgObj> preparedQuery = dao.queryBuilder().selectColumns("templateData").selectColumns("templateCode").selectColumns("clientMsgId").selectColumns("side").selectColumns("createTime").where().eq("templateCode", "14")
                    .or().eq("templateCode", "19")
                    .or().eq("templateCode", "25")
                    .or().eq("templateCode", "20").prepare();
            wrappedIterable = dao.getWrappedIterable(preparedQuery);
            Iterator<ChatMsgObj> iterator = wrappedIterable.iterator();
            while (iterator.hasNext()) {
                ChatMsgObj chatMsgObj = iterator.next();
                if (!TextUtils.isEmpty(chatMsgObj.templateData)) {
                    MultiMediaMessageInfo info = JSONObject.parseObject(chatMsgObj.templateData, MultiMediaMessageInfo.class);
                    info.setClientMsgId(chatMsgObj.clientMsgId);
                    info.setSide(chatMsgObj.side);
                    info.setCreateTime(chatMsgObj.createTime);
                    info.setTemplateCode(chatMsgObj.templateCode);
                    result.add(info);
                }
            }
        } catch (Exception e) {
            SocialLogger.error("cm", e);
        } finally {
            if (dbHelper != null) {
                dbHelper.closeIterable(wrappedIterable);
            }
        }
        SocialLogger.info("cm", "getAllMultiMediaMsgInfo:查到群图片" + (result.size()));
        return result;
    }


    /**
     * Looks up by the dao's id. Returns null when the row is absent, the table is not open, or the
     * query throws.
     */
    public ChatMsgObj queryMessage(String clientMsgId) {
        ChatMsgObj result = null;

        if (dao == null) {
            SocialLogger.error("cm", "queryMessage:单聊消息库未初始化");
            return result;
        }

        try {
            result = dao.queryForId(clientMsgId);
        } catch (SQLException e) {
            SocialLogger.error("cm", e);
        }

        return result;
    }

    /**
     * The given ids are matched against clientMsgId. Only localId, bizMemo and createTime are
     * filled in on the returned objects.
     */
    public List<ChatMsgObj> queryMessagesByRowids(List<String> rowids) {
        List<ChatMsgObj> result = new ArrayList<ChatMsgObj>();
        if (dao == null) {
            SocialLogger.error("cm", "queryMessagesByRowids:单聊消息库未初始化");
            return result;
        }
        CloseableWrappedIterable<ChatMsgObj> wrappedIterable = null;
        try {
            PreparedQuery<ChatMsgObj> query = dao.queryBuilder().selectColumns("localId", "bizMemo", "createTime")
                    .where().in("clientMsgId", rowids).prepare();
            wrappedIterable = dao.getWrappedIterable(query);
            for (ChatMsgObj msg : wrappedIterable) {
                result.add(msg);
            }
        } catch (Exception e) {
            SocialLogger.error("cm", e);
        } finally {
            dbHelper.closeIterable(wrappedIterable);
        }
        return result;
    }

}
