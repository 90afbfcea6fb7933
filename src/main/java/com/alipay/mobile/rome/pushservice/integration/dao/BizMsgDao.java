/*
 * Singleton data access for business-message rows in a SqlDatabase obtained from PushDbHelper,
 * keyed by bizId, subBizId and userId. getInstance initializes PushDbHelper with an application
 * context picked by process type and fills the shared static database before creating the
 * instance. Instance methods therefore can rely on database being set. Every public method is
 * synchronized on the instance and returns early, with an empty list or -1, when userId is empty,
 * without touching the database. The userId is written to column presKey1 and the model's extraTwo
 * to presKey2. Queries use bound arguments, close their cursor in finally, and log then rethrow
 * exceptions.
 */
package com.alipay.mobile.rome.pushservice.integration.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.rome.pushservice.integration.db.PushBizMsgDbModel;
import com.alipay.mobile.rome.pushservice.integration.store.database.PushDbHelper;
import com.alipay.mobile.rome.pushservice.integration.store.database.SqlDatabase;
import com.alipay.mobile.rome.pushservice.integration.store.database.table.BizMsgTable;
import com.alipay.pushsdk.util.log.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 业务
 */
public class BizMsgDao {

    /**
     * Log tag shared by every message this class writes.
     */
    public final static String             TAG      = "AlipayPush_"
                                                        + BizMsgDao.class.getSimpleName();

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile BizMsgDao      instance = null;

    /**
     * Static and assigned once inside getInstance, before the instance exists. All instance
     * methods read it.
     */
    private static SqlDatabase             database = null;

    /**
     * userId is stored in presKey1 from the parameter, not taken from the model. localTime is
     * copied from the model as given.
     */
    private synchronized ContentValues toContentValues(PushBizMsgDbModel model, String userId) {

        ContentValues cv = new ContentValues();
        cv.put("noticeId", model.noticeId);
        cv.put("msgId", model.msgId);
        cv.put("bBId", model.bizId);
        cv.put("bSBId", model.bizSubId);
        cv.put("bMsgCount", model.msgCount);
        cv.put("localTime", model.localTime);
        cv.put("presKey1", userId);
        cv.put("presKey2", model.extraTwo);

        return cv;
    }

    /**
     * Returns the value from database.insert, or -1 without inserting when userId is empty.
     */
    public final synchronized long insertMsg(PushBizMsgDbModel model, String userId) {
        if (LogUtil.canLog(Log.INFO)) {
            LogUtil.LogOut(Log.INFO, TAG, "insertMsg:[ msg=" + model + " userId=" + userId + " ]");
        }
        if (TextUtils.isEmpty(userId)) {
            return -1;
        }
        ContentValues values = toContentValues(model, userId);
        long result = database.insert(values);
        return result;
    }

    /**
     * DISTINCT gives each subBizId once for the bizId/user pair. For example, rows (A,x), (A,x),
     * (A,y) return [x, y].
     */
    public final synchronized   List<String> getSubBizIdsByBizId(String bizId, String userId) {
        if (LogUtil.canLog(Log.INFO)) {
            LogUtil.LogOut(Log.INFO, TAG, "getSubBizIdsByBizId:[ bizId=" + bizId + " userId=" + userId + " ]");
        }
        if (TextUtils.isEmpty(userId)) {
            return new ArrayList<>();
        }
        StringBuilder strBuf = new StringBuilder();
        strBuf.append("SELECT ").append("DISTINCT ")
                .append("bSBId").append(" ")
                .append("FROM ").append(BizMsgTable.getTableName()).append(" ")
                .append("WHERE ").append("bBId").append(" = ? ").append(" ")
                .append("AND ").append("presKey1").append(" = ? ");
        String[] selectionArgs = new String[] { bizId, userId };
        String queryStr = strBuf.toString();
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(queryStr, selectionArgs);
            List<String> result = new ArrayList<String>();
            if (LogUtil.canLog(Log.INFO)) {
                LogUtil.LogOut(Log.INFO, TAG, "getSubBizIdsByBizId: [ getCount=" + cursor.getCount() + " ]");
            }
            while (cursor.moveToNext()) {
                // The column index is looked up again on each row. It would be -1 if the column
                // were missing.
                int index = cursor.getColumnIndex("bSBId");
                String subBizId = cursor.getString(index);
                if (LogUtil.canLog(Log.INFO)) {
                    LogUtil.LogOut(Log.INFO, TAG, "getSubBizIdsByBizId: [ bSBId=" + subBizId + " ]");
                }
                result.add(subBizId);
            }
            return result;
        } catch (Exception ex) {
            LoggerFactory.getTraceLogger().error(TAG, "queryMsgByBizId: [ Exception=" + ex.toString() + " ]");
            // The exception is rethrown, so callers such as cancelBizNotifications see the
            // failure, while finally still closes the cursor.
            throw ex;
        }finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * All three of bizId, subBizId and userId must match. Each row is mapped through cursorToMsg.
     */
    public final synchronized List<PushBizMsgDbModel> queryMsgByBizId(String bizId, String subBizId, String userId) {
        if (LogUtil.canLog(Log.INFO)) {
            LogUtil.LogOut(Log.INFO, TAG, "queryMsgByBizId:[ bBId=" + bizId + " userId=" + userId + " ]");
        }
        if (TextUtils.isEmpty(userId)) {
            return new ArrayList<>();
        }
        StringBuilder strBuf = new StringBuilder();
        strBuf.append("SELECT * ").append("FROM ").append(BizMsgTable.getTableName()).append(" ")
                .append("WHERE ").append("bBId").append(" = ? ").append(" ")
                .append("AND ").append("bSBId").append(" = ? ").append(" ")
                .append("AND ").append("presKey1").append(" = ? ");
        String[] selectionArgs = new String[] { bizId, subBizId, userId };
        String queryStr = strBuf.toString();
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(queryStr, selectionArgs);
            List<PushBizMsgDbModel> result = new ArrayList<PushBizMsgDbModel>();
            if (LogUtil.canLog(Log.INFO)) {
                LogUtil.LogOut(Log.INFO, TAG, "queryMsgByMergeId: [ getCount=" + cursor.getCount() + " ]");
            }
            while (cursor.moveToNext()) {
                PushBizMsgDbModel msg = cursorToMsg(cursor);
                if (LogUtil.canLog(Log.INFO)) {
                    LogUtil.LogOut(Log.INFO, TAG, "queryMsgByBizId: [ msg=" + msg + " ]");
                }
                result.add(msg);
            }
            return result;
        } catch (Exception ex) {
            LoggerFactory.getTraceLogger().error(TAG, "queryMsgByBizId: [ Exception=" + ex.toString() + " ]");
            throw ex;
        }finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Reverses toContentValues. presKey1 comes back as extraOne (the userId), presKey2 as
     * extraTwo, and the "id" column as recordId. A null cursor gives null.
     */
    private synchronized PushBizMsgDbModel cursorToMsg(Cursor cursor) {
        if (cursor == null) {
            return null;
        }
        PushBizMsgDbModel msg = new PushBizMsgDbModel();
        int index = cursor.getColumnIndex("noticeId");
        msg.noticeId = cursor.getString(index);
        index = cursor.getColumnIndex("msgId");
        msg.msgId = cursor.getString(index);
        index = cursor.getColumnIndex("bBId");
        msg.bizId = cursor.getString(index);
        index = cursor.getColumnIndex("bSBId");
        msg.bizSubId = cursor.getString(index);
        index = cursor.getColumnIndex("bMsgCount");
        msg.msgCount = cursor.getInt(index);
        index = cursor.getColumnIndex("localTime");
        msg.localTime = cursor.getLong(index);
        index = cursor.getColumnIndex("id");
        msg.recordId = cursor.getInt(index);
        index = cursor.getColumnIndex("presKey1");
        msg.extraOne = cursor.getString(index);
        index = cursor.getColumnIndex("presKey2");
        msg.extraTwo = cursor.getString(index);
        return msg;
    }

    
    /**
     * Deletes the rows matching one bizId/subBizId pair for this user and returns the count from
     * database.delete, or -1 when userId is empty.
     */
    public final synchronized int deleteByBizIdSubBizId(String bizId, String subBizId, String userId) {
        if (LogUtil.canLog(Log.INFO)) {
            LogUtil.LogOut(Log.INFO, TAG, "deleteByBizIdSubBizId:[ bizId=" + bizId + " subBizId=" + subBizId + " userId=" + userId + " ]");
        }
        if (TextUtils.isEmpty(userId)) {
            return -1;
        }
        String whereClause = "bBId" + " = ? AND " + "bSBId" + " = ? AND " + "presKey1" + " = ? ";
        String[] whereArgs = new String[] { bizId, subBizId, userId };
        return database.delete(whereClause, whereArgs);
    }

    /**
     * Deletes every row of the bizId for this user, whatever its subBizId. Returns -1 when userId
     * is empty.
     */
    public final synchronized int deleteByBizId(String bizId, String userId) {
        if (LogUtil.canLog(Log.INFO)) {
            LogUtil.LogOut(Log.INFO, TAG, "deleteByBizId:[ bizId=" + bizId + " userId=" + userId + " ]");
        }
        if (TextUtils.isEmpty(userId)) {
            return -1;
        }
        String whereClause = "bBId" + " = ? AND " + "presKey1" + " = ? ";
        String[] whereArgs = new String[] { bizId, userId };
        return database.delete(whereClause, whereArgs);
    }

    private BizMsgDao() {
    }

    /**
     * Uses double-checked locking. The main process initializes PushDbHelper with the application
     * instance's context and other processes with the log context. The database is set before the
     * volatile instance write, so any thread that sees the instance also sees the database.
     */
    public static BizMsgDao getInstance() {
        if (instance == null) {
            synchronized (BizMsgDao.class) {
                if (instance == null) {
                    if (LoggerFactory.getProcessInfo().isMainProcess()) {
                        PushDbHelper.getInstance(AlipayApplication.getInstance().getApplicationContext());
                        database = PushDbHelper.getMergeMsgDao();
                    } else {
                        PushDbHelper.getInstance(LoggerFactory.getLogContext().getApplicationContext());
                        database = PushDbHelper.getMergeMsgDao();
                    }
                    instance = new BizMsgDao();
                }
            }
        }
        return instance;
    }
}
