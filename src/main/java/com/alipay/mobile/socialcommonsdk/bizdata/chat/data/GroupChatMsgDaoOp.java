/*
 * Reads and writes one group's chat messages in its own ORMLite table, named "group_chat_" plus
 * the peer id, inside the per-login encrypted chat database. The constructor resolves the helper
 * and DAO and looks up the notification and chat services. If no helper is found, the DAO stays
 * null and every data method returns early, giving null, false, 0, -1 or an empty list without
 * touching the database. Most write methods follow a database change with a
 * DataSetNotificationService.notifyChange call under "chatmsgdb" and the table name, aimed at one
 * clientMsgId or at the whole table, when the caller asks for it. Iterator-based queries close
 * their ORMLite wrapped iterable through the helper in a finally block.
 */
package com.alipay.mobile.socialcommonsdk.bizdata.chat.data;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaCacheService;
import com.alipay.android.phone.mobilecommon.multimedia.api.cache.APCacheParams;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.personalbase.service.DataSetNotificationService;
import com.alipay.mobile.personalbase.service.SocialSdkChatService;
import com.alipay.mobile.personalbase.util.MultiCleanTag;
import com.alipay.mobile.socialcommonsdk.bizdata.DaoOpBase;
import com.alipay.mobile.socialcommonsdk.bizdata.UserIndependentCache;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.db.ChatEncryptOrmliteHelper;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.ChatMsgObj;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.GroupChatMsgObj;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.ImageMsgInfo;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.MultiMediaMessageInfo;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.data.AliAccountDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.data.ContactDataRelationDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.model.DataRelation;
import com.j256.ormlite.dao.CloseableWrappedIterable;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

public class GroupChatMsgDaoOp implements DaoOpBase {
    /**
     * Names the ORMLite table and is also the key passed with every change notification, so
     * listeners can tell which group's table changed.
     */
    private final String tableName;
    private final ChatEncryptOrmliteHelper dbHelper;
    private final SocialSdkChatService chatService;
    private final DataSetNotificationService notificationService;
    /**
     * Group id used to build the multimedia cache business id when all messages are deleted; the
     * table name already embeds it.
     */
    private String peerId;
    /**
     * Stays null when the helper is missing, and every data method checks it first. A non-null
     * value implies dbHelper is non-null, because it is only assigned inside that check.
     */
    private Dao<GroupChatMsgObj, String> dao;

    public GroupChatMsgDaoOp(String loginId, String peerId) {
        SocialLogger.info("cm", "GroupChatMsgDaoOp开始创建，登录用户" + loginId + "对方id" + peerId);
        dbHelper = ChatEncryptOrmliteHelper.getInstance(loginId);
        tableName = "group_chat_" + peerId;
        this.peerId = peerId;
        if (dbHelper != null) {
            dao = dbHelper.getDbDao(GroupChatMsgObj.class, tableName);
        }
        // Both services are looked up by interface name on each construction; chatService is
        // null-checked before use in saveMessages.
        notificationService = (DataSetNotificationService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(DataSetNotificationService.class.getName());
        chatService = (SocialSdkChatService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(SocialSdkChatService.class.getName());
        SocialLogger.info("cm", "GroupChatMsgDaoOp创建完成" + peerId);
    }

    @Override
    public boolean checkIsGood() {
        // Callers can test this before other calls; false means every data method below will
        // return early.
        return dbHelper != null && dao != null;
    }

    /**
     * 查询其中最新一条消息
     *
     * @return
     */
    public GroupChatMsgObj queryLastRecentMessage() {
        GroupChatMsgObj result = null;

        if (dao == null) {
            SocialLogger.error("cm", "queryLastRecentMessage:群消息库未初始化");
            return result;
        }

        CloseableWrappedIterable wrappedIterable = null;
        try {
            QueryBuilder<GroupChatMsgObj, String> queryBuilder = dao.queryBuilder();
            // Rows are sorted newest first by localId and limited to one, so the first row is the
            // latest message flagged recent. The loop with break just takes that row and leaves
            // null when none matches.
            PreparedQuery preparedQuery = queryBuilder.limit(1L).orderBy("localId", false).where().eq("recent", true).prepare();
            wrappedIterable = dao.getWrappedIterable(preparedQuery);
            Iterator<GroupChatMsgObj> iterator = wrappedIterable.iterator();
            while (iterator.hasNext()) {
                result = iterator.next();
                break;
            }
        } catch (Exception e) {
            SocialLogger.error("cm", e);
        } finally {
            // wrappedIterable may still be null here if the query failed before the iterable was
            // created.
            if (dbHelper != null) {
                dbHelper.closeIterable(wrappedIterable);
            }
        }

        return result;
    }

    /**
     * Collects the distinct senders of the newest limitCount messages and resolves them to contact
     * accounts together with their group nicknames. The nickname lookup uses the peerId argument,
     * not the field. Returns null when the DAO is missing, no sender is found or any step throws.
     */
    public HashMap<String, ContactAccount> queryGroupAccount(String peerId, int limitCount) {
        HashMap<String, ContactAccount> result = null;

        if (dao == null) {
            SocialLogger.error("cm", "queryGroupAccount:群消息库未初始化");
            return result;
        }

        Set<String> memberIds = new HashSet<>();
        CloseableWrappedIterable<GroupChatMsgObj> iterable = null;
        try {
            // Only senderId is loaded, and rows without a sender are excluded by the query. The
            // HashSet folds repeated senders, so ten messages from three people yield three ids.
            PreparedQuery<GroupChatMsgObj> preparedQuery = dao.queryBuilder().selectColumns("senderId").limit(limitCount).orderBy("localId", false).where().isNotNull("senderId").prepare();
            iterable = dao.getWrappedIterable(preparedQuery);
            Iterator<GroupChatMsgObj> iterator = iterable.iterator();
            while (iterator.hasNext()) {
                GroupChatMsgObj message = iterator.next();
                memberIds.add(message.senderId);
            }
            if (!memberIds.isEmpty()) {
                // The same id list feeds both the nickname query and the account query, and the
                // nickname map is passed along with the ids.
                ArrayList<String> idList = new ArrayList<>(memberIds);
                ContactDataRelationDaoOp contactDataRelationDaoOp = UserIndependentCache.getCacheObj(ContactDataRelationDaoOp.class);
                HashMap<String, DataRelation> dataRelationHashMap = contactDataRelationDaoOp.queryGroupNicks(peerId, idList);
                AliAccountDaoOp aliAccountDaoOp = UserIndependentCache.getCacheObj(AliAccountDaoOp.class);
                return aliAccountDaoOp.queryExistingAccounts(idList, false, false, dataRelationHashMap);
            } else {
                SocialLogger.error("cm", "未查询到群" + peerId + "相关人员");
                return null;
            }
        } catch (Exception e) {
            SocialLogger.error("cm", e);
            return null;
        } finally {
            if (dbHelper != null) {
                dbHelper.closeIterable(iterable);
            }
        }
    }

    /**
     * 更新多条群消息
     *
     * @param padUpdates 是否通知数据变更
     */
    public void updateMessages(final List<GroupChatMsgObj> messages, final boolean padUpdates) {
        // A null or empty list is a no-op, and no notification is sent.
        if (messages == null || messages.isEmpty()) {
            return;
        }

        if (dao == null) {
            SocialLogger.error("cm", "updateMessages:群消息库未初始化");
            return;
        }

        // A single message goes through updateSingleMessage, which notifies with that message's
        // clientMsgId. Larger lists are updated in one ORMLite batch followed by a single
        // table-wide type 3 notification.
        if (messages.size() == 1) {
            updateSingleMessage(messages.get(0), padUpdates);
        } else {
            try {
                dao.callBatchTasks(new Callable<Void>() { // 批量更新
                    @Override
                    public Void call() throws Exception {
                        // Each dao.update matches by the message's id. A failure in any update
                        // throws out of the batch, is logged, and skips the notification.
                        for (GroupChatMsgObj message : messages) {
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

    /**
     * Marks every row whose isEggRead is false as read in a single UPDATE. It sends no change
     * notification and only logs errors.
     */
    public void updateEggReaded() {
        if (dao == null) {
            return;
        }
        try {
            UpdateBuilder updateBuilder = dao.updateBuilder();
            updateBuilder.where().eq("isEggRead", false);
            updateBuilder.updateColumnValue("isEggRead", true);
            updateBuilder.update();
        } catch (Exception e) {
            SocialLogger.error("cm", e);
        }

    }

    /**
     * Sets loadingState on the row with this clientMsgId, then notifies type 1 for that id without
     * passing the message object. The notification is skipped only when the update throws.
     */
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
    public boolean updateSingleMessage(GroupChatMsgObj message, boolean padUpdates) {
        // Returns true once dao.update has run without throwing, even if no row matched. The type
        // 3 notification carries the updated message.
        boolean result = false;

        if (dao == null) {
            SocialLogger.error("cm", "updateSingleMessage:群消息库未初始化");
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
    public int saveMessages(final List<GroupChatMsgObj> messages, final boolean padDelete) {
        // Slot 0 counts inserted messages with countAsUnread, and slot 1 counts all inserted
        // messages. Arrays are used because the anonymous Callable can only capture effectively
        // final locals but must still update the counts.
        final int[] unreadNum = {0, 0}; // 未读消息数和存入库的消息数目
        if (dao == null) {
            SocialLogger.error("cm", "saveMessages:群消息库未初始化");
            // The same -1 is also produced by the catch below when anything throws during the
            // save.
            return -1;
        }

        SocialLogger.info("cm", "saveMessages:更新群消息begin");
        // Holds the last message actually inserted, for the targeted notification after the batch.
        final GroupChatMsgObj[] saveMessage = new GroupChatMsgObj[1];

        try {
            // Sized from messages, so a null list throws here and is turned into -1 by the catch.
            final List<Long> cacheableLocalIds = new ArrayList<>(messages.size()); // 可缓存localId列表
            dao.callBatchTasks(new Callable<Void>() { // 批量更新
                @Override
                public Void call() throws Exception {
                    Iterator<GroupChatMsgObj> msgIterator = messages.iterator();
                    while (msgIterator.hasNext()) {
                        GroupChatMsgObj tmpMessage = msgIterator.next();

                        // Captured first because the update branch overwrites localId with the
                        // stored row's value, and the temporary cache must be cleared by the id
                        // the message arrived with.
                        long tmpMessageLocalId = tmpMessage.localId;
                        processerVoiceMessage(tmpMessage);
                        // clientMsgId is the lookup key. If the row is missing and isOnlyUpdate is
                        // false, the message is inserted; if it is found and isOnlyCreate is
                        // false, it is updated; anything else is dropped. For example, a message
                        // with isOnlyUpdate true whose id is not stored yet is dropped.
                        GroupChatMsgObj dbMessage = dao.queryForId(tmpMessage.clientMsgId);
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

                            tmpMessage.localId = dbMessage.localId; // 恢复localId
                            if (tmpMessage.keepTime()) {
                                // 保留原有创建时间
                                tmpMessage.createTime = dbMessage.createTime;
                            }
                            dao.update(tmpMessage);
                        } else { // 消息丢弃
                            // The caller's list is therefore modified and must support
                            // Iterator.remove. Its reduced size is later used to choose the
                            // notification.
                            msgIterator.remove(); // 要从外层列表也移除
                            SocialLogger.info("cm", "saveMessages:丢弃消息 " + tmpMessage.msgOptType + " - " + tmpMessage.clientMsgId);
                        }

                        // 需特殊缓存的消息，记录其原localId以移除临时缓存
                        if (chatService != null && chatService.shouldSpecialCacheMsg(tmpMessage.templateCode, "2", tmpMessage.msgOptType)) {
                            // This check runs for dropped messages as well, and the id recorded is
                            // the pre-save localId captured above.
                            cacheableLocalIds.add(tmpMessageLocalId);
                        }
                    }
                    return null;
                }
            });

            // The temporary cache is cleared once, and only after the whole batch has finished
            // without throwing.
            if (chatService != null && !cacheableLocalIds.isEmpty()) {
                chatService.removeMsgTempCache(cacheableLocalIds);
            }

            if (padDelete) {
                // A targeted notification is sent only when exactly one message was inserted and
                // it is the only message left in the list. For example, two inputs where one is
                // inserted and one dropped leave size 1 and qualify, while one insert plus one
                // update falls back to a table-wide notification.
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

        // Returns the unread count of newly inserted messages only; updated messages never add to
        // it. Counts gathered before an exception are replaced by -1.
        return unreadNum[0];
    }

    /**
     * Sets loadingState to 1 on any message whose templateCode is "12" before it is written; other
     * messages and null are left alone.
     */
    private void processerVoiceMessage(GroupChatMsgObj message) {
        if (message == null) return;
        if ("12".equals(message.templateCode)) {
            message.loadingState = 1;
        }
    }

    /**
     * Inserts without first checking for an existing row, unlike saveMessages; true means create
     * did not throw. With padUpdates, a type 1 notification carries the new message.
     */
    public boolean saveSingleMessage(GroupChatMsgObj message, boolean padUpdates) {
        boolean result = false;

        if (dao == null) {
            SocialLogger.error("cm", "saveSingleMessage:群消息库未初始化");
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
     * 查询fromId之前的一页群消息，按localId从旧到新排列
     *
     * @return
     */
    public List<GroupChatMsgObj> queryPreviousMsg(long fromId, int pageSize, long tillId, int endCnt, final long[] pageInfo, boolean needReadin, boolean loadAll) {
        // The result is built oldest-first by prepending rows that the query returns newest-first.
        // pageInfo must be non-null. Slot 0 becomes 1 when more older messages remain, slot 1
        // receives the localId of the endCnt-th unread message, and slot 2, if present, receives
        // the unread count seen.
        List<GroupChatMsgObj> messageList = new LinkedList<>();

        if (dao == null) {
            SocialLogger.error("cm", "queryPreviousMsg:群消息库未初始化");
            return messageList;
        }

        // Only slot 0 is reset; slot 1 keeps its previous value when fewer than endCnt unread
        // messages are found.
        pageInfo[0] = 0;

        // A first page means the caller gave no bounds (both ids Long.MAX_VALUE) and is not
        // loading everything.
        boolean firstPage = !loadAll && tillId == Long.MAX_VALUE && fromId == Long.MAX_VALUE;
        CloseableWrappedIterable<GroupChatMsgObj> wrappedIterable = null;
        try {
            QueryBuilder<GroupChatMsgObj, String> queryBuilder = dao.queryBuilder();
            if (firstPage || needReadin) {
                // One row more than a page is fetched so the loop can tell whether older messages
                // exist. For example, pageSize 20 on a 30-row table reads 21 rows, keeps 20 and
                // sets pageInfo[0] to 1; on a 20-row table it keeps all 20 and leaves it 0.
                queryBuilder.limit(Long.valueOf(pageSize + 1));
            }

            // Without needReadin or loadAll there is no localId filter, so rows at or above fromId
            // are read too. With either flag, only rows below fromId are read.
            PreparedQuery<GroupChatMsgObj> preparedQuery = !needReadin && !loadAll ? queryBuilder.orderBy("localId", false).prepare() : queryBuilder.orderBy("localId", false).where().lt("localId", fromId).prepare();
            wrappedIterable = dao.getWrappedIterable(preparedQuery);

            Iterator<GroupChatMsgObj> iterator = wrappedIterable.iterator();
            int cnt = 0;
            int unreadCnt = 0; // 未读消息计数
            while (iterator.hasNext()) {
                GroupChatMsgObj msg = iterator.next();
                // Rows at or above fromId never count toward the page and are always kept.
                if (msg.localId >= fromId) {
                    messageList.add(0, msg);
                } else {
                    // Stops once a page is full and the row is below tillId. When loadAll is set,
                    // endCnt unread messages must also have been seen, so the scan keeps going
                    // until both tillId and the unread target are passed.
                    if (cnt >= pageSize && msg.localId < tillId && (unreadCnt >= endCnt || !loadAll)) { // 已取够一页，还有更多消息
                        pageInfo[0] = 1;
                        break;
                    }
                    cnt++;
                    messageList.add(0, msg);
                }
                // Rows at or above fromId are excluded from the unread count. The row that
                // triggers the break above is not counted, because the stop check runs first.
                if (msg.countAsUnread && msg.localId < fromId) {
                    unreadCnt++;
                    // An endCnt of zero or less never records a position.
                    if (unreadCnt == endCnt && endCnt > 0) {
                        pageInfo[1] = msg.localId; // 记录第endCnt条未读消息的localId
                    }
                }
            }
            if (pageInfo.length > 2) {// 多返回一个值，记录未读数
                pageInfo[2] = unreadCnt;
            }
        } catch (Exception e) {
            SocialLogger.error("cm", e);
        } finally {
            if (dbHelper != null) {
                dbHelper.closeIterable(wrappedIterable);
            }
        }

        return messageList;
    }

    /**
     * 删除所有群消息数据
     */
    public void deleteAllMsgs() {
        if (dao == null) {
            SocialLogger.error("cm", "deleteAllMsgs:群消息库未初始化");
            return;
        }
        try {
            // The index is dropped before the rows. dbHelper is non-null here because dao is.
            dbHelper.deleteIndex(tableName, null);
            DeleteBuilder deleteBuilder = dao.deleteBuilder();
            deleteBuilder.delete();
            // The type 1 notification is sent once the rows are gone and before the media cache is
            // cleared. A failure in the cache step is logged after the rows are already deleted
            // and notified.
            notificationService.notifyChange("chatmsgdb", tableName, null, null, 1, null);

            //delete cache
            MultimediaCacheService multimediaCacheService = (MultimediaCacheService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(
                    MultimediaCacheService.class.getName());
            APCacheParams deleteParams = new APCacheParams();
            deleteParams.skipLock = false;
            // The cache business id is built from the group id with tag "2", the same value
            // saveMessages passes to shouldSpecialCacheMsg.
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
        // Deletes by the DAO's String id and, if that call does not throw, sends a table-wide type
        // 2 notification. Returns the rows deleted, which is 0 when nothing matched, the DAO is
        // missing or the call throws.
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
    public int deleteBatchMessages(List<String> localIds) {
        // With exactly one id, the notification names that id and passes "del"; an empty or
        // multi-id list sends a table-wide notification instead.
        int result = 0;

        if (dao == null) {
            return result;
        }

        try {
            result = dao.deleteIds(localIds);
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
    public boolean deleteMessage(GroupChatMsgObj message, boolean padDelete) {
        // Deletes the row matching the message's id; true means no exception was thrown. With
        // padDelete, a type 2 notification is sent for its clientMsgId.
        boolean result = false;

        if (dao == null) {
            SocialLogger.error("cm", "deleteMessage:群消息库未初始化");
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
     * 查询所有群聊图片消息
     *
     * @return
     */
    public List<ImageMsgInfo> queryAllGroupChatPhotoMsgInfo() {
        // Reads four columns of rows with templateCode "14" and turns each non-empty templateData
        // JSON into an ImageMsgInfo, copying clientMsgId, side and createTime from the row. A
        // parse error ends the loop through the catch, so the list holds only the rows converted
        // before it.
        List<ImageMsgInfo> result = new ArrayList<>();

        if (dao == null) {
            SocialLogger.error("cm", "queryAllGroupChatPhotoMsgInfo:群消息库未初始化");
            return result;
        }
        CloseableWrappedIterable<GroupChatMsgObj> wrappedIterable = null;
        try {
            PreparedQuery<GroupChatMsgObj> preparedQuery = dao.queryBuilder().selectColumns("templateData").selectColumns("clientMsgId").selectColumns("side").selectColumns("createTime").where().eq("templateCode", "14").prepare();
            wrappedIterable = dao.getWrappedIterable(preparedQuery);
            Iterator<GroupChatMsgObj> iterator = wrappedIterable.iterator();
            while (iterator.hasNext()) {
                GroupChatMsgObj groupChatMsgObj = iterator.next();
                if (!TextUtils.isEmpty(groupChatMsgObj.templateData)) {
                    ImageMsgInfo imageMsgInfo = JSONObject.parseObject(groupChatMsgObj.templateData, ImageMsgInfo.class);
                    imageMsgInfo.clientMsgId = groupChatMsgObj.clientMsgId;
                    imageMsgInfo.side = groupChatMsgObj.side;
                    imageMsgInfo.createTime = groupChatMsgObj.createTime;
                    result.add(imageMsgInfo);
                }
            }
        } catch (Exception e) {
            SocialLogger.error("cm", e);
        } finally {
            if (dbHelper != null) {
                dbHelper.closeIterable(wrappedIterable);
            }
        }
        SocialLogger.info("cm", "queryAllGroupChatPhotoMsgInfo:查到群图片" + (result.size()));
        return result;
    }


    /**
     * 根据多个clientMsgId查询消息
     *
     * @param clientMsgIds 消息表的本地唯一键IDs
     */
    public List<GroupChatMsgObj> queryMessagesByRowids(List<String> clientMsgIds) {
        // Returns the rows whose clientMsgId is in the list, newest first, with localId, bizMemo,
        // createTime and senderId selected; other columns are not selected. An empty list is
        // returned on any error.
        List<GroupChatMsgObj> messageList = new ArrayList<>();

        if (dao == null) {
            SocialLogger.error("cm", "queryMessagesByRowids:群消息库未初始化");
            return messageList;
        }

        CloseableWrappedIterable<GroupChatMsgObj> wrappedIterable = null;
        try {
            QueryBuilder<GroupChatMsgObj, String> queryBuilder = dao.queryBuilder();
            PreparedQuery<GroupChatMsgObj> preparedQuery = queryBuilder.selectColumns("localId", "bizMemo", "createTime", "senderId").orderBy("localId", false)
                    .where().in("clientMsgId", clientMsgIds).prepare();

            wrappedIterable = dao.getWrappedIterable(preparedQuery);
            Iterator<GroupChatMsgObj> iterator = wrappedIterable.iterator();
            while (iterator.hasNext()) {
                GroupChatMsgObj message = iterator.next();
                messageList.add(message);
            }
        } catch (Exception e) {
            SocialLogger.error("cm", e);
        } finally {
            if (dbHelper != null) {
                dbHelper.closeIterable(wrappedIterable);
            }
        }

        return messageList;
    }

    /**
     * 查询当前的多媒体消息
     *
     * @return
     */
    public List<MultiMediaMessageInfo> getAllMultiMediaMsgInfo() {
        // Follows the same steps as queryAllGroupChatPhotoMsgInfo, but matches four template codes
        // joined by OR. It also copies templateCode into each result so callers can tell the kinds
        // apart.
        List<MultiMediaMessageInfo> result = new ArrayList<>();

        if (dao == null) {
            SocialLogger.error("cm", "getAllMultiMediaMsgInfo:群消息库未初始化");
            return result;
        }
        CloseableWrappedIterable<GroupChatMsgObj> wrappedIterable = null;
        try {
            PreparedQuery<GroupChatMsgObj> preparedQuery = dao.queryBuilder().selectColumns("templateData").selectColumns("templateCode").selectColumns("clientMsgId").selectColumns("side").selectColumns("createTime").where().eq("templateCode", "14")
                    .or().eq("templateCode", "19")
                    .or().eq("templateCode", "25")
                    .or().eq("templateCode", "20").prepare();
            wrappedIterable = dao.getWrappedIterable(preparedQuery);
            Iterator<GroupChatMsgObj> iterator = wrappedIterable.iterator();
            while (iterator.hasNext()) {
                GroupChatMsgObj groupChatMsgObj = iterator.next();
                if (!TextUtils.isEmpty(groupChatMsgObj.templateData)) {
                    MultiMediaMessageInfo info = JSONObject.parseObject(groupChatMsgObj.templateData, MultiMediaMessageInfo.class);
                    info.setClientMsgId(groupChatMsgObj.clientMsgId);
                    info.setSide(groupChatMsgObj.side);
                    info.setCreateTime(groupChatMsgObj.createTime);
                    info.setTemplateCode(groupChatMsgObj.templateCode);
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
     * Exposes the helper, which is null when getInstance returned none for the login.
     */
    public ChatEncryptOrmliteHelper getDbHelper() {
        return dbHelper;
    }

    /**
     * Looks up the row by clientMsgId as the DAO id. Returns null when the row is absent, the DAO
     * is missing or the query throws.
     */
    public GroupChatMsgObj queryMessage(String clientMsgId) {
        GroupChatMsgObj result = null;

        if (dao == null) {
            SocialLogger.error("cm", "queryMessage:群消息库未初始化");
            return result;
        }

        try {
            result = dao.queryForId(clientMsgId);
        } catch (SQLException e) {
            SocialLogger.error("cm", e);
        }

        return result;
    }

}
