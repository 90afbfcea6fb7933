/*
 * Stores, reads and deletes chat messages of one discussion conversation in its own encrypted
 * ORMLite table, named "discussion_chat_" plus the conversation id and opened through a helper
 * obtained per owner. Every data method first checks the DAO; if it is null it logs and returns an
 * empty list, 0, false or null, and most database exceptions are logged and swallowed in the same
 * way. Most writes are followed by a DataSetNotificationService.notifyChange on the
 * "discussionchatdb" channel for this table, carrying either one clientMsgId or null ids for a
 * table-wide change. Query methods stream rows through a CloseableWrappedIterable that the helper
 * closes in a finally block.
 */
package com.alipay.mobile.socialcommonsdk.bizdata.chat.data;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.personalbase.service.DataSetNotificationService;
import com.alipay.mobile.socialcommonsdk.bizdata.DaoOpBase;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.db.DiscussionChatEncryptOrmliteHelper;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.ChatMsgObj;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.GroupChatMsgObj;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.ImageMsgInfo;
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
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * 讨论组聊天用的
 */
public class DiscussionChatMsgDaoOp implements DaoOpBase{
    /**
     * Not final: it stays null when the helper is null or getDbDao returns nothing, and every
     * method checks it before use.
     */
    private Dao<GroupChatMsgObj, String> groupMsgDao;
    private final DiscussionChatEncryptOrmliteHelper encryptHelper;
    private final DataSetNotificationService notifyService;
    /**
     * One table per conversation; the same name is passed to every notifyChange call so listeners
     * can tell which conversation changed.
     */
    private final String tableName;
    
    public DiscussionChatMsgDaoOp(String ownerId, String conversationId) {
        SocialLogger.info("cm", "DiscussionChatMsgDaoOp开始创建,当前登录用户"+ownerId+"对方id"+conversationId);
        encryptHelper = DiscussionChatEncryptOrmliteHelper.getInstance(ownerId);
        tableName = "discussion_chat_" + conversationId;
        // Without a helper the DAO is never opened, so checkIsGood reports false and every later
        // call takes its not-initialised branch.
        if(encryptHelper != null){
            groupMsgDao = encryptHelper.getDbDao(GroupChatMsgObj.class,tableName);
        }
        // Looked up once; the methods call it without a null check, so a missing service makes the
        // notify step throw after the database work has finished.
        notifyService = (DataSetNotificationService) AlipayApplication.getInstance()
                .getMicroApplicationContext().findServiceByInterface(DataSetNotificationService.class.getName());
        SocialLogger.info("cm", "DiscussionChatMsgDaoOp创建"+conversationId);
    }
    
    @Override
    public boolean checkIsGood() {
        // Both must exist: queries need the DAO to run and the helper to close their iterables.
        if (encryptHelper == null || groupMsgDao == null) {
            return false;
        }
        return true;
    }
    
    public void deleteAllMsgs(){
        if(groupMsgDao == null){
            SocialLogger.error("cm", "deleteAllMsgs:讨论组消息库未初始化");
            return;
        }
        try{
            // The builder has no where clause, so it removes every row of this conversation's
            // table.
            DeleteBuilder<GroupChatMsgObj,String> deleteBuilder = groupMsgDao.deleteBuilder();                    
            deleteBuilder.delete();
            notifyService.notifyChange("discussionchatdb", tableName, null, null,  1,null);
            SocialLogger.info("cm", "deleteAllMsgs:删除所有讨论组消息"+tableName);
        }catch (SQLException e) {
            SocialLogger.error("cm", e);
        }        
    }

    /**
     * Returns the row count from deleteIds, taking the clientMsgIds as DAO ids. A single-id list
     * gets a notification naming that id with the "del" extra; an empty or longer list gets a
     * table-wide notification.
     */
    public int deleteBatchMsg(List<String> clientMsgIds) {
        int result = 0;
        if (groupMsgDao != null) {
            try {
                result = groupMsgDao.deleteIds(clientMsgIds);
                // The branch depends on the input size, not on the rows deleted, so a one-id list
                // notifies with that id even when no row matched.
                if (clientMsgIds.size() == 1) {
                    notifyService.notifyChange("discussionchatdb", tableName, clientMsgIds.get(0), null, 2, "del");
                } else {
                    notifyService.notifyChange("discussionchatdb", tableName, null, null, 2, null);
                }
            } catch (Exception e) {
                SocialLogger.error("cm", e);
            }
        }
        return result;
    }

    /**
     * Deletes by the entity's id and ignores the count, so true means only that delete did not
     * throw, even if nothing matched.
     */
    public boolean deleteMessage(GroupChatMsgObj msg, boolean needNotify) {
        boolean taskResult = false;
        if(groupMsgDao == null){
            SocialLogger.error("cm", "deleteMessage:讨论组消息库未初始化");
            return taskResult;
        }
        try{
            groupMsgDao.delete(msg);
            taskResult = true;
            if(needNotify){
                notifyService.notifyChange("discussionchatdb", tableName, msg.clientMsgId, "clientMsgId",  2,null);
            }
            SocialLogger.info("cm", "deleteMessage:讨论组消息删除或重发删除 "+msg.clientMsgId);
            taskResult = true;
        }catch(Exception e){
            SocialLogger.error("cm", e);
        }        
        return taskResult;
    }

    /**
     * Returns 0 or 1 rows deleted, but sends the table-wide notification in both cases.
     */
    public int deleteMessagesById(String clientMsgId) {
        int result = 0;
        if (groupMsgDao != null) {
            try {
                result = groupMsgDao.deleteById(clientMsgId);
                notifyService.notifyChange("discussionchatdb", tableName, null, null, 2, null);
            } catch (Exception e) {
                SocialLogger.error("cm", e);
            }
        }
        return result;
    }
    
    /**
     * Collects rows whose templateCode is any of the four listed values and turns each row's
     * templateData JSON into a MultiMediaMessageInfo with the row's id, side, time and code copied
     * on.
     */
    public List<MultiMediaMessageInfo> getAllMultiMediaMsgInfo() {
        List<MultiMediaMessageInfo> results = new ArrayList<MultiMediaMessageInfo>();
        if(groupMsgDao == null){
            SocialLogger.error("cm", "getAllMultiMediaMsgInfo:讨论组消息库未初始化");
            return results;
        }
        CloseableWrappedIterable<GroupChatMsgObj> wrappedIterable = null;
        try{
            // Only these five columns are loaded, so any other field on the row objects keeps its
            // default value.
            PreparedQuery<GroupChatMsgObj> query = groupMsgDao.queryBuilder().selectColumns("templateData")
                .selectColumns("templateCode").selectColumns("clientMsgId")
                    .selectColumns("side").selectColumns("createTime")
                    .where().eq("templateCode", "14").  
                        or().eq("templateCode","19").
                        or().eq("templateCode", "25").
                        or().eq("templateCode", "20").prepare();
            wrappedIterable = groupMsgDao.getWrappedIterable(query);
            
            MultiMediaMessageInfo msgInfo = null;
            for(GroupChatMsgObj msg:wrappedIterable){
                // Rows with null or empty templateData are skipped rather than parsed.
                if(TextUtils.isEmpty(msg.templateData)){
                    continue;
                }
                
                // A parse failure jumps to the catch, so the list returned then holds only the
                // rows handled before the bad one.
                msgInfo = JSONObject.parseObject(msg.templateData, MultiMediaMessageInfo.class);
                msgInfo.setClientMsgId(msg.clientMsgId);
                msgInfo.setSide(msg.side);
                msgInfo.setCreateTime(msg.createTime);
                msgInfo.setTemplateCode(msg.templateCode);
                results.add(msgInfo);
            }
        }catch(Exception e){
            SocialLogger.error("cm", e);
        }finally{
            // Runs even when the query failed to build; in that case wrappedIterable is still null
            // when it is handed to closeIterable.
            encryptHelper.closeIterable(wrappedIterable);
        }
        SocialLogger.info("cm", "getAllMultiMediaMsgInfo:查到讨论组图片"+results.size());
        return results;
    }
    
    public DiscussionChatEncryptOrmliteHelper getDbHelper(){
        return encryptHelper;
    }
    
    /**
     * Same streaming pattern as getAllMultiMediaMsgInfo, but filters on templateCode "14" alone
     * and writes the copied fields straight onto ImageMsgInfo.
     */
    public List<ImageMsgInfo> queryAllGroupChatPhotoMsgInfo() {
        List<ImageMsgInfo> allPhotoList = new ArrayList<ImageMsgInfo>();
        if(groupMsgDao == null){
            SocialLogger.error("cm", "queryAllGroupChatPhotoMsgInfo:讨论组消息库未初始化");
            return allPhotoList;
        }
        
        CloseableWrappedIterable<GroupChatMsgObj> wrappedIterable = null;
        try{
            // templateCode is not selected here, so it is left unset on the loaded rows.
            PreparedQuery<GroupChatMsgObj> query = groupMsgDao.queryBuilder().selectColumns("templateData")
                .selectColumns("clientMsgId")
                    .selectColumns("side").selectColumns("createTime")
                    .where().eq("templateCode", "14").prepare(); 
            wrappedIterable = groupMsgDao.getWrappedIterable(query);
            
            ImageMsgInfo imageMsgInfo = null;
            for(GroupChatMsgObj msg:wrappedIterable){
                if(TextUtils.isEmpty(msg.templateData)){
                    continue;
                }
                
                imageMsgInfo = JSONObject.parseObject(msg.templateData, ImageMsgInfo.class);
                imageMsgInfo.clientMsgId = msg.clientMsgId;
                imageMsgInfo.side = msg.side;
                imageMsgInfo.createTime = msg.createTime;
                allPhotoList.add(imageMsgInfo);
            }
        }catch(Exception e){
            SocialLogger.error("cm", e);
        }finally{
            encryptHelper.closeIterable(wrappedIterable);
        }
        SocialLogger.info("cm", "queryAllGroupChatPhotoMsgInfo:查到讨论组图片"+allPhotoList.size());
        
        return allPhotoList;
    }
    
    /**
     * Finds the row with the highest localId among those flagged recent, or returns null when none
     * are flagged or the query fails.
     */
    public GroupChatMsgObj queryLastRecentMessage() {
        GroupChatMsgObj result = null;
        if(groupMsgDao == null){
            SocialLogger.error("cm", "queryLastRecentMessage:讨论组消息库未初始化");
            return result;
        }
        CloseableWrappedIterable<GroupChatMsgObj> wrappedIterable = null;
        try {
            // Descending order plus limit 1 means the iterator yields at most one row, so the
            // while loop leaves result as that row.
            PreparedQuery<GroupChatMsgObj> query = groupMsgDao
                    .queryBuilder()
                    .limit(Long.valueOf(1))
                    .orderBy("localId", false).where()
                    .eq("recent", true).prepare();
            wrappedIterable = groupMsgDao.getWrappedIterable(query);
            Iterator<GroupChatMsgObj> iterator = wrappedIterable.iterator();
            while (iterator.hasNext()) {
                result = iterator.next();
            }
        } catch (Exception e) {
            SocialLogger.error("cm", e);
        } finally {
            // Guards the helper as well, unlike the other query methods.
            if (encryptHelper != null) {
                encryptHelper.closeIterable(wrappedIterable);
            }
        }
        return result;
    }
    
    public GroupChatMsgObj queryMessage(String clientMsgId) {
        if(groupMsgDao == null){
            SocialLogger.error("cm", "queryMessage:讨论组消息库未初始化");
            return null;
        }
        try{
            // The DAO's String id is the clientMsgId, so this is a primary-key lookup; it returns
            // null when no row has that id.
            GroupChatMsgObj result =  groupMsgDao.queryForId(clientMsgId);
            return result;
        }catch(SQLException e){
            SocialLogger.error("cm", e);
        }
        return null;
    }
    
    /**
     * The given ids are matched against the clientMsgId column with an IN clause; only localId,
     * bizMemo and createTime are filled on the returned rows.
     */
    public List<GroupChatMsgObj> queryMessagesByRowids(List<String> rowids) {
        List<GroupChatMsgObj> result = new ArrayList<GroupChatMsgObj>();
        if(groupMsgDao == null){
            SocialLogger.error("cm", "queryMessagesByRowids:讨论组消息库未初始化");
            return result;
        }
        CloseableWrappedIterable<GroupChatMsgObj> wrappedIterable = null;
        try{
            PreparedQuery<GroupChatMsgObj> query = groupMsgDao.queryBuilder().selectColumns("localId","bizMemo","createTime")
                                                              .where().in("clientMsgId", rowids).prepare();
            wrappedIterable = groupMsgDao.getWrappedIterable(query);
            
            for(GroupChatMsgObj msg:wrappedIterable){
                result.add(msg);
            }
        }catch(Exception e){
            SocialLogger.error("cm", e);
        }finally{
            encryptHelper.closeIterable(wrappedIterable);
        }
        
        return result;
    }
    
    /**
     * Builds one page of the timeline in ascending localId order, walking rows from newest to
     * oldest. Rows at or above sortWeight are always kept; older rows are kept while the page
     * quota maxTimeLineCount lasts, while they are at or above maxVisibleSort, or, when
     * ignoreUnReadID is set, while fewer than maxUnReadCount unread rows have been counted.
     * returnParams must have at least two slots: [0] becomes 1 when an older row is left out, [1]
     * gets a localId when the unread quota is reached, and [2], if present, gets the unread count.
     */
    public List<GroupChatMsgObj> queryPreviousMsg(long sortWeight, int maxTimeLineCount, long maxVisibleSort, int maxUnReadCount, long[] returnParams, boolean atStart,boolean ignoreUnReadID) {
        List<GroupChatMsgObj> results = new LinkedList<GroupChatMsgObj>();
        if(groupMsgDao == null){
            SocialLogger.error("cm", "queryPreviousMsg:群消息库未初始化");
            return results;
        }
        
        // Reset first so an empty result or an early exception reads as no more older rows; slot 1
        // is not reset and keeps whatever the caller put there.
        returnParams[0] = 0;
        // True only for the newest screen: both bounds at Long.MAX_VALUE and unread ids not
        // ignored.
        boolean atFinalScreen = (!ignoreUnReadID) && maxVisibleSort == Long.MAX_VALUE && sortWeight == Long.MAX_VALUE;
        CloseableWrappedIterable<GroupChatMsgObj> wrappedIterable = null;
        try{
            QueryBuilder<GroupChatMsgObj,String> queryBuilder = groupMsgDao.queryBuilder();
            if (atFinalScreen || atStart) {
                // One row past the page size is fetched so the loop can see that older rows exist
                // and set returnParams[0]; for example a page of 20 fetches 21 rows.
                queryBuilder.limit(Long.valueOf(maxTimeLineCount + 1));
            }
            // With atStart or ignoreUnReadID, only rows strictly below sortWeight are read;
            // otherwise every row is read newest first with no filter, so rows at or above
            // sortWeight fall into the always-keep branch below.
            PreparedQuery<GroupChatMsgObj> query = atStart || ignoreUnReadID ? 
                queryBuilder.orderBy("localId", false).where().lt("localId", sortWeight).prepare() :
                queryBuilder.orderBy("localId", false).prepare();
            wrappedIterable = groupMsgDao.getWrappedIterable(query);
            
            Iterator<GroupChatMsgObj> iterator = wrappedIterable.iterator();
            long nextUnReadSort = 0;
            int unReadMsgCount = 0;
            GroupChatMsgObj msg = null;
            int limitedCount = 0;
            while (iterator.hasNext()) {
                msg = iterator.next();
                if (msg.localId >= sortWeight) {
                    // Prepending to the LinkedList turns the descending scan into an ascending
                    // result without a sort.
                    results.add(0, msg);
                } else {
                    // Trace with sortWeight 100, maxTimeLineCount 2, maxVisibleSort
                    // Long.MAX_VALUE, ignoreUnReadID false and atStart true: the query reads 99,
                    // 98, 97; 99 and 98 fill the quota, 97 fails every test, so the result is [98,
                    // 99] and returnParams[0] is 1.
                    if (limitedCount < maxTimeLineCount || msg.localId >= maxVisibleSort
                            || (unReadMsgCount < maxUnReadCount && ignoreUnReadID)) {
                        results.add(0, msg);
                        limitedCount++;
                    } else {
                        // Stops at the first row that fails, so no older row is read after it.
                        returnParams[0] = 1;
                        break;
                    }
                }
                // Only rows marked countAsUnread are counted, and the count rises after the keep
                // test, so that test sees only unread rows already passed.
                if (!msg.countAsUnread) {
                    continue;
                }
                if (msg.localId < sortWeight) {
                    unReadMsgCount++;
                    // Records the localId of the maxUnReadCount-th unread row below sortWeight;
                    // with maxUnReadCount 3 it is the third such row met in newest-first order. A
                    // quota of 0 never records one.
                    if (unReadMsgCount == maxUnReadCount && maxUnReadCount > 0) {
                        nextUnReadSort = msg.localId;
                        returnParams[1] = nextUnReadSort;
                    }
                }
            }
            // The unread total is reported only to callers that pass a third slot.
            if (returnParams.length > 2) {
                returnParams[2] = unReadMsgCount;
            }
        }catch(Exception e){
            SocialLogger.error("cm", e);
        }finally{
            if(encryptHelper != null){
                encryptHelper.closeIterable(wrappedIterable);
            }
        }
        return results;
    }
    
    /**
     * Upserts a batch inside one callBatchTasks call: rows with a new clientMsgId are created, and
     * existing rows are overwritten while keeping their stored localId. Returns how many created
     * rows count as unread; one notification naming the last created message is sent only when at
     * least one row was created.
     */
    public int saveHistoryMessages(final List<GroupChatMsgObj> models) {
        // Slot 0 counts created rows that count as unread and slot 1 counts every created row;
        // arrays let the anonymous Callable update values the outer method reads afterwards.
        int[] arrayOfInt = { 0, 0 };
        if(groupMsgDao == null){
            SocialLogger.error("cm", "saveMessages:讨论组消息库未初始化");
            return arrayOfInt[0];
        }
        try{
            // Holds the most recently created message, which is the only one named in the
            // notification.
            final GroupChatMsgObj[] arrayOfChatMsgObj = new GroupChatMsgObj[1];
            groupMsgDao.callBatchTasks(new Callable<Void>() {
                public Void call() throws Exception
                {
                    GroupChatMsgObj localChatMsgObj = null;
                    for (GroupChatMsgObj msg : models) {
                        localChatMsgObj = groupMsgDao.queryForId(msg.clientMsgId);
                        if (localChatMsgObj == null) {
                            int i = groupMsgDao.create(msg);
                            if ((i == 1) && msg.countAsUnread)
                            arrayOfInt[0] += 1;
                            if (i == 1) {
                                arrayOfInt[1] += 1L;
                                arrayOfChatMsgObj[0] = msg;
                            }
                        } else {
                            // Copying the stored localId keeps the row's timeline position instead
                            // of the incoming value.
                            msg.localId =localChatMsgObj.localId;
                            // When keepTime is true, the stored creation time wins over the
                            // incoming one.
                            if (msg.keepTime()) {
                                msg.createTime = localChatMsgObj.createTime;
                            }
                            groupMsgDao.update(msg);
                        }
                    }
                    return null;
                }
            });
            if (arrayOfChatMsgObj[0] != null) {
                ChatMsgObj localChatMsgObj = (ChatMsgObj)arrayOfChatMsgObj[0];
                notifyService.notifyChange("discussionchatdb", tableName, localChatMsgObj.clientMsgId, "clientMsgId", 101, localChatMsgObj);
            }
            SocialLogger.info("cm", "saveHistroyMessages:更新讨论组消息" + arrayOfInt[0] + "-" + arrayOfInt[1]);
        }catch(Exception e){
            SocialLogger.error("cm", e);
        }        
        return arrayOfInt[0];
    }
    
    /**
     * Like saveHistoryMessages, but honours each message's only-create and only-update flags and
     * removes messages that neither create nor update from the caller's list, which therefore must
     * support Iterator.remove. After the call, models holds only the messages that were written.
     */
    public int saveMessages(final List<GroupChatMsgObj> models,final boolean needNotify) {
        final int[] arrayOfInt = { 0, 0 };
        if(groupMsgDao == null){
            SocialLogger.error("cm", "saveMessages:讨论组消息库未初始化");
            return arrayOfInt[0];
        }
        try{
            final GroupChatMsgObj[] arrayOfChatMsgObj = new GroupChatMsgObj[1];
            groupMsgDao.callBatchTasks(new Callable<Void>() {
                public Void call() throws Exception
                {
                    GroupChatMsgObj localChatMsgObj = null;
                    Iterator<GroupChatMsgObj> iterator = models.iterator();
                    while (iterator.hasNext()){
                        GroupChatMsgObj msg = iterator.next();
                        // Applied before the lookup, so voice messages get their loading state on
                        // both the create and the update path.
                        processerVoiceMessage(msg);
                        localChatMsgObj = groupMsgDao.queryForId(msg.clientMsgId);
                        // A message marked update-only is never inserted, even when no stored row
                        // exists.
                        if ((localChatMsgObj == null) && !msg.isOnlyUpdate()) {
                            int i = groupMsgDao.create(msg);
                            if ((i == 1) && msg.countAsUnread)
                            arrayOfInt[0] += 1;
                            if ( i == 1) {
                                arrayOfInt[1] += 1L;
                                arrayOfChatMsgObj[0] = msg;
                            }
                        } else if ((localChatMsgObj != null) && !msg.isOnlyCreate()) {
                            msg.localId = localChatMsgObj.localId;
                            if (msg.keepTime()) {
                                msg.createTime = localChatMsgObj.createTime;
                            }
                            groupMsgDao.update(msg);
                        } else {
                            iterator.remove();
                            SocialLogger.info("cm", "saveMessages:丢弃消息 " + msg.msgOptType +" - "+msg.clientMsgId);
                        }
                    }
                    return null;
                }
            });
            if (needNotify) {
                // The targeted notification needs exactly one created row and one message left in
                // the list after removals; for example, two inputs with one dropped and one
                // created qualify. Any other case, even one with no changes, sends the table-wide
                // notification.
                if (arrayOfInt[1] == 1 && arrayOfChatMsgObj[0] != null && models.size() == 1) {
                    ChatMsgObj localChatMsgObj = (ChatMsgObj)arrayOfChatMsgObj[0];
                    notifyService.notifyChange("discussionchatdb", tableName, localChatMsgObj.clientMsgId, "clientMsgId", 1, localChatMsgObj);
                } else {
                    notifyService.notifyChange("discussionchatdb", tableName, null, null, 1, null);
                }
            }
            SocialLogger.info("cm", "saveMessages:更新讨论组消息" + arrayOfInt[0] + "-" + arrayOfInt[1]);
        }catch(Exception e){
            SocialLogger.error("cm", e);
        }
        return arrayOfInt[0];
    }
    
    /**
     * Inserts without checking for an existing row, unlike saveMessages; any exception from create
     * is logged and false is returned.
     */
    public boolean saveSingleMessage(GroupChatMsgObj message,boolean needNotify) {
        boolean taskResult = false;
        if(groupMsgDao == null){
            SocialLogger.error("cm", "saveSingleMessage:讨论组消息库未初始化");
            return taskResult;
        }
        try{
            groupMsgDao.create(message);
            taskResult = true;
            if(needNotify){
                notifyService.notifyChange("discussionchatdb", tableName, message.clientMsgId, "clientMsgId", 1, message);
            }
            SocialLogger.info("cm", "saveSingleMessage:新建讨论组上行消息"+message.clientMsgId);
            taskResult = true;
        }catch(Exception e){
            SocialLogger.error("cm", e);
        }        
        return taskResult;
    }
    
    /**
     * Marks every row whose isEggRead is false as read in one UPDATE statement; nothing is
     * notified, and a null DAO returns silently.
     */
    public void updateEggReaded() {
        if(groupMsgDao == null){
            return;
        }
        try{
            UpdateBuilder<GroupChatMsgObj,String> updateBuilder = groupMsgDao.updateBuilder();
            updateBuilder.where().eq("isEggRead", false);
            updateBuilder.updateColumnValue("isEggRead", true);
            updateBuilder.update();
        }catch(Exception e){
            SocialLogger.error("cm", e);
        }        
    }
    
    /**
     * A single message goes to updateSingleMessage so listeners get its id and object; larger
     * lists are updated in one batch followed by one table-wide notification.
     */
    public void updateMessages(final List<GroupChatMsgObj> models,final boolean needNotify) {
        if(models == null || models.isEmpty()){
            return;
        }
        if(groupMsgDao == null){
            SocialLogger.error("cm", "updateMessages:讨论组消息库未初始化");
            return;
        }
        if(models.size() == 1){
            updateSingleMessage(models.get(0),needNotify);
            return;
        }
        try{
            groupMsgDao.callBatchTasks(new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    for (GroupChatMsgObj msg : models) {
                        // Updates by each entity's id; a message with no stored row changes
                        // nothing, and no error is raised for it.
                        groupMsgDao.update(msg);
                    }
                    return null;
                }
            });
            if(needNotify){
                notifyService.notifyChange("discussionchatdb", tableName, null, null, 3, null);
            }
        }catch(Exception e){
            SocialLogger.error("cm", e);
        }
    }
    
    /**
     * Returns true whenever the update does not throw, whether or not a notification is sent.
     */
    public boolean updateSingleMessage(GroupChatMsgObj msg,boolean needNotify) {
        boolean taskResult = false;
        if(groupMsgDao == null){
            SocialLogger.error("cm", "updateSingleMessage:讨论组消息库未初始化");
            return taskResult;
        }
        try{
            groupMsgDao.update(msg);
            SocialLogger.info("cm", "updateSingleMessage:更新讨论组上行或撤回或标记已读"+msg.clientMsgId);
            if(needNotify){
                taskResult = true;
                notifyService.notifyChange("discussionchatdb", tableName, msg.clientMsgId, "clientMsgId", 3, msg);
            }
            taskResult = true;
        }catch(Exception e){
            SocialLogger.error("cm", e);
        }        
        return taskResult;
    }
    
    /**
     * Changes only the loadingState column of the row with this clientMsgId and then notifies with
     * that id and no message object.
     */
    public void updateVoiceStatus(final String messageId, final int loadingState) {
        if(groupMsgDao == null){
            return;
        }
        try{
            UpdateBuilder<GroupChatMsgObj,String> updateBuilder = groupMsgDao.updateBuilder();
            updateBuilder.where().eq("clientMsgId", messageId);
            updateBuilder.updateColumnValue("loadingState", loadingState);
            updateBuilder.update();
            notifyService.notifyChange("discussionchatdb", tableName, messageId, "clientMsgId",  1,null);
        }catch(Exception e){
            SocialLogger.error("cm", e);
        }        
    }
    
    /**
     * Same column update, but also writes the new state into the caller's in-memory object, when
     * one is given, so the object sent with the notification matches the stored row.
     */
    public void updateVoiceStatus(String clientMsgId, int loadingState, ChatMsgObj msgObj) {
        if(groupMsgDao == null){
            return;
        }
        try{
            UpdateBuilder<GroupChatMsgObj,String> updateBuilder = groupMsgDao.updateBuilder();
            updateBuilder.where().eq("clientMsgId", clientMsgId);
            updateBuilder.updateColumnValue("loadingState", loadingState);
            updateBuilder.update();
            if(msgObj != null){
                msgObj.loadingState = loadingState;
            }
            notifyService.notifyChange("discussionchatdb", tableName, clientMsgId, "clientMsgId",  1,msgObj);
        }catch(Exception e){
            SocialLogger.error("cm", e);
        }        
    }

    // Voice messages (template code "12") start in loading state 1.
    private void processerVoiceMessage(GroupChatMsgObj msg) {
        // Called from saveMessages on every message before its existence lookup; the state is set
        // on the object, so the caller's list also sees the change.
        if (msg != null && "12".equals(msg.templateCode)) {
            msg.loadingState = 1;
        }
    }
}
