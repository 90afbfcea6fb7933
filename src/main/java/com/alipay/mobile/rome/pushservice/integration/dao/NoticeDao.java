/*
 * Singleton data access for merge-message records stored in a SqlDatabase obtained from
 * PushDbHelper, looked up by noticeId or by merge template id ("mTemId"). Records are written with
 * the current time in localTime. Reads by template drop anything older than one day, and reads by
 * noticeId return the first match or null. Every public method is synchronized on the instance,
 * and none filters by user. getInstance follows the same lazy, process-dependent initialization as
 * BizMsgDao and must set the static database before any query runs.
 */
package com.alipay.mobile.rome.pushservice.integration.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.rome.pushservice.integration.db.MergeMsgRecord;
import com.alipay.mobile.rome.pushservice.integration.store.database.PushDbHelper;
import com.alipay.mobile.rome.pushservice.integration.store.database.SqlDatabase;
import com.alipay.mobile.rome.pushservice.integration.store.database.table.MergeMsgTable;
import com.alipay.pushsdk.util.log.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class NoticeDao {

    /**
     * Log tag shared by every message this class writes.
     */
    public final static String TAG      = "AlipayPush_"
                                            + NoticeDao.class.getSimpleName();

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile NoticeDao instance = null;

    /**
     * Static and set once in getInstance before the instance is created.
     */
    private static SqlDatabase database = null;

    /**
     * localTime is always stamped with the current clock at insert, so any localTime on the record
     * is ignored when writing. The one-day expiry in queryMsgByMergeId counts from this stamp.
     */
    private synchronized ContentValues toContentValues(MergeMsgRecord record) {
        ContentValues cv = new ContentValues();
        cv.put("noticeId", record.noticeId);
        cv.put("msgId", record.msgId);
        cv.put("title", record.title);
        cv.put("content", record.content);
        cv.put("mTemId", record.mergeTemplateId);
        cv.put("mTxt", record.mergeText);
        cv.put("mUri", record.mergeUri);
        cv.put("msgStatus", record.msgStatus);
        cv.put("localTime", System.currentTimeMillis());
        cv.put("reserv1", record.reserved);
        return cv;
    }

    /**
     * Removes every row with this noticeId, not just one, and returns the deleted count.
     */
    public final synchronized int deleteById(String noticeId) {
        if (LogUtil.canLog(Log.INFO)) {
            LogUtil.LogOut(Log.INFO, TAG, "deleteById:[ noticeId=" + noticeId + "]");
        }

        String whereClause = "noticeId" + " = ? ";
        String[] whereArgs = new String[] { noticeId };
        return database.delete(whereClause, whereArgs);
    }

    /**
     * No validation is done here; the record is written as given and the result of database.insert
     * is returned.
     */
    public final synchronized long insertMsg(MergeMsgRecord record) {
        if (LogUtil.canLog(Log.INFO)) {
            LogUtil.LogOut(Log.INFO, TAG, "insertMsg:[ msg=" + record + " ]");
        }
        ContentValues values = toContentValues(record);
        long result = database.insert(values);
        return result;
    }

    public final synchronized MergeMsgRecord queryMsgByNoticeId(String noticeId) {
        if (LogUtil.canLog(Log.INFO)) {
            LogUtil.LogOut(Log.INFO, TAG, "queryMsgByNoticeId:[ noticeId=" + noticeId + " ]");
        }
        StringBuilder strBuf = new StringBuilder();
        strBuf.append("SELECT * ").append("FROM ").append(MergeMsgTable.getTableName()).append(" ")
                .append("WHERE ").append("noticeId").append(" = ? ");
        String[] selectionArgs = new String[] { noticeId };
        String queryStr = strBuf.toString();
        Cursor cursor = null;
        MergeMsgRecord msg = null;
        try {
            cursor = database.rawQuery(queryStr, selectionArgs);
            // Only the first matching row is read, even if several share the noticeId.
            if (cursor.moveToFirst()) {
                msg = new MergeMsgRecord();
                int index = cursor.getColumnIndex("noticeId");
                msg.noticeId = cursor.getString(index);
                index = cursor.getColumnIndex("msgId");
                msg.msgId = cursor.getString(index);
                index = cursor.getColumnIndex("title");
                msg.title = cursor.getString(index);
                index = cursor.getColumnIndex("content");
                msg.content = cursor.getString(index);
                index = cursor.getColumnIndex("mTemId");
                msg.mergeTemplateId = cursor.getString(index);
                index = cursor.getColumnIndex("mTxt");
                msg.mergeText = cursor.getString(index);
                index = cursor.getColumnIndex("mUri");
                msg.mergeUri = cursor.getString(index);
                index = cursor.getColumnIndex("msgStatus");
                msg.msgStatus = cursor.getString(index);
                index = cursor.getColumnIndex("localTime");
                msg.localTime = cursor.getLong(index);
                index = cursor.getColumnIndex("id");
                msg.recordId = cursor.getInt(index);
                index = cursor.getColumnIndex("reserv1");
                msg.reserved = cursor.getString(index);
                if (LogUtil.canLog(Log.INFO)) {
                    LogUtil.LogOut(Log.INFO, TAG, "queryMsgById: [ msg=" + msg + " ]");
                }
            }
            // Returns null when no row matches; callers must handle that.
            return msg;
        } catch (Exception ex) {
            LoggerFactory.getTraceLogger().error(TAG, "queryMsgById: [ Exception=" + ex.toString() + " ]");
            // Logged, then rethrown so the caller sees the failure, while finally still closes the
            // cursor.
            throw ex;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Returns every unexpired record with the given merge template id. Rows past one day are
     * skipped but not deleted.
     */
    public final synchronized List<MergeMsgRecord> queryMsgByMergeId(String mTid) {
        if (LogUtil.canLog(Log.INFO)) {
            LogUtil.LogOut(Log.INFO, TAG, "queryMsgByMergeId:[ mTid=" + mTid + " ]");
        }
        StringBuilder strBuf = new StringBuilder();
        strBuf.append("SELECT * ").append("FROM ").append(MergeMsgTable.getTableName()).append(" ")
                .append("WHERE ").append("mTemId").append(" = ? ");
        String[] selectionArgs = new String[] { mTid };
        String queryStr = strBuf.toString();
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(queryStr, selectionArgs);
            List<MergeMsgRecord> result = new ArrayList<MergeMsgRecord>();
            if (LogUtil.canLog(Log.INFO)) {
                LogUtil.LogOut(Log.INFO, TAG, "queryMsgByMergeId: [ getCount=" + cursor.getCount() + " ]");
            }
            while (cursor.moveToNext()) {
                MergeMsgRecord msg = new MergeMsgRecord();
                int index = cursor.getColumnIndex("noticeId");
                msg.noticeId = cursor.getString(index);
                index = cursor.getColumnIndex("msgId");
                msg.msgId = cursor.getString(index);
                index = cursor.getColumnIndex("title");
                msg.title = cursor.getString(index);
                index = cursor.getColumnIndex("content");
                msg.content = cursor.getString(index);
                index = cursor.getColumnIndex("mTemId");
                msg.mergeTemplateId = cursor.getString(index);
                index = cursor.getColumnIndex("mTxt");
                msg.mergeText = cursor.getString(index);
                index = cursor.getColumnIndex("mUri");
                msg.mergeUri = cursor.getString(index);
                index = cursor.getColumnIndex("msgStatus");
                msg.msgStatus = cursor.getString(index);
                index = cursor.getColumnIndex("localTime");
                msg.localTime = cursor.getLong(index);
                index = cursor.getColumnIndex("id");
                msg.recordId = cursor.getInt(index);
                index = cursor.getColumnIndex("reserv1");
                msg.reserved = cursor.getString(index);
                if (LogUtil.canLog(Log.INFO)) {
                    LogUtil.LogOut(Log.INFO, TAG, "queryMsgByMergeId: [ msg=" + msg + " ]");
                }
                // 超过一天的消息视为超时
                boolean msgIsTimeOut = (System.currentTimeMillis() - msg.localTime > 86400000L);

                if (!msgIsTimeOut) {
                    result.add(msg);
                }else {
                    if (LogUtil.canLog(Log.INFO)) {
                        LogUtil.LogOut(Log.INFO, TAG, "queryMsgByMergeId ignore the msg(msgId=" + msg.msgId + ", time=" + msg.localTime +") because of timeout.");
                    }
                }
            }
            return result;
        } catch (Exception ex) {
            LoggerFactory.getTraceLogger().error(TAG, "queryMsgByMergeId: [ Exception=" + ex.toString() + " ]");
            throw ex;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }


    private NoticeDao() {
    }

    /**
     * Both branches set the database, then create the instance. They differ only in which
     * application context initializes PushDbHelper.
     */
    public static NoticeDao getInstance() {
        if (instance == null) {
            synchronized (NoticeDao.class) {
                if (instance == null) {
                    if (LoggerFactory.getProcessInfo().isMainProcess()) {
                        PushDbHelper.getInstance(AlipayApplication.getInstance().getApplicationContext());
                        database = PushDbHelper.getBizMsgDao();
                        instance = new NoticeDao();
                    } else {
                        PushDbHelper.getInstance(LoggerFactory.getLogContext().getApplicationContext());
                        database = PushDbHelper.getBizMsgDao();
                        instance = new NoticeDao();
                    }
                }
            }
        }
        return instance;
    }
}
