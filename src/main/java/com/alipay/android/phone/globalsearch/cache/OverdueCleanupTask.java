/*
 * Trims the current user's history table at most once a day. A shared-preferences timestamp, keyed
 * by table name, decides whether to run at all, and then the total row count decides whether to
 * prune. Above 6000 rows, it reads the ids of the surplus rows in one query and deletes them one
 * by one inside a single transaction.
 */
package com.alipay.android.phone.globalsearch.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.framework.AlipayApplication;

import java.util.ArrayList;
import java.util.List;

public final class OverdueCleanupTask implements Runnable {
    final RecentSearchDatabase database;

    public OverdueCleanupTask(RecentSearchDatabase database) {
        this.database = database;
    }

    @Override
    public final void run() {
        // 读取上次清理过期数据时间
        SharedPreferences preferences = AlipayApplication.getInstance().getApplicationContext().getSharedPreferences("search", Context.MODE_PRIVATE);
        // The key is the table name, so each user table keeps its own last-run time, and the
        // default of 0 lets the first run go ahead.
        long j = preferences.getLong(database.tableName, 0);
        long currentTimeMillis = System.currentTimeMillis();
        // 1天内不进行清理
        if (currentTimeMillis - j < 86400000) {
            LogCatLog.e("searchRecent", "deleteOverdueData < 1day :");
            return;
        }
        // 记录清理时间
        preferences.edit().putLong(database.tableName, currentTimeMillis).apply();
        // 统计当前所有数据条数
        int count = database.countRecords();
        // Example: 6500 rows gives needDelete = 1500, which leaves 5000 rows; 6000 rows or fewer
        // returns with no delete.
        if (count <= 6000) {
            return;
        }
        // 多删除的条数,保留5000条
        int needDelete = count - 5000;
        LogCatLog.e("searchRecent", "needDelete = " + needDelete);
        // 查询
        final String sql = String.format("select _id from %s LIMIT 0,? ", database.tableName);
        SQLiteDatabase readableDatabase = database.getReadableDatabase();
        String[] selectionArgs = { String.valueOf(needDelete) };
        // 获取查询结果集
        Cursor query = readableDatabase.rawQuery(sql, selectionArgs);
        // 存储所有要删除的id
        List<String> list = new ArrayList<String>();
        while (query != null && query.moveToNext()) {
            // 获取_id
            final String string = query.getString(0);
            list.add(string);
            LogCatLog.e("searchRecent", "get _id :" + string);
        }
        if (query != null) {
            query.close();
        }

        SQLiteDatabase writableDatabase = database.getWritableDatabase();
        // If any delete throws, setTransactionSuccessful is skipped and endTransaction rolls back
        // every delete from this run.
        try {
            writableDatabase.beginTransaction();
            // 开始删除
            for (String sId : list) {
                final String whereClause = "_id = ? ";
                // 根据ID删除多余数据
                String[] whereArgs = { sId };
                writableDatabase.delete(database.tableName, whereClause, whereArgs);
            }
            writableDatabase.setTransactionSuccessful();
        } catch (Throwable th) {
            LogCatLog.printStackTraceAndMore(th);
        } finally {
            writableDatabase.endTransaction();
        }
    }
}
