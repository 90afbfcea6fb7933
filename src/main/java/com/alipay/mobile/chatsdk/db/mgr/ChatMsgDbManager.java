/*
 * Stores, finds, updates and deletes rows of the chat_message table through one shared instance,
 * turning each ChatMessage into row values with chatMsgToContentValues and each cursor row back
 * into a ChatMessage with cursorToChatMsg. Every write of a non-empty mData is stopped when
 * encryption yields an empty value, and every read drops a row whose mData decrypts to an empty
 * value, so callers see fewer rows rather than bad content. Read state lives in isRead as "y" or
 * "n", and most read-marking updates also set reserv1 and reserv2. Summary queries pick one
 * message per account and fill reply and template counts through getUnreadMsgIds with filter types
 * 1 and 5. Column positions are cached from the first cursor that cursorToChatMsg sees and reused
 * for every later row, so all queries that build messages must return the table's columns in the
 * same places.
 */
package com.alipay.mobile.chatsdk.db.mgr;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Pair;

import com.alibaba.fastjson.JSON;
import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.android.phone.publicplatform.common.api.DaoHelper;
import com.alipay.mobile.android.main.publichome.dao.impl.FollowAccountBaseInfo;
import com.alipay.mobile.android.main.publichome.dao.impl.UnreadCount;
import com.alipay.mobile.chatsdk.api.ChatMessage;
import com.alipay.mobile.chatsdk.api.TargetSummary;
import com.alipay.mobile.chatsdk.db.table.ChatMsgTable;
import com.alipay.mobile.chatsdk.util.LogAgent;
import com.alipay.mobile.chatsdk.util.LogUtilChat;
import com.alipay.mobile.chatsdk.util.PublicServiceUtil;
import com.alipay.mobile.chatsdk.util.SummaryUtil;
import com.alipay.mobile.chatsdk.util.ToStringUtil;
import com.alipay.mobile.chatsdk.util.security.ChatMsgEncryptor;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.publiccore.client.message.ImageMsgEntry;
import com.alipay.publiccore.client.message.model.PublicMessage;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Singleton data access for the chat_message table. All reads and writes go through mChatMsgTable.
 * mData is encrypted on the way in and decrypted on the way out.
 */
public class ChatMsgDbManager {
    /**
     * Tag for the LogCatUtil and LogUtilChat calls; the trace-logger calls in a few methods pass
     * their own literal tags instead, so those lines do not carry this tag.
     */
    private final String LOGTAG = "chatsdk_ChatMsgDbManager";
    /**
     * Column name to cursor position. initChatMsgColumnIndexMap builds it in a local map and
     * publishes it with a single assignment, so a reader on another thread sees either null or a
     * complete map. After the first fill it is never replaced for the life of the instance.
     */
    private volatile Map<String, Integer> mChatMsgColumnIndexMap;
    /**
     * Assigned only in the constructor and never changed afterwards, so every method of the
     * singleton works against the same table object.
     */
    private volatile ChatMsgTable mChatMsgTable;
    /**
     * Read and written only inside the synchronized getInstance, which makes the null check and
     * the creation one atomic step.
     */
    private static volatile ChatMsgDbManager mInstance = null;

    /**
     * Private, so getInstance is the only way to obtain an instance and its table.
     */
    private ChatMsgDbManager() {
        mChatMsgTable = new ChatMsgTable();
        // 仅保留对 ClassVerifier 的引用，不会执行
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    /**
     * Synchronized lazy creation, so only one instance and one cached column map exist per
     * process.
     */
    public static synchronized ChatMsgDbManager getInstance() {
        if (mInstance == null) {
            mInstance = new ChatMsgDbManager();
        }
        return mInstance;
    }

    /**
     * Marks only the newest message (highest mId) of the account as unread. The lookup matches on
     * toId alone. userId is not used.
     */
    public int chatMarkMsgUnread(String userId, String accountId) {

        Cursor cursor = null;
        int max_id = -1;
        // An aggregate without GROUP BY returns exactly one row even when the account has no
        // messages, so the loop below runs once and the value is read from the max_id alias.
        final String sql = "select max(mId) max_id from chat_message where toId = ? ";
        String[] selectionArgs = {accountId};

        try {
            cursor = mChatMsgTable.rawQuery(sql, selectionArgs);
            if (null != cursor) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    try {
                        // The lookup depends on the max_id alias in the SQL above; the two names
                        // must stay in step.
                        max_id = cursor.getInt(cursor.getColumnIndex("max_id"));
                        LoggerFactory.getTraceLogger().info("jiushi", "max_id : " + max_id);
                    } catch (Exception e) {
                        LogCatUtil.error(LOGTAG, "chatQuerySendingMsg: cursorToChatMsg[ e=" + e + " ][ cursor=" + cursor + " ]");
                    }
                    cursor.moveToNext();
                }
            }
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }

        int num = 0;
        // -1 means no value was read from the cursor, and nothing is updated in that case. Returns
        // the number of rows changed.
        if (max_id != -1) {
            ContentValues contentValues = new ContentValues();
            // Only isRead changes; reserv1 and reserv2 keep whatever the read-marking paths last
            // wrote, so a row re-marked unread still carries its earlier read markers.
            contentValues.put("isRead", "n");

            String whereClause = "mId = ?";
            String[] whereArgs = {String.valueOf(max_id)};

            // The row is picked by mId alone, the value just read for this toId, with no user or
            // account clause in the update itself.
            num = mChatMsgTable.update(contentValues, whereClause, whereArgs);
        }

        LoggerFactory.getTraceLogger().info("jiushi", "set " + num + " message unread !!! mId = " + max_id);

        // 0 when the account has no rows, the read failed, or no row matched the id; otherwise the
        // number of rows the update changed.
        return num;
    }

    /**
     * The third argument is used as an age window in milliseconds, not as a message id. For
     * example, now 1,000,000 and a window of 600,000 give a cutoff of 400,000. Unread rows whose
     * mct is older than the cutoff are counted first and then marked read.
     */
    public List<Pair<String, String>> chatUpdateOverTimeMsg(String userId, long currentTimeMillis, long localMsgId) {
        final long time = currentTimeMillis - localMsgId;

        Cursor cursor = null;
        // The counting query runs before the update and uses the same cutoff. The per-account
        // counts sent to LogAgent therefore describe exactly the rows that the update changes.
        String sql = "select toId, userId , count(isRead) read_count from chat_message"
                + " where isRead = ? and mct < ? group by toId,userId";
        // Both values are bound as text; the cutoff is the decimal form of the long computed from
        // the two arguments.
        String[] selectionArgs = {"n", String.valueOf(time)};

        // One pair is added per (toId, userId) group that has at least one expired unread row, so
        // an account shared by two users yields two pairs.
        List<Pair<String, String>> pairs = new ArrayList<Pair<String, String>>();
        try {
            cursor = mChatMsgTable.rawQuery(sql, selectionArgs);
            if (null != cursor) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    try {
                        String toId = cursor.getString(cursor.getColumnIndex("toId"));
                        String fromId = cursor.getString(cursor.getColumnIndex("userId"));
                        // Each pair holds (userId, toId) in that order, with the user first.
                        pairs.add(new Pair<String, String>(fromId, toId));
                        // With the isRead = 'n' filter every row in the group has a non-null
                        // isRead, so count(isRead) equals the number of expired unread rows of
                        // that user and account.
                        int count = cursor.getInt(cursor.getColumnIndex("read_count"));
                        // Called once per group, before the update runs, with the account id and
                        // that group's count.
                        LogAgent.FFC_1125_02(toId, count);
                        LoggerFactory.getTraceLogger().info("jiushi", "toId = " + toId + ", userId=" + fromId + "count = " + count);
                    } catch (Exception e) {
                        // The pair is added before the count is read, so a failure at the count
                        // still leaves the pair in the result; the row is logged and the loop goes
                        // on.
                        LogCatUtil.error(LOGTAG, "chatQuerySendingMsg: cursorToChatMsg[ e=" + e + " ][ cursor=" + cursor + " ]");
                    }
                    cursor.moveToNext();
                }
            }
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }

        LogCatUtil.debug(LOGTAG, "chatUpdateOverTimeMsg:[localMsgId=" + localMsgId + "] currentTimeMillis : " + currentTimeMillis);

        ContentValues contentValues = new ContentValues();
        contentValues.put("isRead", "y");
        // Expiry sets reserv2 to "n", while the explicit read paths set it to "y". This keeps rows
        // marked read by timeout distinguishable.
        contentValues.put("reserv2", "n");

        // The same filter as the count query but without grouping, so one update covers every user
        // and account at once.
        String whereClause = "isRead = ? and mct < ?";
        String[] whereArgs = {"n", String.valueOf(time)};

        // The number of changed rows is only logged; callers receive the pairs from the count
        // query, not this number.
        int num = mChatMsgTable.update(contentValues, whereClause, whereArgs);

        LoggerFactory.getTraceLogger().info("jiushi", "set " + num + " message read !!!");

        return pairs;
    }

    /**
     * Scoped by user, app and local id, so the same local id under another user or app is left
     * alone. Returns the number of rows removed, 0 when nothing matches.
     */
    public int chatDeleteByLocalMsgId(String userId, String appId, int localMsgId) {
        LogCatUtil.debug(LOGTAG, "chatDeleteByLocalMsgId:[localMsgId=" + localMsgId + "]");
        int deletedRows = 0;

        String[] delArgs = {userId, appId, String.valueOf(localMsgId)};
        deletedRows = mChatMsgTable.delete("userId = ? and appId = ? and mId = ? ", delArgs);

        return deletedRows;

    }

    /**
     * For mBox "ppchat", rows with a null mBox are also deleted. Legacy chat rows without an mBox
     * are treated as ppchat.
     */
    @Deprecated
    public int chatDeleteMsgByTargetId(String userId, String appId, String targetId, String mBox) {
        LogCatUtil.debug(LOGTAG, "chatDeleteMsgByTargetId:[ userId=" + userId + " ][ appId=" + appId + " ][ targetId=" + targetId + " ]");

        // Exact mBox match by default; a NULL mBox never satisfies "mBox = ?" in SQL, which is why
        // the ppchat form adds an explicit IS NULL test.
        String whereClause = "userId = ? and appId = ? and toId = ? and mBox= ? ";
        if (StringUtils.equals("ppchat", mBox)) {
            whereClause = "userId = ? and appId = ? and toId = ? and (mBox IS NULL or mBox= ?) ";
        }

        // The same four arguments fit both clauses, since the ppchat form still has exactly one
        // mBox placeholder in the same position.
        String[] selectionArgs = {userId, appId, targetId, mBox};
        int rows = mChatMsgTable.delete(whereClause, selectionArgs);

        return rows;
    }

    /**
     * Removes every row of the account for this user and app, whatever mBox or mExt it carries;
     * returns the count removed.
     */
    public int chatDeleteMsgByTargetId(String userId, String appId, String targetId) {
        LogCatUtil.debug(LOGTAG, "chatDeleteMsgByTargetId:[ userId=" + userId + " ][ appId=" + appId + " ][ targetId=" + targetId + " ]");

        String selection = "userId = ? and appId = ? and toId = ? ";
        String[] selectionArgs = {userId, appId, targetId};
        int rows = mChatMsgTable.delete(selection, selectionArgs);

        return rows;
    }

    @Deprecated
    public int chatDeleteMsgByTargetIdAndExtra(String userId, String appId, String targetId, String extra) {
        LogCatUtil.debug(LOGTAG, "ChatMsgDbManager#chatDeleteMsgByTargetIdAndExtra:[ userId=" + userId + " ][ appId=" + appId + " ][ targetId=" + targetId + " ][ targetExtra=" + extra + " ]");
        // The extra value must equal mExt exactly; rows of the same account with another mExt, or
        // with none, remain.
        String selection = "userId = ? and "
                + "appId = ? and "
                + "toId = ? and "
                + "mExt = ? ";
        String[] selectionArgs = {userId, appId, targetId, extra};
        int rows = mChatMsgTable.delete(selection, selectionArgs);
        return rows;
    }

    /**
     * Removes rows by business message id within the user and app; deleteMsgByUpgradeToLife uses
     * it for discarded rows that carry a bMsgId.
     */
    public int chatDeleteMsgByBMsgId(String userId, String appId, String bmsgId) {
        LogCatUtil.debug(LOGTAG, "ChatMsgDbManager#hatDeleteMsgByBMsgId:[ userId=" + userId + " ][ appId=" + appId + " ][bMsgId=" + bmsgId);
        String selection = "userId = ? and appId = ? and bMsgId=?";
        String[] selectionArgs = {userId, appId, bmsgId};
        int rows = mChatMsgTable.delete(selection, selectionArgs);
        return rows;
    }

    /**
     * Synchronized so that the duplicate check and the insert cannot interleave between two
     * callers on this instance. Returns the new row id, or -1 in three cases: msg is null, a
     * duplicate already exists, or conversion fails.
     */
    public synchronized long chatInsertMsg(ChatMessage msg) {
        LogCatUtil.debug(LOGTAG, "chatInsertMsg:[ msg=" + ToStringUtil.toString(msg) + " ]");
        // -1 stays the result on every path that does not reach mChatMsgTable.insert.
        long insertId = -1;
        if (msg != null) {
            ChatMessage existMsg = null;
            // A message with a bMsgId counts as a duplicate when the same user, app and bMsgId are
            // already stored. Without a bMsgId, the same user and bTime are used instead, and
            // appId is ignored.
            if (StringUtils.isNotEmpty(msg.bMsgId)) {
                // chatQueryMsgByMsgId also returns null when its query throws or the stored row
                // fails to decrypt, so in those cases the message is treated as not yet stored and
                // the insert goes ahead.
                existMsg = chatQueryMsgByMsgId(msg.userId, msg.appId, msg.bMsgId);
            } else {
                // 没有msgId的消息，按bTime判断是否已存在，防止重复插入
                LogCatUtil.warn(LOGTAG, "chatInsertMsg: query local message msgId is null and bTime=" + msg.bTime);
                // The lookup uses bTime as passed in. A bTime of 0 or less is looked up as that
                // value, while chatMsgToContentValues later stores the current time in its place.
                existMsg = queryMsgByMsgTime(msg.userId, String.valueOf(msg.bTime));
            }
            if (existMsg != null) {
                LogCatUtil.warn(LOGTAG, "chatInsertMsg: message already exist in db, msgId=" + msg.bMsgId);
            } else {
                // The public message DAO is written before the local row is built. It receives the
                // message even when chatMsgToContentValues later returns null.
                PublicMessage publicMessage = PublicServiceUtil.convertChatMessage2PublicMessage(msg);
                DaoHelper.getPublicMessageDao().insertMessage(publicMessage);
                // This call can set msg.bTime to the current time, after the public message was
                // already created from msg as it was.
                ContentValues cv = chatMsgToContentValues(msg);
                if (cv == null) {
                    LogCatUtil.error(LOGTAG, "chatInsertMsg: chatMsgToContentValues error");
                } else {
                    // The result is whatever mChatMsgTable.insert returns for the new row; it
                    // becomes the method's return value.
                    insertId = mChatMsgTable.insert(cv);
                }
            }
        }

        return insertId;
    }

    // 根据本地localMsgId修改msgStatus
    public int chatSetMsgStatusByLocalMsgId(String userId, String appId, int localMsgId, String msgStatus) {
        // The status text is stored as given; elsewhere this class writes "fail" and reads
        // "sending".
        LogCatUtil.debug(LOGTAG, "chatSetMsgStatusByLocalMsgId:[ localMsgId=" + localMsgId + " ][ status=" + msgStatus + " ]");
        ContentValues cv = new ContentValues();
        cv.put("msgStatus", msgStatus);

        String whereClause = "userId = ? and appId = ? and mId = ? ";
        String[] whereArgs = {userId, appId, String.valueOf(localMsgId)};
        int affRows = mChatMsgTable.update(cv, whereClause, whereArgs);
        return affRows;
    }

    // 消息状态“sending”全部改为“fail”
    public int chatClearAllMsgSendigStatusToFail() {
        LogCatUtil.debug(LOGTAG, "chatClearAllMsgSendigStatusToFail:");
        ContentValues cv = new ContentValues();
        cv.put("msgStatus", "fail");

        String whereClause = " msgStatus = ? ";
        String[] whereArgs = {"sending"};
        int affRows = mChatMsgTable.update(cv, whereClause, whereArgs);
        return affRows;
    }

    /**
     * Unlike the four-argument form, this overload matches on the local id alone, with no user or
     * app clause, so it reaches the row wherever it belongs.
     */
    public int chatSetMsgStatusByLocalMsgId(int localMsgId, String msgStatus) {
        LogCatUtil.debug(LOGTAG, "chatSetMsgStatusByLocalMsgId:[ localMsgId=" + localMsgId + " ][ status=" + msgStatus + " ]");
        ContentValues cv = new ContentValues();
        cv.put("msgStatus", msgStatus);

        String whereClause = " mId = ? ";
        String[] whereArgs = {String.valueOf(localMsgId)};
        int affRows = mChatMsgTable.update(cv, whereClause, whereArgs);
        return affRows;
    }

    /**
     * Sets only mk for the row of this user, app and local id; returns the rows changed, 0 if none
     * matched.
     */
    public int chatSetMsgMkByLocalMsgId(String userId, String appId, int localMsgId, String mk) {
        LogCatUtil.debug(LOGTAG, "chatSetMsgMkByLocalMsgId:[ localMsgId=" + localMsgId + " ][ mk=" + mk + " ]");
        ContentValues cv = new ContentValues();
        cv.put("mk", mk);

        String whereClause = "userId = ? and appId = ? and mId = ? ";
        String[] whereArgs = {userId, appId, String.valueOf(localMsgId)};
        int affRows = mChatMsgTable.update(cv, whereClause, whereArgs);
        return affRows;
    }

    /**
     * Writes the ext column, which is a different column from mExt, the target extra used to
     * filter queries.
     */
    public int chatSetMsgExtByLocalMsgId(String userId, String appId, int localMsgId, String ext) {
        LogCatUtil.debug(LOGTAG, "chatSetMsgExtByLocalMsgId:[ localMsgId=" + localMsgId + " ][ ext=" + ext + " ]");
        ContentValues cv = new ContentValues();
        cv.put("ext", ext);

        String whereClause = "userId = ? and appId = ? and mId = ? ";
        String[] whereArgs = {userId, appId, String.valueOf(localMsgId)};
        int affRows = mChatMsgTable.update(cv, whereClause, whereArgs);
        return affRows;
    }

    // 本地读取某一条消息后调用
    public int chatMarkMsgReaded(String userId, String appId, int localMsgId) {
        LogCatUtil.debug(LOGTAG, "chatMarkMsgReaded:[ userId=" + userId + " ][ appId=" + appId + " ][ localMsgId=" + localMsgId + " ]");

        // 该消息被阅读后
        ContentValues cv = new ContentValues();
        cv.put("isRead", "y");
        cv.put("reserv1", "whole");
        cv.put("reserv2", "y");

        // The update sets reserv1 "whole" and reserv2 "y" together with isRead. The other
        // read-marking methods write the same three columns.
        String whereClause = "isRead = ? and userId = ? and appId = ? and mId = ?";
        // Because isRead = 'n' is part of the filter, a message that is already read gives 0, so
        // the result tells whether this call changed anything.
        final String[] selectionArgs = {"n", userId, appId, String.valueOf(localMsgId)};
        int affRows = mChatMsgTable.update(cv, whereClause, selectionArgs);
        return affRows;
    }

    /**
     * 将指定appId和mBox的所有消息置为已读
     *
     * @param appId
     * @return
     */
    public int markMessagesReadedByAppId(String appId, String bizType) {
        LogCatUtil.debug(LOGTAG, "markAllFeedsReaded:[ appId=" + appId + " ] [ mBox=" + bizType + "]");
        ContentValues cv = new ContentValues();
        cv.put("isRead", "y");
        cv.put("reserv1", "whole");
        cv.put("reserv2", "y");

        // No isRead or userId clause: already-read rows are rewritten too and counted in the
        // result, and rows of every user with this app and mBox change.
        String whereClause = "appId = ? and mBox = ?";
        final String[] selectionArgs = {appId, bizType};
        int affRows = mChatMsgTable.update(cv, whereClause, selectionArgs);
        return affRows;
    }

    public int chatMarkMsgReadedByTargetId(String userId, String appId, String targetId) {
        LogCatUtil.debug(LOGTAG, "chatMarkMsgReadedByTargetId:[ userId=" + userId + " ][ appId=" + appId + " ][ targetId=" + targetId + " ]");

        // 该消息被阅读后
        ContentValues cv = new ContentValues();
        cv.put("isRead", "y");
        cv.put("reserv1", "whole");
        cv.put("reserv2", "y");

        String whereClause = " isRead = ? and userId = ? and appId = ?  and toId = ?";
        // String.valueOf on a null targetId gives the text "null", so a null target matches only
        // rows whose toId holds that literal text.
        final String[] selectionArgs = {"n", userId, appId, String.valueOf(targetId)};
        int affRows = mChatMsgTable.update(cv, whereClause, selectionArgs);
        return affRows;
    }

    public int chatMarkFeedsMsgReaded(String userId, String appId) {
        LogCatUtil.debug(LOGTAG, "chatMarkFeedsMsgReaded:[ userId=" + userId + " ][ appId=" + appId + " ]");
        // 该消息被阅读后
        ContentValues cv = new ContentValues();
        cv.put("isRead", "y");
        cv.put("reserv1", "whole");
        cv.put("reserv2", "y");

        // No mBox or toId clause: every unread row of the user and app is marked, whichever
        // account or mailbox it belongs to.
        String whereClause = "isRead = ? and userId = ? and appId = ? ";
        final String[] selectionArgs = {"n", userId, appId};
        int affRows = mChatMsgTable.update(cv, whereClause, selectionArgs);
        return affRows;
    }

    public int chatUpdateMsgData(String userId, String appId, String bmsgId, String newMsgData) {
        LogCatUtil.debug(LOGTAG, "chatUpdateMsgData:[ userId=" + userId + " ][ appId=" + appId + " ]");

        // An empty or null newMsgData skips encryption and is written as is, clearing the stored
        // content; cursorToChatMsg then has nothing to decrypt for that row.
        if (!TextUtils.isEmpty(newMsgData)) {
            String temp = ChatMsgEncryptor.encrypt(newMsgData);
            if (TextUtils.isEmpty(temp)) {
                LogCatUtil.warn(LOGTAG, "chatUpdateMsgData : encrypt failed");
                // -1 means nothing was written, which keeps it apart from 0 for "no row matched".
                return -1;
            }
            newMsgData = temp;
        }
        ContentValues cv = new ContentValues();
        cv.put("mData", newMsgData);
        // The row is found by business message id, not by local mId.
        String whereClause = "userId = ? and appId = ? and bMsgId = ? ";
        String[] whereArgs = {userId, appId, bmsgId};

        int affRows = mChatMsgTable.update(cv, whereClause, whereArgs);

        return affRows;
    }

    /**
     * Counts only rows in the "feeds" mailbox. Returns 0 when the cursor is missing or empty.
     */
    public long feedsMsgCount(String userId, String appId) {
        LogCatUtil.debug(LOGTAG, "feedsMsgDotCount:[ userId=" + userId + " ][ appId=" + appId + " ]");

        Cursor cursor = null;
        long count = 0;

        // count(*) without GROUP BY returns one row even when nothing matches, so the zero checks
        // below only guard against a missing row.
        final String sql = "select count(*) from chat_message where mBox ='feeds' and userId = ? and appId = ?";
        final String[] selectionArgs = {userId, appId};

        try {
            cursor = mChatMsgTable.rawQuery(sql, selectionArgs);
            if (cursor == null) {
                return 0;
            }
            int cols = cursor.getCount();
            // A new cursor sits before its first row, so isAfterLast is false here whenever a row
            // exists; moveToFirst then reaches the single count.
            if (cols <= 0 || cursor.isAfterLast()) {
                return 0;
            } else {
                cursor.moveToFirst();
                count = cursor.getLong(0);
            }

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return count;
    }

    /**
     * 按过滤类型查询用户的未读消息id，appId非空时只查该公众号（toId）的消息
     */
    public List<Integer> getUnreadMsgIds(String userId,
                                         String appId,
                                         int filterType) {
        LogCatUtil.debug(LOGTAG, "getUnreadMsgCount:[ userId=" + userId + " ][ appId=" + appId + " ]");
        Cursor cursor = null;
        List<Integer> unreadMsgIds = new ArrayList<Integer>();
        // Base filter shared by every filter type: the user's unread rows, with no app clause;
        // only the switch and the optional toId test narrow it.
        String sql = "select mId from chat_message where userId=? and isRead='n' ";
        String[] selectionArgs = {userId};
        // 按照filter的类型来查询相关的unreadMsgCount
        switch (filterType) {
            // Type 0 adds nothing, so every unread id of the user comes back.
            case 0: {
                break;
            }
            // Type 1 keeps proxy-sent rows, rows without mBox and "comment" rows;
            // rawQueryTargetSumaries and getLastFeedsSummary count these as the reply share of the
            // unread total.
            case 1: {
                sql += " and (isMsgProxySend='y' or mBox IS NULL or mBox=?) ";
                selectionArgs = new String[]{userId, "comment"};
                break;
            }
            // Type 2 is the complement of type 1 among the user's unread rows; the subquery
            // repeats the user and unread tests so both sides of "not in" cover the same set.
            case 2: {
                sql += " and mId not in (select mId from chat_message where userId=? and isRead='n' and (isMsgProxySend='y' or mBox IS NULL or mBox=?)) ";
                // userId is bound twice because the subquery repeats the user filter.
                selectionArgs = new String[]{userId, userId, "comment"};
                break;
            }
            // Type 3 keeps only rows in the "comment" mailbox.
            case 3: {
                sql += " and mBox=? ";
                selectionArgs = new String[]{userId, "comment"};
                break;
            }
            // Type 4 is type 1 without the "comment" mailbox, so it needs no extra argument.
            case 4: {
                sql += " and (isMsgProxySend='y' OR mBox IS NULL) ";
                selectionArgs = new String[]{userId};
                break;
            }
            // Type 5 keeps rows whose msgBizType is "singleTemple"; the summary code counts these
            // as template messages.
            case 5: {
                sql += " and msgBizType=? ";
                selectionArgs = new String[]{userId, "singleTemple"};
                break;
            }
            // Any other value falls back to the base filter and behaves like type 0.
            default:
                selectionArgs = new String[]{userId};
        }

        // A non-blank appId is matched against toId, not against the appId column. Its value is
        // appended last to line up with the trailing placeholder.
        if (StringUtils.isNotBlank(appId)) {
            sql += " and toId=?";
            String[] argsWithTarget = new String[selectionArgs.length + 1];
            // For example, type 1 turns {userId, "comment"} into {userId, "comment", appId},
            // matching the placeholders from left to right.
            System.arraycopy(selectionArgs, 0, argsWithTarget, 0, selectionArgs.length);
            argsWithTarget[selectionArgs.length] = appId;
            selectionArgs = argsWithTarget;
        }

        try {
            cursor = mChatMsgTable.rawQuery(sql, selectionArgs);
            if (cursor != null) {
                if ((cursor.getCount() > 0)) {
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        unreadMsgIds.add(cursor.getInt(0));
                        cursor.moveToNext();
                    }
                    LogCatUtil.debug(LOGTAG, "getUnreadMsgIds: follow account=" + appId + " unread msg count=" + unreadMsgIds.size());
                }
            }
        } catch (Exception e) {
            LogCatUtil.error(LOGTAG, "getUnreadMsgIds : Exception[ e=" + e + " ]");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return unreadMsgIds;
    }

    /**
     * Same count as feedsMsgCount but across every app of the user, returned as an int; 0 when the
     * cursor is missing or empty.
     */
    public int allFeedsMsgCount(String userId) {
        LogCatUtil.debug(LOGTAG, "feedsMsgDotCount:[ userId=" + userId + " ]");

        Cursor cursor = null;
        int count = 0;
        int retCount = 0;

        final String sql = "select count(*) from chat_message where mBox ='feeds' and userId = ? ";
        final String[] selectionArgs = {userId};

        try {
            cursor = mChatMsgTable.rawQuery(sql, selectionArgs);
            if (cursor == null) {
                return count;
            }
            int cols = cursor.getCount();
            if (cols <= 0) {
                return count;
            } else {
                if (cursor.isAfterLast()) {
                    return count;
                } else {
                    cursor.moveToFirst();
                    retCount = cursor.getInt(0);
                }

            }

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return retCount;
    }

    public List<ChatMessage> chatQuerySendingMsg() {
        LogCatUtil.debug(LOGTAG, "chatQuerySendingMsg:");
        Cursor cursor = null;
        List<ChatMessage> msgs = new LinkedList<ChatMessage>();

        // Covers every user and app and has no ORDER BY, so the list follows whatever order the
        // table returns.
        final String sql = "select * from chat_message where msgStatus = ?";
        final String[] selectionArgs = {"sending"};

        try {
            cursor = mChatMsgTable.rawQuery(sql, selectionArgs);
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    try {
                        ChatMessage msg = cursorToChatMsg(cursor);
                        if (msg != null) {
                            msgs.add(msg);
                        }
                    } catch (Exception e) {
                        // A row that fails to convert is logged and skipped, and the loop
                        // continues with the next row.
                        LogCatUtil.error(LOGTAG, "chatQuerySendingMsg: cursorToChatMsg[ e=" + e + " ][ cursor=" + cursor + " ]");
                    }
                    cursor.moveToNext();
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        LogCatUtil.debug(LOGTAG, "chatQuerySendingMsg: end");
        return msgs;
    }

    /**
     * pageSize is bound as the last "?" argument, while offset is added to the SQL as a literal
     * integer. filterCommon keeps only plain chat rows: mBox null, sent by proxy, or sent by this
     * side ('s').
     */
    public List<ChatMessage> chatQueryLocalMsgOffset(String userId, String appId, String targetId, String targetExtra, int pageSize, int offset,
                                                     boolean isASC, boolean filterCommon) {
        LogCatUtil.debug(LOGTAG, "chatQueryLocalMsgOffset:[ targetId=" + targetId + " ][ targetExtra=" + targetExtra + " ][ pageSize=" + pageSize
                + " ][ offset=" + offset + " ]");
        Cursor cursor = null;
        List<ChatMessage> msgs = new LinkedList<ChatMessage>();

        StringBuilder select = new StringBuilder();

        select.append("select * from ");
        select.append("chat_message");
        // toId is the account filter; userId and appId scope it so accounts of other users or apps
        // are never mixed in.
        select.append(" where userId = ? and appId = ? and toId = ? ");
        if (filterCommon) {
            select.append(" and (mBox IS NULL OR isMsgProxySend = 'y' OR msgDirection = 's') ");
        }
        String[] selectionArgs = null;
        // Both null and "" for targetExtra mean there is no mExt filter. The argument array must
        // match whether the "mExt = ?" placeholder is present.
        if (targetExtra == null || targetExtra.equals("")) {
            selectionArgs = new String[]{userId, appId, targetId, String.valueOf(pageSize)};
        } else {
            select.append(" and mExt = ? ");
            selectionArgs = new String[]{userId, appId, targetId, targetExtra, String.valueOf(pageSize)};
        }

        select.append(" order by mId");

        if (isASC) {
            select.append(" asc");
        } else {
            select.append(" desc");
        }

        // Example: pageSize 10, offset 30 and isASC true skip the 30 lowest matching mIds and
        // return the next 10, oldest first.
        select.append(" limit ?").append(" offset ").append(offset);

        try {
            cursor = mChatMsgTable.rawQuery(select.toString(), selectionArgs);
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    try {
                        ChatMessage msg = cursorToChatMsg(cursor);
                        if (msg != null) {
                            msgs.add(msg);
                        }
                    } catch (Exception e) {
                        // A conversion failure drops only that row; the page can therefore hold
                        // fewer than pageSize messages.
                        LogUtilChat.e(LOGTAG, "chatQueryLocalMsgOffset: cursorToChatMsg[ e=" + e + " ][ cursor=" + cursor + " ]");
                    }
                    cursor.moveToNext();
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        LogUtilChat.d(LOGTAG, "chatQueryLocalMsgOffset: end");
        return msgs;
    }

    /**
     * The offset argument is compared with mId as an id, not used as a row offset. When any row of
     * this user and app has an mId above it, the page is treated as new messages and no lastId
     * bound is applied.
     */
    public List<ChatMessage> chatQueryLocalMsg(String userId, String appId, String targetExtra, int pageSize, int lastId, int offset, boolean isASC) {
        LogUtilChat.d(LOGTAG, "chatQueryLocalMsgOffset:[ targetExtra=" + targetExtra + " ][ pageSize=" + pageSize + " ][ offset=" + offset + " ]");
        Cursor cursor = null;
        List<ChatMessage> msgs = new LinkedList<ChatMessage>();
        // true means the newest page is wanted, which removes the lastId bound from the final
        // query.
        boolean isNewMsg = false;
        if (offset > 0) {
            try {
                StringBuilder select = new StringBuilder();
                select.append("select ").append("count(*) ").append("from ");
                select.append("chat_message");
                select.append(" where userId = ? and appId = ?");
                select.append(" and mId > ?");
                // offset is bound as decimal text and compared with mId, so it acts as an id
                // threshold here.
                String[] args = {userId, appId, String.valueOf(offset)};
                cursor = mChatMsgTable.rawQuery(select.toString(), args);
                // count(*) yields exactly one row, so moveToFirst succeeds whenever a cursor comes
                // back, and any positive count marks the page as new.
                if (cursor.moveToFirst()) {
                    isNewMsg = cursor.getInt(0) > 0 ? true : false;
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        // A lastId of 0 also means "newest page". In descending mode, if nothing exists at or
        // below lastId, the direction switches to ascending so the page is filled from lastId
        // upward.
        if (!isNewMsg) {
            if (lastId == 0) {
                isNewMsg = true;
            } else if (!isASC) {
                try {
                    StringBuilder select = new StringBuilder();
                    select.append("select ").append("count(*) ").append("from ");
                    select.append("chat_message");
                    select.append(" where userId = ? and appId = ?");
                    select.append(" and mId <= ?");
                    String[] args = {userId, appId, String.valueOf(lastId)};
                    cursor = mChatMsgTable.rawQuery(select.toString(), args);
                    // Example: descending with lastId 5 when the user and app only have mIds 10 to
                    // 30 gives a count of 0, so the final query reads mId >= 5 in ascending order
                    // and returns the oldest rows first.
                    if (cursor.moveToFirst() && cursor.getInt(0) == 0) {
                        isNewMsg = false;
                        isASC = true;
                    }
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
        }
        try {
            StringBuilder select = new StringBuilder();
            List<String> selectionArgsList = new ArrayList<String>();
            String[] selectionArgs = null;
            select.append("select * from ");
            select.append("chat_message");
            // Unlike chatQueryLocalMsgOffset there is no toId clause; the page covers every
            // account of this user and app.
            select.append(" where userId = ? and appId = ?");
            if (!TextUtils.isEmpty(targetExtra)) {
                select.append(" and mExt = ? ");
                selectionArgsList.add(userId);
                selectionArgsList.add(appId);
                selectionArgsList.add(targetExtra);
            } else {
                selectionArgsList.add(userId);
                selectionArgsList.add(appId);
            }
            // The bound on lastId is inclusive in both directions. The message at lastId is
            // therefore returned again on the next page.
            if (isASC) {
                // Example: descending, lastId 50, pageSize 10 and contiguous ids give "mId <= 50
                // order by mId desc limit 10", which returns ids 50 down to 41.
                if (!isNewMsg && lastId > 0) {
                    select.append(" and mId >=? ");
                    selectionArgsList.add(String.valueOf(lastId));
                }
                select.append(" order by mId asc ");
            } else {
                if (!isNewMsg && lastId > 0) {
                    select.append(" and mId <= ? ");
                    selectionArgsList.add(String.valueOf(lastId));
                }
                select.append("  order by mId desc");
            }
            // The limit is bound as the last argument, after the optional mExt and lastId values.
            // This matches the order of the placeholders above.
            select.append(" limit ? ");
            selectionArgsList.add(String.valueOf(pageSize));
            // The list is copied into an array in placeholder order: user, app, optional mExt,
            // optional lastId, limit.
            selectionArgs = new String[selectionArgsList.size()];
            for (int i = 0; i < selectionArgsList.size(); i++) {
                selectionArgs[i] = selectionArgsList.get(i);
            }
            // The cursor variable was closed by the earlier finally blocks and is reassigned here,
            // so the outer finally only has this page cursor left to close.
            cursor = mChatMsgTable.rawQuery(select.toString(), selectionArgs);
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    try {
                        ChatMessage msg = cursorToChatMsg(cursor);
                        if (msg != null) {
                            msgs.add(msg);
                        }
                    } catch (Exception e) {
                        LogUtilChat.e(LOGTAG, "chatQueryLocalMsgOffset: cursorToChatMsg[ e=" + e + " ][ cursor=" + cursor + " ]");
                    }
                    cursor.moveToNext();
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        LogUtilChat.d(LOGTAG, "chatQueryLocalMsgOffset: end");
        return msgs;
    }

    /**
     * Paging is newest first and counted in whole pages. For example, pageSize 20 and pageNum 2
     * skip 40 rows, so rows 41 to 60 are returned.
     */
    public List<ChatMessage> chatQueryLocalMsg(String userId, String appId, String targetId, String targetExtra, int pageSize, int pageNum) {
        LogUtilChat.d(LOGTAG, "chatQueryLocalMsg:[ targetId=" + targetId + " ][ targetExtra=" + targetExtra + " ][ pageSize=" + pageSize + " ][ pageNum="
                + pageNum + " ]");
        // filterCommon is false, so mailbox rows are kept, and pageNum 0 gives the newest page.
        List<ChatMessage> msgs = chatQueryLocalMsgOffset(userId, appId, targetId, targetExtra, pageSize, pageSize * pageNum, false, false);
        LogUtilChat.d(LOGTAG, "chatQueryLocalMsg: end");
        return msgs;
    }

    /**
     * Returns messages strictly older than lastId (mId < lastId), newest first, up to querySize
     * rows. Passing Integer.MAX_VALUE for both values returns every matching row.
     */
    public List<ChatMessage> chatQueryLocalMsgByLastId(String userId, String appId, String targetId, String targetExtra, int lastId, int querySize) {
        LogUtilChat.d(LOGTAG, "chatQueryLocalMsgByLastId:[ targetId=" + targetId + " ][ targetExtra=" + targetExtra + " ][ lastId=" + lastId
                + " ][ querySize=" + querySize + " ]");
        Cursor cursor = null;
        List<ChatMessage> msgs = new LinkedList<ChatMessage>();

        StringBuilder selectSql = new StringBuilder();

        selectSql.append("select * from ");
        selectSql.append("chat_message");
        selectSql.append(" where userId = ? and appId = ? and toId = ? ");

        String[] selectionArgs;
        // lastId and querySize go last in the array because their placeholders come after the
        // optional mExt clause.
        if (targetExtra == null || targetExtra.equals("")) {
            selectionArgs = new String[]{userId, appId, targetId, String.valueOf(lastId), String.valueOf(querySize)};
        } else {
            selectSql.append(" and mExt = ? ");
            selectionArgs = new String[]{userId, appId, targetId, targetExtra, String.valueOf(lastId), String.valueOf(querySize)};
        }

        // A strict bound: the row at lastId itself is not returned, unlike the inclusive bound in
        // chatQueryLocalMsg.
        selectSql.append(" and mId < ? ");
        selectSql.append(" order by mId desc ");
        selectSql.append("limit ?");

        try {
            cursor = mChatMsgTable.rawQuery(selectSql.toString(), selectionArgs);
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    // A conversion error leaves msg null, so that row is skipped the same way as a
                    // row whose mData fails to decrypt.
                    ChatMessage msg = null;
                    try {
                        msg = cursorToChatMsg(cursor);
                    } catch (Exception e) {
                        LogUtilChat.e(LOGTAG, "chatQueryLocalMsg: cursorToChatMsg[ e=" + e + " ][ cursor=" + cursor + " ]");
                    }
                    if (msg != null) {
                        msgs.add(msg);
                    }
                    cursor.moveToNext();
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        LogUtilChat.d(LOGTAG, "chatQueryLocalMsgByLastId: end");
        return msgs;
    }

    /**
     * A lastTime of 0 loads the first page. Any other value keeps only rows whose mct is earlier
     * than lastTime. In both cases the rows are ordered by bTime, not mct, and only rows with an
     * mBox, no proxy sending and a life template are included.
     */
    public List<ChatMessage> chatQueryLifeMsgByLastTime(String userId, String appId, String targetId, long lastTime, int querySize) {
        LogUtilChat.d(LOGTAG, "chatQueryLocalMsgByLastId:[ targetId=" + targetId + " ][ msgTime=" + lastTime + " ][ querySize=" + querySize + " ]");
        Cursor cursor = null;
        List<ChatMessage> msgs = new LinkedList<ChatMessage>();

        StringBuilder selectSql = new StringBuilder();
        String[] selectionArgs = null;
        if (lastTime == 0) {
            selectSql.append("select * from ");
            selectSql.append("chat_message");
            selectSql.append(" where userId = ? and appId = ? and toId = ? ");
            // The life filter: a mailbox row, not sent by proxy, that has a life template.
            // markLifeMsgReadedByTargetId uses the same three conditions.
            selectSql.append(" and mBox IS not null and isMsgProxySend = 'n' and lifeTemplateId is not null");
            selectSql.append(" ORDER BY bTime DESC limit ? ");
            selectionArgs = new String[]{userId, appId, targetId, String.valueOf(querySize)};
        } else {
            selectSql.append("select * from ");
            selectSql.append("chat_message");
            // mct is compared with lastTime bound as text; chatMsgToContentValues stores mct as
            // epoch milliseconds, so lastTime must use the same unit.
            selectSql.append(" where userId = ? and appId = ? and toId = ? and mct < ? ");
            selectSql.append(" and mBox IS not null and isMsgProxySend = 'n' and lifeTemplateId is not null");
            selectSql.append(" ORDER BY bTime DESC limit ? ");
            selectionArgs = new String[]{userId, appId, targetId, String.valueOf(lastTime), String.valueOf(querySize)};
        }

        try {
            cursor = mChatMsgTable.rawQuery(selectSql.toString(), selectionArgs);
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    ChatMessage msg = null;
                    try {
                        msg = cursorToChatMsg(cursor);
                    } catch (Exception e) {
                        LogUtilChat.e(LOGTAG, "chatQueryLocalMsg: cursorToChatMsg[ e=" + e + " ][ cursor=" + cursor + " ]");
                    }
                    if (msg != null) {
                        msgs.add(msg);
                    }
                    cursor.moveToNext();
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        LogUtilChat.d(LOGTAG, "chatQueryLocalMsgByLastId: size=" + msgs.size());
        return msgs;
    }

    /**
     * 获取最新的N条消息，按本地时间倒序
     *
     * @param limit
     * @return
     */
    private List<ChatMessage> queryLifeMsgOrderByTime(String userId, String appId, String targetId, int limit) {
        List<ChatMessage> msgList = new LinkedList<ChatMessage>();

        StringBuilder selectSql = new StringBuilder();
        String[] selectionArgs = null;
        selectSql.append("select * from ");
        selectSql.append("chat_message");
        // No mailbox or template filter: any row of the account for this user and app qualifies.
        selectSql.append(" where userId = ? and appId = ? and toId = ? ");
        // chatMsgToContentValues fills localTime with the insert time when a message had none, so
        // such rows sort by when they were saved.
        selectSql.append(" ORDER BY localTime DESC limit ? ");
        selectionArgs = new String[]{userId, appId, targetId, String.valueOf(limit)};

        Cursor cursor = null;
        try {
            cursor = mChatMsgTable.rawQuery(selectSql.toString(), selectionArgs);
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    ChatMessage msg = null;
                    try {
                        msg = cursorToChatMsg(cursor);
                    } catch (Exception e) {
                        LogUtilChat.e(LOGTAG, "chatQueryLocalMsg: cursorToChatMsg[ e=" + e + " ][ cursor=" + cursor + " ]");
                    }
                    if (msg != null) {
                        msgList.add(msg);
                    }
                    cursor.moveToNext();
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        LogUtilChat.d(LOGTAG, "queryLifeMsgOrderByTime: size=" + msgList.size());

        return msgList;
    }

    /**
     * An empty msgId returns null without running a query. Query and conversion errors are logged
     * and also produce null.
     */
    public ChatMessage chatQueryMsgByMsgId(String userId, String appId, String msgId) {
        LogUtilChat.d(LOGTAG, "chatQueryMsgByMsgId:[ msgId=" + msgId + " ]");
        Cursor cursor = null;
        ChatMessage msg = null;

        if (!StringUtils.isEmpty(msgId)) {
            StringBuilder select = new StringBuilder();
            select.append("select * from ");
            select.append("chat_message");
            select.append(" where userId = ? and appId = ? and bMsgId = ? ");

            // Only the first row is returned if several rows share the bMsgId for this user and
            // app.
            String[] selectionArgs = {userId, appId, msgId};
            try {
                cursor = mChatMsgTable.rawQuery(select.toString(), selectionArgs);
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        // cursorToChatMsg gives null on a decrypt failure and may throw on an
                        // unsupported field type; both cases end as a null result here.
                        msg = cursorToChatMsg(cursor);
                        LogUtilChat.d(LOGTAG, "chatQueryMsgByMsgId: msg[ msgId=" + msgId + " ][ msg=" + ToStringUtil.toString(msg) + " ]");
                    }
                }
            } catch (Exception e) {
                LogUtilChat.w(LOGTAG, "chatQueryMsgByMsgId: exeption[ appId=" + appId + " ][ msgId=" + msgId + " ][ e=" + e + " ]");
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return msg;
    }

    /**
     * Matches on user and bTime only, across all apps. This is the duplicate key for messages
     * without a bMsgId, and the first matching row wins.
     */
    public ChatMessage queryMsgByMsgTime(String userId, String msgTime) {
        LogUtilChat.d(LOGTAG, "queryMsgByIdAndTime:[ msgTime=" + msgTime + " ]");
        Cursor cursor = null;
        ChatMessage msg = null;

        StringBuilder select = new StringBuilder();
        select.append("select * from ");
        select.append("chat_message");
        select.append(" where userId = ? and bTime = ?");

        // msgTime is bound as text; chatInsertMsg passes String.valueOf(bTime), so the comparison
        // is against the stored bTime value.
        String[] selectionArgs = {userId, msgTime};
        try {
            cursor = mChatMsgTable.rawQuery(select.toString(), selectionArgs);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    msg = cursorToChatMsg(cursor);
                    LogUtilChat.d(LOGTAG, "queryMsgByIdAndTime: msg[ msg=" + ToStringUtil.toString(msg) + " ]");
                }
            }
        } catch (Exception e) {
            LogUtilChat.w(LOGTAG, "queryMsgByIdAndTime: exeption[ e=" + e + " ]");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return msg;
    }

    public ChatMessage chatQueryMsgByLocalMsgId(String userId, String appId, int localMsgId) {
        // Converts the int id to text and delegates, so both overloads run the same query and
        // return the same result.
        return chatQueryMsgByLocalMsgId(userId, appId, String.valueOf(localMsgId));
    }

    public ChatMessage chatQueryMsgByLocalMsgId(String userId, String appId, String localMsgId) {
        LogUtilChat.d(LOGTAG, "chatQueryMsgByLocalMsgId:[ localMsgId=" + localMsgId + " ]");
        Cursor cursor = null;
        ChatMessage msg = null;

        StringBuilder select = new StringBuilder();
        select.append("select * from ");
        select.append("chat_message");
        select.append(" where userId = ? and appId = ? and mId = ? ");

        String[] selectionArgs = {userId, appId, localMsgId};
        try {
            cursor = mChatMsgTable.rawQuery(select.toString(), selectionArgs);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    msg = cursorToChatMsg(cursor);
                    LogUtilChat.d(LOGTAG, "chatQueryMsgByLocalMsgId: msg[ localMsgId=" + localMsgId + " ][ msg=" + ToStringUtil.toString(msg) + " ]");
                }
            }
        } catch (Exception e) {
            LogUtilChat.w(LOGTAG, "chatQueryMsgByLocalMsgId: exeption[ appId=" + appId + " ][ localMsgId=" + localMsgId + " ][ e=" + e + " ]");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return msg;
    }

    /**
     * 只查询本地未读消息的id，不查询消息内容
     *
     * @param userId
     * @param appId
     * @param targetId
     * @return
     */
    public List<Integer> chatQueryUnreadIdByTargetId(String userId, String appId, String targetId) {
        // reply false adds no mailbox filter, so every unread incoming row of the account is
        // listed.
        return chatQueryUnreadIdByTargetId(userId, appId, targetId, false);
    }

    public List<Integer> chatQueryUnreadIdByTargetId(String userId, String appId, String targetId, boolean reply) {
        Cursor cursor = null;
        List<Integer> msgIds = new LinkedList<Integer>();

        StringBuilder select = new StringBuilder();
        select.append("select mId from ");
        select.append("chat_message");

        String[] selectionArgs;

        // "public_no_follow" removes the account filter and looks at every account. Rows sent by
        // this side ('s') are never counted as unread.
        if (TextUtils.equals(targetId, "public_no_follow")) {
            // Argument order here is userId, appId, "n"; the other branch inserts targetId before
            // "n" to follow its extra placeholder.
            select.append(" where userId = ? and appId = ? and isRead = ? and msgDirection <> 's' ");
            selectionArgs = new String[]{userId, appId, "n"};

        } else {

            select.append(" where userId = ? and appId = ? and toId = ? and isRead = ? and msgDirection <> 's' ");
            selectionArgs = new String[]{userId, appId, targetId, "n"};
        }

        // With reply set, only mailbox rows not sent by proxy are kept, so plain chat rows are
        // excluded.
        if (reply) {
            select.append(" and mBox IS NOT NULL and isMsgProxySend = 'n' ");
        }

        try {
            cursor = mChatMsgTable.rawQuery(select.toString(), selectionArgs);
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    try {
                        int id = cursor.getInt(0);
                        // Ids of 0 or below are left out of the list.
                        if (id > 0) {
                            msgIds.add(id);
                        }
                    } catch (Exception e) {
                        LogUtilChat.e(LOGTAG, "chatQueryUnreadByTargetId: cursorToChatMsg[ e=" + e + " ][ cursor=" + cursor + " ]");
                    }
                    cursor.moveToNext();
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        LogUtilChat.d(LOGTAG, "chatQueryUnreadByTargetId: end");
        return msgIds;
    }

    /**
     * Same account handling as chatQueryUnreadIdByTargetId. It keeps only templated rows that are
     * ppchat, have a null mBox or are proxy sent.
     */
    public List<Integer> queryUnreadChatMsgIds(String userId, String appId, String targetId) {

        Cursor cursor = null;
        List<Integer> msgIds = new LinkedList<Integer>();

        StringBuilder select = new StringBuilder();
        select.append("select mId from ");
        select.append("chat_message");

        String[] selectionArgs;

        if (TextUtils.equals(targetId, "public_no_follow")) {
            select.append(" where userId = ? and appId = ? and isRead = ? and msgDirection <> 's' ");
            selectionArgs = new String[]{userId, appId, "n"};

        } else {

            select.append(" where userId = ? and appId = ? and toId = ? and isRead = ? and msgDirection <> 's' ");
            selectionArgs = new String[]{userId, appId, targetId, "n"};
        }

        // Appended after both branches, so it also applies to "public_no_follow" and needs no
        // extra arguments.
        select.append(" and lifeTemplateId is not null and (mBox='ppchat' or mBox IS NULL or isMsgProxySend = 'y')");

        try {
            cursor = mChatMsgTable.rawQuery(select.toString(), selectionArgs);
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    try {
                        int id = cursor.getInt(0);
                        if (id > 0) {
                            msgIds.add(id);
                        }
                    } catch (Exception e) {
                        LogUtilChat.e(LOGTAG, "chatQueryUnreadByTargetId: cursorToChatMsg[ e=" + e + " ][ cursor=" + cursor + " ]");
                    }
                    cursor.moveToNext();
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        LogUtilChat.d(LOGTAG, "chatQueryUnreadByTargetId: end");
        return msgIds;
    }

    /**
     * One summary per account: the row with the highest mId for each toId, together with that
     * account's unread count. Accounts whose follow info has disturb set to false have all their
     * counts set to 0. An account with no follow info keeps its counts.
     */
    public List<TargetSummary> getLastSummaryForAllTarget(String userId, String appId) {
        LogUtilChat.d(LOGTAG, "getLastSummaryForAllTarget:[ userId=" + userId + " ][ appId=" + appId + " ]");
        // Example: for one user and app, account A has mIds 3 and 9 and account B has mId 5. The
        // grouped subquery yields 9 and 5, the join returns those two rows, and each gets the
        // number of its own account's rows with isRead 'n'.
        List<TargetSummary> summaries = rawQueryTargetSumaries(" SELECT cm2.*, (SELECT Count(cm3.isRead) unread_count  FROM   chat_message cm3 "
                + " WHERE  cm3.toId = cm2.toId  AND cm3.appId = cm2.appId  AND cm3.userId = cm2.userId  AND cm3.isRead = 'n') unread_count "
                + " FROM   chat_message AS cm2,  (SELECT Max(cm1.mId)  as mId  FROM   chat_message cm1  WHERE  cm1.appId = ?  AND cm1.userId = ? "
                + " GROUP  BY cm1.toId) AS summ  WHERE  cm2.mId = summ.mId;", new String[]{appId, userId}, true);

        if (summaries != null) {
            for (TargetSummary target : summaries) {
                // Entries without a message are skipped, because the follow-info lookup needs
                // msg.toId.
                if (target == null || target.msg == null)
                    continue;
                // One follow-info lookup per account, keyed by the caller's userId and the summary
                // message's toId.
                FollowAccountBaseInfo info = DaoHelper.getFollowAccountInfoDaoInstance().getFollowAccountBaseInfo(userId, target.msg.toId);
                boolean isFollow = info != null ? info.disturb : true;
                if (!isFollow) {
                    target.unReadCount = 0;
                    target.unreadFeedsCount = 0;
                    target.unreadReplyCount = 0;
                    target.unreadTempleCount = 0;
                }
            }
        }

        LogUtilChat.d(LOGTAG, "getLastSummaryForAllTarget: end");
        return summaries;
    }

    /**
     * The GROUP BY has no aggregate to choose a row, so the query does not fix which message of
     * each user and account becomes the summary message. The unread count is still computed per
     * group.
     */
    public List<TargetSummary> getAllTargetSummary(String appId) {
        LogUtilChat.d(LOGTAG, "getAllTargetSummary");

        List<TargetSummary> summaries = rawQueryTargetSumaries("SELECT cm2.*, " +
                "       (SELECT Count(cm3.isRead) unread_count " +
                "        FROM   chat_message cm3 " +
                "        WHERE  cm3.toId = cm2.toId" +
                "        AND cm3.appId = cm2.appId" +
                "        AND cm3.userId = cm2.userId" +
                "        AND cm3.isRead = 'n') " +
                " unread_count " +
                " FROM chat_message  AS cm2 " +
                " WHERE cm2.appId=?  GROUP BY cm2.userId,cm2.toId ; ", new String[]{appId}, true);

        if (summaries != null) {
            for (TargetSummary target : summaries) {
                if (target == null || target.msg == null)
                    continue;
                // Summaries here can belong to different users, so the lookup takes userId from
                // each row's message instead of from a parameter.
                FollowAccountBaseInfo info = DaoHelper.getFollowAccountInfoDaoInstance().getFollowAccountBaseInfo(target.msg.userId, target.msg.toId);
                boolean isFollow = info != null ? info.disturb : true;
                if (!isFollow) {
                    target.unReadCount = 0;
                    target.unreadFeedsCount = 0;
                    target.unreadReplyCount = 0;
                    target.unreadTempleCount = 0;
                }
            }
        }

        LogUtilChat.d(LOGTAG, "getAllTargetSummary: end");
        return summaries;
    }

    /**
     * Needs non-empty appId, userId and targetId, and returns null otherwise. The summary takes
     * its counts from the highest-mId row. Its msg is then replaced by the message with the latest
     * localTime for the account.
     */
    public TargetSummary getLastSummeryForTarget(String appId, String userId, String targetId, String mExt, boolean needToFind) {
        LogUtilChat.d(LOGTAG, "getLastSummeryForTarget:[ userId=" + userId + " ][ appId=" + appId + " ][ targetId=" + targetId + " ][ targetExtra=" + mExt
                + " ]");
        TargetSummary target = null;
        if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(userId) && !TextUtils.isEmpty(targetId)) {
            StringBuilder sql = new StringBuilder();
            // The subquery restricts the max to one account, so the join returns at most the row
            // holding that account's highest mId.
            sql.append(" SELECT cm2.*,  (SELECT Count(cm3.isRead) unread_count  FROM   chat_message cm3 "
                    + " WHERE  cm3.toId = cm2.toId  AND cm3.appId = cm2.appId  AND cm3.userId = cm2.userId  AND cm3.isRead = 'n') unread_count "
                    + " FROM   chat_message AS cm2,  (SELECT Max(cm1.mId)  as mId  FROM   chat_message cm1  WHERE  cm1.appId = ? "
                    + " AND cm1.userId = ?  AND cm1.toId = ? ");
            // The optional mExt filter goes inside the subquery, so its argument must follow
            // targetId.
            if (!TextUtils.isEmpty(mExt)) {
                sql.append(" AND cm1.mExt = ? ");
            }
            sql.append(" ) AS summ  WHERE  cm2.mId = summ.mId;");
            // Capacity 4 covers appId, userId, targetId and the optional mExt, in the order of
            // their placeholders.
            List<String> args = new ArrayList<String>(4);
            args.add(appId);
            args.add(userId);
            args.add(targetId);
            if (!TextUtils.isEmpty(mExt)) {
                args.add(mExt);
            }
            String[] selectionArgs = new String[args.size()];
            args.toArray(selectionArgs);
            // needToFind false leaves every count at 0 and skips the getUnreadMsgIds calls inside
            // rawQueryTargetSumaries.
            List<TargetSummary> summaries = rawQueryTargetSumaries(sql.toString(), selectionArgs, needToFind);
            if (summaries != null && !summaries.isEmpty()) {
                // Only one row is expected, because the subquery yields a single max mId.
                target = summaries.get(summaries.size() - 1);
            }

            if (target != null) {
                // The replacement lookup has no mExt filter, so with an mExt given the msg can
                // come from another extra of the same account, while the counts and targetId still
                // come from the max-mId row.
                List<ChatMessage> lifeMsgList = queryLifeMsgOrderByTime(userId, appId, targetId, 1);
                if (lifeMsgList != null && lifeMsgList.size() > 0) {
                    target.msg = lifeMsgList.get(0);
                }
            }

            LogUtilChat.d(LOGTAG, "getLastSummeryForTarget: summary=" + target);
            LogUtilChat.d(LOGTAG, "getLastSummeryForTarget: end");
        } else {
            LogUtilChat.e(LOGTAG, "event=[ChatMsgDbManager#getLastSummeryForTarget] parameter userId is null or targetId is null.");
        }
        return target;
    }

    // 获取指定公众号的未读数，参数无效时返回-1
    public int getChatUnreadForLifeAccount(String appID, String userID, String targetId) {
        int unreadCount = 0;
        if (!TextUtils.isEmpty(appID) && !TextUtils.isEmpty(userID) && !TextUtils.isEmpty(targetId)) {
            Cursor cursor = null;
            StringBuilder select = new StringBuilder();
            select.append("SELECT Count(*) FROM chat_message");
            // Count(*) yields one row, so the loop below assigns once; 0 when nothing matches, -1
            // only for empty arguments.
            select.append(" WHERE appId= ? AND userId= ? AND toId= ? AND isRead= ?");
            // Only plain chat rows count: rows without a mailbox, or sent by proxy.
            select.append(" AND (mBox IS NULL OR isMsgProxySend = 'y') ");
            String[] selectionArgs = new String[]{appID, userID, targetId, "n"};
            try {
                cursor = mChatMsgTable.rawQuery(select.toString(), selectionArgs);
                if (null != cursor) {
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        try {
                            unreadCount = cursor.getInt(0);
                            LoggerFactory.getTraceLogger().info("zyzy", "unread_count : " + unreadCount);
                        } catch (Exception e) {
                            LogUtilChat.e(LOGTAG, "chatQueryLifeUnread: cursorToChatMsg[ e=" + e + " ][ cursor=" + cursor + " ]");
                        }
                        cursor.moveToNext();
                    }
                }
            } finally {
                if (null != cursor) {
                    cursor.close();
                }
            }
        } else {
            LogUtilChat.e(LOGTAG, "event=[ChatMsgDbManager#getLastSummeryForTarget] parameter userId is null or targetId is null.");
            unreadCount = -1;
        }
        return unreadCount;
    }

    /**
     * The unread count in the subquery is not limited to one account. It covers every unread row
     * of this app and user. Recalled messages are never picked as the summary message.
     */
    @Deprecated
    public TargetSummary getLastFeedsSummary(String appId, String userId) {
        LogUtilChat.d(LOGTAG, "getLastFeedsSummary:[ userId=" + userId + " ][ appId=" + appId + " ]");
        TargetSummary target = null;
        if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(userId)) {
            StringBuilder sql = new StringBuilder();
            // Recall rows are left out of the max, so they are never chosen as the summary
            // message, but they still count in the unread subquery.
            sql.append(" SELECT cm2.*,  (SELECT Count(cm3.isRead) unread_count  FROM   chat_message cm3  "
                    + " WHERE cm3.appId = cm2.appId  AND cm3.userId = cm2.userId  AND cm3.isRead = 'n' ) unread_count "
                    + " FROM   chat_message AS cm2,  (SELECT Max(cm1.mId)  as mId  FROM   chat_message cm1  WHERE  cm1.appId = ? "
                    + " AND cm1.userId = ?  AND cm1.mType<>'recall' ");
            sql.append(" ) AS summ  WHERE  cm2.mId = summ.mId;");
            List<String> args = new ArrayList<String>(4);
            args.add(appId);
            args.add(userId);
            String[] selectionArgs = new String[args.size()];
            args.toArray(selectionArgs);
            Cursor cursor = null;
            try {
                cursor = mChatMsgTable.rawQuery(sql.toString(), selectionArgs);
                if (cursor == null) {
                    return target;
                }
                int cols = cursor.getCount();
                if (cols <= 0) {
                    return target;
                } else {
                    cursor.moveToFirst();
                    if (!cursor.isAfterLast()) {
                        ChatMessage lastMsg = cursorToChatMsg(cursor);
                        if (lastMsg == null) {
                            return target;
                        }
                        target = new TargetSummary();
                        target.msg = lastMsg;
                        SummaryUtil.completeMsgSummary(target.msg);
                        target.targetId = target.msg.toId;
                        target.unReadCount = cursor.getInt(cursor.getColumnIndex("unread_count"));
                        // target.targetId goes in the appId slot, which getUnreadMsgIds matches
                        // against toId, so the reply and template counts cover this account only
                        // while unReadCount covers all accounts. Example: 8 unread in total with 2
                        // reply and 1 template ids here gives a feeds count of 5.
                        target.unreadReplyCount = getUnreadMsgIds(userId, target.targetId, 1).size();
                        target.unreadTempleCount = getUnreadMsgIds(userId, target.targetId, 5).size();
                        target.unreadFeedsCount = target.unReadCount - target.unreadReplyCount - target.unreadTempleCount;
                        LoggerFactory.getTraceLogger().error(LOGTAG, "getLastFeedsSummary:" + target.toString());
                    }
                }

            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        } else {
            LogUtilChat.e(LOGTAG, "event=[ChatMsgDbManager#getLastFeedsSummary] parameter userId is null or appId is null.");
        }
        return target;
    }

    /**
     * The map is filled lazily and only once for the life of the singleton. It is never rebuilt,
     * so the table's column order must not change while the process is running.
     */
    private void initChatMsgColumnIndexMap(Cursor cursor) {
        if (mChatMsgColumnIndexMap == null) {
            Map<String, Integer> columnIndexMap = new HashMap<String, Integer>();

            // Every column of this cursor is recorded, including extra ones such as unread_count
            // from the summary queries.
            String[] columnNames = cursor.getColumnNames();
            for (String columnName : columnNames) {
                int columnIndex = cursor.getColumnIndex(columnName);
                columnIndexMap.put(columnName, columnIndex);
            }
            // Assigned only after the loop, so no other thread sees a half-filled map.
            mChatMsgColumnIndexMap = columnIndexMap;
        }
    }

    /**
     * Turns a message into a row. It returns null, and writes nothing, when mData is present but
     * encrypts to an empty value. mData is left out entirely when it is empty.
     */
    private ContentValues chatMsgToContentValues(ChatMessage msg) {
        ContentValues cv = new ContentValues();

        if (!TextUtils.isEmpty(msg.mData)) {
            String mData = ChatMsgEncryptor.encrypt(msg.mData);
            if (TextUtils.isEmpty(mData)) {
                LogUtilChat.w(LOGTAG, "chatMsgToContentValues : encrypt failed[ mData=" + msg.mData + " ]");
                return null;
            } else {
                cv.put("mData", mData);
            }
        }

        // userId, appId, toId and the other plain fields are written as given, null included; only
        // mData, mId, mct, localTime, bTime, reserv1 and isMsgProxySend get special handling.
        cv.put("userId", msg.userId);
        cv.put("appId", msg.appId);

        // mId is written only when it is non-zero. A zero leaves the key for the table to assign.
        if (msg.mId != 0) {
            cv.put("mId", msg.mId);
        }

        cv.put("mk", msg.mk);
        // A missing mct or localTime is stored as the current time in epoch milliseconds. The
        // message object itself keeps its null value.
        if (msg.mct == null) {
            cv.put("mct", new Date().getTime());
            LogUtilChat.w(LOGTAG, "chatMsgToContentValues msg.mct is null, use current time");
        } else {
            cv.put("mct", msg.mct.getTime());
        }

        if (msg.localTime == null) {
            cv.put("localTime", new Date().getTime());
        } else {
            cv.put("localTime", msg.localTime.getTime());
        }

        cv.put("toId", msg.toId);
        // isRead is stored as given; the read-marking methods and unread queries in this class use
        // "y" and "n".
        cv.put("isRead", msg.isRead);
        cv.put("reserv2", msg.reserv2);
        cv.put("msgStatus", msg.msgStatus);
        cv.put("msgDirection", msg.msgDirection);
        cv.put("mSum", msg.mSum);
        cv.put("mType", msg.mType);
        cv.put("mExt", msg.mExt);
        cv.put("mBox", msg.mBox);
        // Unlike mct, this step writes the current time back into msg.bTime. The caller's object
        // therefore changes as a side effect.
        if (msg.bTime <= 0) {
            msg.bTime = new Date().getTime();
        }
        cv.put("bTime", msg.bTime);
        cv.put("isExt", msg.isExt);
        cv.put("isSc", msg.isSc);
        // chatInsertMsg's duplicate check, chatUpdateMsgData and chatDeleteMsgByBMsgId find rows
        // by this value.
        cv.put("bMsgId", msg.bMsgId);
        cv.put("ext", msg.ext);
        // reserv1 records the send type. The value is "single" only for mSendType "single", and
        // "whole" for everything else, including null.
        if (TextUtils.equals(msg.mSendType, "single")) {
            cv.put("reserv1", "single");
        } else {
            cv.put("reserv1", "whole");
        }

        cv.put("shopId", msg.shopId);

        // Booleans are written in two different styles. isMsgProxySend is stored as "y"/"n", which
        // is what cursorToChatMsg expects back.
        cv.put("isMsgProxySend", msg.isMsgProxySend ? "y" : "n");
        cv.put("publicBizType", msg.publicBizType);
        cv.put("lifeTemplateId", msg.lifeTemplateId);
        // isLifeData goes in as a Boolean object; cursorToChatMsg reads it back as true only when
        // the column text is "1".
        cv.put("isLifeData", Boolean.valueOf(msg.isLifeData));
        cv.put("contentId", msg.contentId);
        // deleteHisMsgByTargetId removes rows whose isHisMsg equals '1'.
        cv.put("isHisMsg", msg.isHisMsg);
        cv.put("msgBizType", msg.msgBizType);
        cv.put("mNewSum", msg.mNewSum);
        return cv;
    }

    /**
     * Returns null when the query yields no cursor, and an empty list when there are no rows. When
     * needToFind is false, all counts stay 0 and the extra per-row lookups are skipped.
     */
    private List<TargetSummary> rawQueryTargetSumaries(String sql, String[] selectionArgs, boolean needToFind) {
        Cursor cursor = null;
        List<TargetSummary> targetSummaries = null;
        try {
            cursor = mChatMsgTable.rawQuery(sql, selectionArgs);
            if (cursor == null) {
                return targetSummaries;
            }
            // Sized to the row count; rows whose message is null are skipped, so the list can end
            // up shorter.
            targetSummaries = new ArrayList<TargetSummary>(cursor.getCount());
            int cols = cursor.getCount();
            if (cols <= 0) {
                return targetSummaries;
            } else {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    TargetSummary target = new TargetSummary();
                    // An exception from cursorToChatMsg is not caught here; it leaves the method
                    // after the finally closes the cursor, and no partial list is returned.
                    target.msg = cursorToChatMsg(cursor);
                    if (target.msg == null) {
                        cursor.moveToNext();
                        continue;
                    }
                    // SummaryUtil.completeMsgSummary runs on each message before it is stored in a
                    // summary.
                    SummaryUtil.completeMsgSummary(target.msg);
                    target.targetId = target.msg.toId;
                    if (!needToFind) {
                        target.unReadCount = 0;
                        target.unreadFeedsCount = 0;
                        target.unreadReplyCount = 0;
                        target.unreadTempleCount = 0;
                    } else {
                        // The feeds count is what remains after reply and template messages are
                        // removed from the total. For example, 10 unread with 3 replies and 2
                        // templates gives 5 feeds.
                        target.unReadCount = cursor.getInt(cursor.getColumnIndex("unread_count"));
                        target.unreadReplyCount = getUnreadMsgIds(target.msg.userId, target.targetId, 1).size();
                        target.unreadTempleCount = getUnreadMsgIds(target.msg.userId, target.targetId, 5).size();
                        target.unreadFeedsCount = target.unReadCount - target.unreadReplyCount - target.unreadTempleCount;
                    }
                    LoggerFactory.getTraceLogger().error(LOGTAG, "rawQueryTargetSumaries: " + target.toString());
                    targetSummaries.add(target);
                    cursor.moveToNext();
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return targetSummaries;

    }

    /**
     * Builds a ChatMessage by reflection. Each public field of ChatMessage is filled from the
     * column with the same name. Fields that have no matching column keep their default values.
     * The column positions come from a map cached on the first call. Because of that, every cursor
     * passed in must have the chat_message columns at the same positions. Both the "select *"
     * queries and the "cm2.*" summary queries meet this, since any extra column comes after the
     * table's own. The method returns null when the stored mData cannot be decrypted. Callers skip
     * a null result instead of adding it.
     */
    private ChatMessage cursorToChatMsg(Cursor cursor) {
        ChatMessage msg = null;
        // Only the first cursor seen ever fills the map. Later cursors reuse those positions and
        // are never looked at again.
        initChatMsgColumnIndexMap(cursor);

        msg = new ChatMessage();
        // getFields lists public fields only, inherited ones included; non-public fields of
        // ChatMessage are never filled from the row.
        Field[] fields = ChatMessage.class.getFields();
        try {
            for (Field field : fields) {
                int index = -1;
                // A field with no column of the same name keeps the value set by the ChatMessage
                // constructor.
                Integer columnIndex = mChatMsgColumnIndexMap.get(field.getName());
                if (columnIndex != null) {
                    index = columnIndex;
                }

                if (index != -1) {
                    // These checks are tried in order. String fields read the text value. int and
                    // long fields read the number. Date fields read epoch milliseconds, which is
                    // the form chatMsgToContentValues writes.
                    if (field.getType().isAssignableFrom(String.class)) {
                        field.set(msg, cursor.getString(index));
                    } else if (field.getType().isAssignableFrom(int.class) || field.getType().isAssignableFrom(Integer.class)) {
                        field.set(msg, cursor.getInt(index));
                    } else if (field.getType().isAssignableFrom(long.class) || field.getType().isAssignableFrom(Long.class)) {
                        field.set(msg, cursor.getLong(index));
                    } else if (field.getType().isAssignableFrom(Date.class)) {
                        field.set(msg, new Date(cursor.getLong(index)));
                    } else if (field.getType().isAssignableFrom(boolean.class) || field.getType().isAssignableFrom(Boolean.class)) {
                        // isMsgProxySend is stored as "y" or "n", so it is true only for "y".
                        // Every other boolean field is true only when its column holds "1".
                        if (StringUtils.equals(field.getName(), "isMsgProxySend")) {
                            field.set(msg, cursor.getString(index).equals("y"));
                        } else {
                            field.set(msg, StringUtils.equals(cursor.getString(index), "1"));
                        }
                    } else {
                        // A field type with no rule here aborts the whole row. Callers that read
                        // row by row catch this, log it and move on to the next row.
                        throw new IllegalArgumentException("无法转换ChatMessage#" + field.getName() + "的数据类型：" + field.getType().getName());
                    }
                }
            }
        } catch (IllegalAccessException e) {
            // field.set throws this for fields it may not write, such as final ones; it is
            // rethrown unchecked, so it escapes the row loops that catch Exception only as a
            // logged, skipped row.
            throw new IllegalStateException(e);
        }

        // mData is stored encrypted. An empty or blank result from decrypt is treated as a
        // failure, and the row is dropped by returning null.
        if (!TextUtils.isEmpty(msg.mData)) {
            String mData = ChatMsgEncryptor.decrypt(msg.mData);
            if (TextUtils.isEmpty(mData)) {
                LogUtilChat.w(LOGTAG, "cursorToChatMsg : decrypt failed[ mData=" + msg.mData + " ]");
                return null;
            } else {
                msg.mData = mData;
            }
        }

        return msg;
    }

    /**
     * Only rows still flagged isExt "y" are updated. Returns -1 without touching the table when
     * the new mData encrypts to an empty value.
     */
    public int chatUpadateExtMessage(String userId, String appId, int localMsgId, String msgStatus, String mType, String mData) {
        LogUtilChat.d(LOGTAG, "chatUpadateExtMessage:[ localMsgId=" + localMsgId + " ][ status=" + msgStatus + " ][ mType=" + mType + " ][ mData=" + mData
                + " ]");
        // An empty or null mData skips encryption and is written as is, clearing the stored
        // content.
        if (!TextUtils.isEmpty(mData)) {
            String temp = ChatMsgEncryptor.encrypt(mData);
            if (TextUtils.isEmpty(temp)) {
                LogUtilChat.w(LOGTAG, "chatMsgToContentValues : encrypt failed[ mData=" + mData + " ]");
                return -1;
            } else {
                mData = temp;
            }
        }

        ContentValues cv = new ContentValues();
        cv.put("msgStatus", msgStatus);
        cv.put("mType", mType);
        cv.put("mData", mData);

        // Only rows still flagged isExt "y" match; chatClearExtMessageIsExt removes that flag.
        String whereClause = "isExt = ? and userId = ? and appId = ? and mId = ? ";
        String[] whereArgs = {"y", userId, appId, String.valueOf(localMsgId)};
        int affRows = mChatMsgTable.update(cv, whereClause, whereArgs);
        return affRows;
    }

    public int chatClearExtMessageIsExt(String userId, String appId, int localMsgId) {
        LogUtilChat.d(LOGTAG, "chatClearExtMessageIsExt:[ localMsgId=" + localMsgId + " ]");
        ContentValues cv = new ContentValues();
        // After this update chatUpadateExtMessage and chatQueryExtMessage no longer match the row,
        // since both require isExt "y".
        cv.put("isExt", "n");

        String whereClause = "userId = ? and appId = ? and mId = ?";
        String[] whereArgs = {userId, appId, String.valueOf(localMsgId)};
        return mChatMsgTable.update(cv, whereClause, whereArgs);
    }

    public ChatMessage chatQueryExtMessage(String userId, String appId, int localMsgId) {
        LogUtilChat.d(LOGTAG, "chatQueryExtMessage:[ localMsgId=" + localMsgId + " ]");
        Cursor cursor = null;
        ChatMessage msg = null;

        // Returns null when the row is missing, no longer flagged isExt "y", fails to decrypt, or
        // the query throws.
        String selectionSQL = "select * from chat_message where isExt = ? and userId = ? and appId = ? and mId = ?";
        String[] selectionArgs = {"y", userId, appId, String.valueOf(localMsgId)};
        try {
            cursor = mChatMsgTable.rawQuery(selectionSQL, selectionArgs);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    msg = cursorToChatMsg(cursor);
                }
            }
        } catch (Exception e) {
            LogUtilChat.e(LOGTAG, "chatQueryExtMessage : Exception[ e=" + e + " ]");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return msg;
    }

    public ChatMessage chatQueryLastMessage(String userId, String appId) {
        LogUtilChat.d(LOGTAG, "chatQueryLastMessage:");
        Cursor cursor = null;
        ChatMessage msg = null;

        // The newest row by local id across every account of the user and app, with recall rows
        // skipped; null when none remain.
        String selectionSQL = "SELECT * FROM chat_message WHERE  userId =? AND appId = ?  AND mType <> 'recall' ORDER  BY mId DESC LIMIT 1 OFFSET 0";
        String[] selectionArgs = {userId, appId};

        try {
            cursor = mChatMsgTable.rawQuery(selectionSQL, selectionArgs);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    msg = cursorToChatMsg(cursor);
                }
            }
        } catch (Exception e) {
            LogUtilChat.e(LOGTAG, "chatQueryExtMessage : Exception[ e=" + e + " ]");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return msg;
    }

    /**
     * Returns 0 when the query fails or yields no row.
     */
    public int chatGetMaxMid() {

        LogUtilChat.d(LOGTAG, "chatGetMaxMid:");
        Cursor cursor = null;
        // Spans every user and app. On an empty table max returns a single NULL row, which is then
        // read through getInt.
        String maxSql = "select max(mId) as mId from chat_message";
        // No placeholders in the SQL, so the argument array is empty.
        String[] selectArgs = {};
        int mid = 0;
        try {
            cursor = mChatMsgTable.rawQuery(maxSql, selectArgs);
            if (cursor != null && cursor.moveToFirst()) {
                mid = cursor.getInt(0);
            }
        } catch (Exception e) {
            LogUtilChat.e(LOGTAG, "chatGetMaxMid : Exception[ e=" + e + " ]");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return mid;
    }

    public int chatGetMinMid() {
        LogUtilChat.d(LOGTAG, "chatGetMinMid:");
        Cursor cursor = null;
        // Same shape as chatGetMaxMid: one row from the aggregate across the whole table, 0 when
        // the query fails or yields no row.
        String minSql = "select min(mId) as mId from chat_message";
        String[] selectArgs = {};
        int mid = 0;
        try {
            cursor = mChatMsgTable.rawQuery(minSql, selectArgs);
            if (cursor != null && cursor.moveToFirst()) {
                mid = cursor.getInt(0);
            }
        } catch (Exception e) {
            LogUtilChat.e(LOGTAG, "chatGetMinMid : Exception[ e=" + e + " ]");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return mid;
    }

    // 生活号消息阅读处理
    public int markLifeMsgReadedByTargetId(String userId, String appId, String targetId) {

        LogUtilChat.d(LOGTAG,
                "chatMarkMsgReadedByTargetId:[ userId=" + userId + " ][ targetId=" + targetId + " ]");

        // 该消息被阅读后
        ContentValues cv = new ContentValues();
        cv.put("isRead", "y");
        cv.put("reserv1", "whole");
        cv.put("reserv2", "y");

        // The life filter of chatQueryLifeMsgByLastTime plus isRead 'n', with no time bound, so
        // every unread life message of the account is marked.
        String whereClause = " isRead = ? and "
                + "userId = ? and "
                + "appId = ?  and "
                + "toId = ?" + " and "
                + "mBox IS NOT NULL and "
                + "isMsgProxySend = ?"
                + " and lifeTemplateId is not null";
        final String[] whereArgs = {"n", userId, appId,
                String.valueOf(targetId), "n"};
        int affRows = mChatMsgTable.update(cv, whereClause, whereArgs);
        return affRows;
    }

    /**
     * 查询未读消息id；targetId为public_no_follow时只返回未关注公众号的未读消息id
     */
    public List<Integer> getUnreadMsgIds(String userId, String appId, boolean isFilterReply) {
        LogUtilChat.d(LOGTAG, "getUnreadMsgIds: start targetId=" + appId + ";reply=" + isFilterReply);
        Cursor cursor = null;
        List<Integer> unreadMsgIds = new ArrayList<Integer>();
        // 客户端需要过滤掉在未关注公众号时收到的未读消息
        if (StringUtils.equals("public_no_follow", appId)) {
            // SQL gives AND priority over OR, so the last term reads "mBox = 'ppchat' and
            // lifeTemplateId is null": "comment" rows count with or without a template, ppchat
            // rows only without one.
            String selectionArgsClause = "select mId,toId from chat_message where userId=? and isRead='n' "
                    + "and (isMsgProxySend='y' OR mBox IS NULL OR mBox=? or mBox=? and lifeTemplateId is null) ";
            // Arguments follow the two mBox placeholders in order: "comment" first, then "ppchat".
            String[] selectionArgs = new String[]{userId, "comment", "ppchat"};
            try {
                cursor = mChatMsgTable.rawQuery(selectionArgsClause, selectionArgs);
                if (cursor != null) {
                    if ((cursor.getCount() > 0)) {
                        Map<String, List<Integer>> unfollowMsgIdMap = new HashMap<String, List<Integer>>();
                        cursor.moveToFirst();
                        while (!cursor.isAfterLast()) {
                            // Ids are grouped by toId. A single call to the follow DAO can then
                            // decide for all accounts at once, and only the groups it names are
                            // kept.
                            String topId = cursor.getString(1);
                            if (!unfollowMsgIdMap.containsKey(topId)) {
                                unfollowMsgIdMap.put(topId, new ArrayList<Integer>());
                            }
                            List<Integer> msgIdList = unfollowMsgIdMap.get(topId);
                            msgIdList.add(cursor.getInt(0));
                            cursor.moveToNext();
                        }
                        // The DAO receives the user and the distinct toIds in one call; only the
                        // groups whose toId appears in the list it returns are added to the
                        // result.
                        List<String> noFollowAccounts = DaoHelper.getFollowAccountInfoDaoInstance().getNoFollowAccounts(userId,
                                new ArrayList<String>(unfollowMsgIdMap.keySet()));
                        if (noFollowAccounts != null && !noFollowAccounts.isEmpty()) {
                            for (String noFollowAccount : noFollowAccounts) {
                                unreadMsgIds.addAll(unfollowMsgIdMap.get(noFollowAccount));
                            }
                        }
                        LogUtilChat.d(LOGTAG, "getUnreadMsgIds: no follows unread msg count=" + unreadMsgIds.size());
                    }
                }
            } catch (Exception e) {
                LogUtilChat.e(LOGTAG, "getUnreadMsgIds : Exception[ e=" + e + " ]");
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        } else {
            String selectionArgsClause = "select mId from chat_message where userId=? and isRead='n' ";
            String[] selectionArgs = new String[]{userId};
            // The same reply filter as the no-follow branch, here applied only when isFilterReply
            // is set.
            if (isFilterReply) {
                selectionArgsClause += " and (isMsgProxySend='y' OR mBox IS NULL OR mBox=? or mBox=? and lifeTemplateId is null) ";
                selectionArgs = new String[]{userId, "comment", "ppchat"};
            }
            // A non-blank value is matched against toId and appended last, as in the filter-type
            // overload.
            if (StringUtils.isNotBlank(appId)) {
                selectionArgsClause += " and toId=?";
                String[] argsWithTarget = new String[selectionArgs.length + 1];
                System.arraycopy(selectionArgs, 0, argsWithTarget, 0, selectionArgs.length);
                argsWithTarget[selectionArgs.length] = appId;
                selectionArgs = argsWithTarget;
            }
            try {
                cursor = mChatMsgTable.rawQuery(selectionArgsClause, selectionArgs);
                if (cursor != null) {
                    if ((cursor.getCount() > 0)) {
                        cursor.moveToFirst();
                        while (!cursor.isAfterLast()) {
                            unreadMsgIds.add(cursor.getInt(0));
                            cursor.moveToNext();
                        }
                        LogUtilChat.d(LOGTAG, "getUnreadMsgIds: follow account=" + appId + " unread msg count=" + unreadMsgIds.size());
                    }
                }
            } catch (Exception e) {
                LogUtilChat.e(LOGTAG, "getUnreadMsgIds : Exception[ e=" + e + " ]");
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return unreadMsgIds;
    }

    /**
     * When messageId is positive, the page starts at that id inclusive and goes to older ids.
     * Otherwise it starts at the newest id. Only unread "comment" rows are returned. Empty
     * arguments give an empty list.
     */
    public List<ChatMessage> queryCcMsg(int messageId, int pageSize, String userId, String targetId) {
        LogUtilChat.e(LOGTAG, "queryCcMsg: start lastMsgId=" + messageId + ";pageSize=" + pageSize + ";userId=" + userId + ";targetId=" + targetId);
        List<ChatMessage> messages = new LinkedList<>();
        // Empty arguments return the empty list without a query.
        if (StringUtils.isEmpty(userId) || TextUtils.isEmpty(targetId)) {
            LogUtilChat.e(LOGTAG, "queryCcMsg parameter invalid. userId=" + userId + ";targetId=" + targetId);
            return messages;
        }
        Cursor cr = null;
        String sql = "";
        String[] selectionArgs;
        // Example: messageId 100 and pageSize 20 return up to 20 unread comment rows with mId 100
        // or below, highest first; the bound is inclusive, so the row at 100 is included.
        if (messageId > 0) {
            sql = "select * from chat_message where mId<=? and userId=? and mBox=? and toId=? and isRead=? order by mId desc limit ?";
            selectionArgs = new String[]{String.valueOf(messageId), userId, "comment", targetId, "n", String.valueOf(pageSize)};
        } else {
            sql = "select * from chat_message where userId=? and mBox=? and toId=? and isRead=? order by mId desc limit ?";
            selectionArgs = new String[]{userId, "comment", targetId, "n", String.valueOf(pageSize)};
        }
        try {
            cr = mChatMsgTable.rawQuery(sql, selectionArgs);
            if (cr != null && cr.getCount() > 0) {
                cr.moveToFirst();
                while (!cr.isAfterLast()) {
                    try {
                        ChatMessage msg = cursorToChatMsg(cr);
                        if (msg != null) {
                            messages.add(msg);
                        }
                    } catch (Exception e) {
                        LogUtilChat.e(LOGTAG, "queryCcMsg: cursorToChatMsg[ e=" + e + " ][ cursor=" + cr + " ]");
                    }
                    cr.moveToNext();
                }
            }
        } catch (Exception e) {
            LogUtilChat.e(LOGTAG, "queryCcMsg: cursorToChatMsg[ e=" + e + " ][ cursor=" + cr + " ]");
        } finally {
            if (null != cr) {
                cr.close();
            }
        }
        LogUtilChat.d(LOGTAG, "queryCcMsg: end");
        return messages;
    }

    /**
     * Returns true only when at least one row was deleted. Empty arguments or an exception give
     * false.
     */
    public boolean clearCcMsg(String userId, String targetId) {
        LogCatUtil.debug(LOGTAG, "clearCcMsg: start userId=" + userId + ";targetId=" + targetId);
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(targetId)) {
            LogCatUtil.debug(LOGTAG, "clearCcMsg parameter invalid. userId=" + userId + ";targetId=" + targetId);
            return false;
        }
        try {
            // Deletes comment rows of the account whether read or not, across every app of the
            // user.
            final String selection = "userId=? and mBox=? and toId=?";
            final String[] selectionArgs = new String[]{userId, "comment", targetId};
            int rows = mChatMsgTable.delete(selection, selectionArgs);
            return (rows > 0);
        } catch (Exception e) {
            LogCatUtil.error(LOGTAG, "clearCcMsg: [ e=" + e + " ]");
            return false;
        }

    }

    /**
     * Runs in three steps, and the order matters. First, plain chat rows of the account are
     * deleted. Next, rows that are not image-text or rich-image-text are deleted. Last, every
     * remaining row is given a life template or removed. Returns false only if an exception
     * interrupts the steps. Any rows changed before that point stay changed.
     */
    public boolean deleteMsgByUpgradeToLife(String userId, String targetId) {
        // 删除生活圈升级之前的聊天消息
        LogCatUtil.debug(LOGTAG, "deleteMsgByUpgradeToLife: start userId=" + userId + ";targetId=" + targetId);
        boolean flag = true;
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(targetId)) {
            LogCatUtil.error(LOGTAG, "deleteMsgByUpgradeToLife parameter invalid. userId=" + userId + ";targetId=" + targetId);
            return false;
        }
        try {
            // 1、删除普通聊天消息；2、删除非图文、非富媒体图文的消息
            String delete1 = "userId=? and toId=? and (mBox IS NULL OR isMsgProxySend = 'y' OR msgDirection = 's')";
            String[] delectionargs1 = new String[]{userId, targetId};
            int rows = mChatMsgTable.delete(delete1, delectionargs1);
            LogCatUtil.debug("ChatMsgDbManager", "deleteMsgByUpgradeToLife, deleteRowCount = " + rows);
            StringBuilder select = new StringBuilder();
            select.append("userId=? and ");
            select.append("toId=? and ");
            // The subquery collects the mIds of image-text and rich-image-text rows of any user;
            // rows of this account whose mId is not among them are deleted, again with no app
            // clause.
            select.append("mId not in (select mId from chat_message where mType=? or mType=?)");
            rows = mChatMsgTable.delete(select.toString(), new String[]{userId, targetId, "image-text", "rich-image-text"});
            LogCatUtil.debug("ChatMsgDbManager", "deleteMsgByUpgradeToLife, deleteRowCount = " + rows);
            // Integer.MAX_VALUE for both lastId and querySize loads all remaining rows of the
            // account in a single query.
            List<ChatMessage> localMsg = chatQueryLocalMsgByLastId(userId, "20000042", targetId, null, Integer.MAX_VALUE, Integer.MAX_VALUE);
            for (ChatMessage msg : localMsg) {
                // convertToLifeMessage sets lifeTemplateId on the same msg object and returns it,
                // so newMessage.mId equals msg.mId.
                ChatMessage newMessage = convertToLifeMessage(msg);
                if (newMessage == null) {
                    // 删掉旧消息
                    if (StringUtils.isNotEmpty(msg.bMsgId)) {
                        // Discarded rows are deleted by business id when they have one, otherwise
                        // by local id.
                        chatDeleteMsgByBMsgId(userId, "20000042", msg.bMsgId);
                    } else {
                        chatDeleteByLocalMsgId(userId, "20000042", msg.mId);
                    }
                    continue;
                } else {
                    // 仅修改生活圈模板id
                    ContentValues cv = new ContentValues();
                    // Only lifeTemplateId is written back; every other column of the row stays as
                    // stored.
                    cv.put("lifeTemplateId", newMessage.lifeTemplateId);
                    // update
                    String whereClause = "userId = ? and appId = ? and mId = ?";
                    String[] whereArgs = {userId, "20000042", String.valueOf(newMessage.mId)};

                    rows = mChatMsgTable.update(cv, whereClause, whereArgs);
                }
            }
        } catch (Exception e) {
            LogCatUtil.error(LOGTAG, "deleteMsgByUpgradeToLife: [ e=" + e + " ]");
            flag = false;
        }
        return flag;
    }

    /**
     * 转换为生活圈消息
     *
     * @param msg
     * @return null表示非图文消息或需丢弃的消息, 否则为修改了生活圈模板的消息
     */
    private ChatMessage convertToLifeMessage(ChatMessage msg) {
        // Any other message type returns null, and deleteMsgByUpgradeToLife deletes such rows.
        if (TextUtils.equals(msg.mType, "image-text") || TextUtils.equals(msg.mType, "rich-image-text")) {
            String oldTemplateId = msg.lifeTemplateId;
            ImageMsgEntry imageMsgEntry = null;
            try {
                // mData is already decrypted here, since the messages come from cursorToChatMsg; a
                // parse failure discards the message.
                imageMsgEntry = JSON.parseObject(msg.mData, ImageMsgEntry.class);
            } catch (Throwable tr) {
                LogCatLog.e(LOGTAG, "convertToLifeMessage ImageText parseObject error:msgId=" + msg.bMsgId + ";" + msg.mData, tr);
                return null;
            }
            // Checks run in order. Example: two articles give lifeMultiImageText whatever
            // mSendType is; one article with mSendType "single" gives lifeDetailSingle even
            // without an image; one article with an image and another send type gives
            // lifeSingleImageText.
            if (imageMsgEntry != null && imageMsgEntry.articles != null && imageMsgEntry.articles.size() > 1) {
                msg.lifeTemplateId = "lifeMultiImageText";
                LogCatUtil.debug(LOGTAG, "convertToLifeMessage, old templateId = " + oldTemplateId + " , new templateId = lifeMultiImageText");
            } else if (TextUtils.equals(msg.mSendType, "single")) {
                msg.lifeTemplateId = "lifeDetailSingle";
                LogCatUtil.debug(LOGTAG, "convertToLifeMessage, old templateId = " + oldTemplateId + " , new templateId = lifeDetailSingle");
            } else if (imageMsgEntry == null || imageMsgEntry.articles == null || imageMsgEntry.articles.isEmpty()
                    || (imageMsgEntry.articles.get(0) != null && TextUtils.isEmpty(imageMsgEntry.articles.get(0).image))) {
                LogCatUtil.debug(LOGTAG, "convertToLifeMessage, articles.image is null, discard this message ");
                return null;
            } else {
                msg.lifeTemplateId = "lifeSingleImageText";
                LogCatUtil.debug(LOGTAG, "convertToLifeMessage, old templateId = " + oldTemplateId + " , new templateId = lifeSingleImageText");
            }
        } else {
            // Non-image-text messages return null rather than the input.
            msg = null;
        }
        return msg;
    }

    public int getUnreadCcMsgCount(String userId, String targetId) {
        int ccCount = 0;
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(targetId)) {
            LogUtilChat.e(LOGTAG, "getUnreadCcMsgCount parameter invalid. userId=" + userId + ";targetId=" + targetId);
            // 0 for empty arguments, whereas markCcMsgRead reports -1 for the same case.
            return ccCount;
        } else {
            Cursor cursor = null;
            String[] whereargs = {userId, targetId, "n", "comment"};
            try {
                // Same filter as markCcMsgRead, so without writes in between the count equals the
                // rows a following markCcMsgRead would change.
                cursor = mChatMsgTable.rawQuery("SELECT Count(*) FROM chat_message WHERE userId=? AND toId=? AND isRead=? AND mBox=?", whereargs);
                if (null != cursor) {
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        try {
                            ccCount = cursor.getInt(0);
                            LogUtilChat.i(LOGTAG, "getUnreadCcMsgCount: unread_count=" + ccCount);
                        } catch (Exception e) {
                            LogUtilChat.e(LOGTAG, "getUnreadCcMsgCount: e=" + e);
                        }
                        cursor.moveToNext();
                    }
                }
            } finally {
                if (cursor != null)
                    cursor.close();
            }
        }
        return ccCount;
    }

    /**
     * Returns -1 for empty arguments. Only reserv1 and reserv2 are left as they were, unlike the
     * other read-marking methods.
     */
    public int markCcMsgRead(String userId, String targetId) {
        LogUtilChat.d(LOGTAG, "markCcMsgRead:");

        int affRows = -1;
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(targetId)) {
            LogUtilChat.e(LOGTAG, "markCcMsgRead parameter invalid. userId=" + userId + ";targetId=" + targetId);
        } else {
            // 该消息被阅读后
            ContentValues cv = new ContentValues();
            cv.put("isRead", "y");

            // No appId clause: unread comment rows of the account are marked in every app; reserv1
            // and reserv2 stay as they were.
            String whereClause = " userId=? AND toId=? AND isRead=? AND mBox=?";
            final String[] whereArgs = {userId, targetId, "n", "comment"};
            affRows = mChatMsgTable.update(cv, whereClause, whereArgs);
        }
        return affRows;
    }

    // 更新该消息的摘要和正文
    public int chatUpdateMsgSummaryAndData(String userId, String appId, String bmsgId, String mSum, String mData) {
        LogUtilChat.d(LOGTAG, "chatUpdateMsgSummaryAndData:[ userId=" + userId + " ][ appId=" + appId + " ]");

        ContentValues cv = new ContentValues();
        // mSum is already in cv, but the -1 return below skips the update, so neither column
        // changes when encryption fails.
        cv.put("mSum", mSum);
        if (!TextUtils.isEmpty(mData)) {
            String temp = ChatMsgEncryptor.encrypt(mData);
            if (TextUtils.isEmpty(temp)) {
                LogUtilChat.w(LOGTAG, "chatUpdateMsgSummaryAndData : encrypt failed");
                return -1;
            }
            mData = temp;
        }
        // An empty or null mData is written as is next to the new summary, clearing the stored
        // content.
        cv.put("mData", mData);

        String whereClause = "userId = ? and appId = ? and bMsgId = ? ";
        String[] whereArgs = {userId, appId, bmsgId};

        int affRows = mChatMsgTable.update(cv, whereClause, whereArgs);

        return affRows;
    }

    /**
     * 查询指定公众号的未读消息id；targetId为public_no_follow时过滤回复消息
     */
    public List<Integer> getShowInfoUnreadIdByTargetId(String userId, String targetId) {
        // The reply filter is applied only for "public_no_follow". That branch ignores the flag
        // anyway, so both calls run the same query there.
        LogUtilChat.d(LOGTAG, "getShowInfoUnreadIdByTargetId: start");
        return TextUtils.equals(targetId, "public_no_follow") ? getUnreadMsgIds(userId, targetId, true) : getUnreadMsgIds(userId, targetId, false);

    }

    /**
     * 计算公众号列表的未读消息数：numberCount = feeds数 + 回复数
     */
    public UnreadCount getPpListUnreadCount(String userId) {
        UnreadCount unreadCount = new UnreadCount();
        // Empty userId returns a default UnreadCount without asking the DAO.
        if (TextUtils.isEmpty(userId)) {
            LogUtilChat.e(LOGTAG, "getPpListUnreadCount: parameter invalid. userId is empty");
            return unreadCount;
        }

        try {
            // Example: feeds 4, reply 2 and template 3 give numberCount 6; template messages are
            // reported separately and are not part of numberCount.
            UnreadCount count = DaoHelper.getFollowAccountInfoDaoInstance().calculateUnreadMsgCount(userId, "");
            if (count != null) {
                LogUtilChat.i(LOGTAG, "getPpListUnreadCount: calculateUnreadMsgCount=" + count);
                unreadCount.numberCount = count.feedsMsgCount + count.replyMsgCount;
                unreadCount.replyMsgCount = count.replyMsgCount;
                unreadCount.templateMsgCount = count.templateMsgCount;
                LogUtilChat.i(LOGTAG, "getPpListUnreadCount: numberCount=" + unreadCount.numberCount + ";replyMsgCount=" + unreadCount.replyMsgCount);
            }
        } catch (Exception e) {
            LogUtilChat.e(LOGTAG, "getPpListUnreadCount: e=" + e);
        }

        return unreadCount;

    }

    // 删除指定公众号的历史消息
    public int deleteHisMsgByTargetId(String userId, String accountId) {
        LogCatUtil.debug(LOGTAG, "deleteHisMsgByTargetId:[ userId=" + userId + " ][ targetId=" + accountId + " ]");
        // No appId clause: history rows of the account for this user are removed in every app.
        final String whereClause = "userId = ? and isHisMsg = '1' and toId = ? ";
        final String[] selectionArgs = {userId, accountId};
        int rows = mChatMsgTable.delete(whereClause, selectionArgs);
        return rows;
    }

    /**
     * 查询生活号指定时间戳（含）以后的所有消息
     *
     * @param userId
     * @param targetId
     * @param msgTime
     * @return
     */
    public List<ChatMessage> queryLifeMsgGTTime(String userId, String targetId, long msgTime) {
        LogUtilChat.d(LOGTAG, "queryLifeMsgGTTime:[ targetId=" + targetId + " ][ msgTime=" + msgTime + " ]");
        Cursor cursor = null;
        List<ChatMessage> msgs = new LinkedList<ChatMessage>();

        StringBuilder selectSql = new StringBuilder();
        selectSql.append("select * from ");
        selectSql.append("chat_message");
        // The bTime bound is inclusive, and there is no appId clause and no limit, so every
        // matching life message is returned.
        selectSql.append(" where userId = ? and toId = ? and bTime >= ? ");
        selectSql.append(" and mBox IS not null and isMsgProxySend = 'n' and lifeTemplateId is not null");
        selectSql.append(" ORDER BY bTime DESC ");
        String[] selectionArgs = new String[]{userId, targetId, String.valueOf(msgTime)};

        try {
            cursor = mChatMsgTable.rawQuery(selectSql.toString(), selectionArgs);
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    try {
                        ChatMessage msg = cursorToChatMsg(cursor);
                        if (msg != null) {
                            msgs.add(msg);
                        }
                    } catch (Exception e) {
                        LogUtilChat.e(LOGTAG, "queryLifeMsgGTTime: cursorToChatMsg[ e=" + e + " ][ cursor=" + cursor + " ]");
                    }
                    cursor.moveToNext();
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        LogUtilChat.d(LOGTAG, "queryLifeMsgGTTime: size=" + msgs.size());
        return msgs;
    }

    /**
     * Converts every stored row. An exception stops the scan, and the rows converted up to that
     * point are returned.
     */
    public List<PublicMessage> queryAllChatMessageAndConvert() {
        LogCatUtil.debug(LOGTAG, "queryAllChatMessage start");
        long beginTime = System.currentTimeMillis();
        List<PublicMessage> result = new ArrayList<>();
        Cursor cursor = null;

        String selectionSQL = "select * from chat_message";
        // No placeholders in the SQL, so the argument array is empty.
        String[] selectionArgs = new String[0];
        try {
            cursor = mChatMsgTable.rawQuery(selectionSQL, selectionArgs);
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    // The conversion runs for each row inside the try, so its cost is part of the
                    // time logged below.
                    result.add(PublicServiceUtil.convertChatMessage2PublicMessage(cursorToChatMsg(cursor)));
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            LogCatUtil.error(LOGTAG, "queryAllChatMessage failed");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        long endTime = System.currentTimeMillis();
        LogCatUtil.debug(LOGTAG, "queryAllChatMessage end, cost Time : " + (endTime - beginTime));

        return result;
    }

    /**
     * The user's stored messages of a message-box template (lifeTemplateId = templateCode) that a
     * recall names: all of them, or with nearest only the one whose time is nearest gmtCreate.
     * Each row comes back as its ChatMessage (local id, account, business id ...).
     */
    public List<ChatMessage> queryMessageIdsByTemplateCode(String userId, String templateCode, long gmtCreate, boolean nearest) {
        LogUtilChat.d(LOGTAG, "queryMessageIdsByTemplateCode:[ templateCode=" + templateCode + " ][ gmtCreate=" + gmtCreate + " ][ nearest=" + nearest + " ]");
        List<ChatMessage> result = new ArrayList<ChatMessage>();
        // Empty userId or templateCode returns the empty list without a query.
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(templateCode)) {
            return result;
        }
        String sql = "select * from chat_message where userId = ? and lifeTemplateId = ?";
        String[] args;
        if (nearest) {
            // Example: rows with bTime 1000 and 1500 and gmtCreate 1400 give distances 400 and
            // 100, so the 1500 row is returned. With equal distances the query does not fix which
            // one wins.
            sql += " order by abs(bTime - ?) limit 1";
            args = new String[]{userId, templateCode, String.valueOf(gmtCreate)};
        } else {
            // Without nearest, every row of the template for the user comes back, with no
            // ordering.
            args = new String[]{userId, templateCode};
        }
        Cursor cursor = null;
        try {
            cursor = mChatMsgTable.rawQuery(sql, args);
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    ChatMessage msg = cursorToChatMsg(cursor);
                    if (msg != null) {
                        result.add(msg);
                    }
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            LogUtilChat.e(LOGTAG, "queryMessageIdsByTemplateCode: " + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /** Deletes the user's messages of the list (as queryMessageIdsByTemplateCode gives them) by local id. */
    public int deleteMsgByMsgIdList(String userId, List<ChatMessage> msgList) {
        int deleted = 0;
        if (msgList == null) {
            return 0;
        }
        for (ChatMessage msg : msgList) {
            if (msg == null) {
                continue;
            }
            // One delete per message, by user and local id without an app clause; the counts add
            // up, and null entries have already been skipped.
            deleted += mChatMsgTable.delete("userId = ? and mId = ? ", new String[]{userId, String.valueOf(msg.mId)});
        }
        return deleted;
    }

    /**
     * The account's life messages as chatQueryLifeMsgByLastTime gives them (a lastTime of 0 for the
     * first page, else rows with mct earlier than it; newest bTime first), only the message-box
     * template ones (mBox "singleTemple") or only the others.
     */
    public List<ChatMessage> chatQueryLifeMsgByLastTime(String userId, String appId, String targetId, long lastTime, int querySize, boolean template) {
        List<ChatMessage> msgs = new LinkedList<ChatMessage>();
        StringBuilder selectSql = new StringBuilder("select * from chat_message where userId = ? and appId = ? and toId = ? ");
        List<String> args = new ArrayList<String>();
        args.add(userId);
        args.add(appId);
        args.add(targetId);
        // Each clause appends its argument right after its text, so the list stays in placeholder
        // order: user, app, account, optional lastTime, mBox value, limit.
        if (lastTime != 0) {
            selectSql.append(" and mct < ? ");
            args.add(String.valueOf(lastTime));
        }
        selectSql.append(" and mBox IS not null and isMsgProxySend = 'n' and lifeTemplateId is not null");
        // Either way "singleTemple" is the one bound mBox value; only the comparison operator
        // changes.
        selectSql.append(template ? " and mBox = ? " : " and mBox <> ? ");
        args.add("singleTemple");
        selectSql.append(" ORDER BY bTime DESC limit ? ");
        args.add(String.valueOf(querySize));
        Cursor cursor = null;
        try {
            cursor = mChatMsgTable.rawQuery(selectSql.toString(), args.toArray(new String[0]));
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    ChatMessage msg = cursorToChatMsg(cursor);
                    if (msg != null) {
                        msgs.add(msg);
                    }
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            // Unlike the five-argument form, an exception is caught here and the rows read so far
            // are returned.
            LogUtilChat.e(LOGTAG, "chatQueryLifeMsgByLastTime: " + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return msgs;
    }
}
