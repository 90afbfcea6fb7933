/*
 * Records one search-history entry. It normalizes the keyword, then looks for an existing row with
 * the same keyword and encrypted primeKey. If one exists it is updated with an incremented save
 * counter and a new time; otherwise a fresh row is inserted, with contents built by
 * RecentSearchDatabase.fillContentValues. After writing, it caps the rows per keyword by deleting
 * those with the oldest insertTime once 12 or more exist.
 */
package com.alipay.android.phone.globalsearch.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.alipay.android.phone.globalsearch.api.RecentModel;
import com.alipay.android.phone.globalsearch.search.SearchKeywordNormalizer;
import com.alipay.android.phone.mobilesdk.storage.encryption.TaobaoSecurityEncryptor;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.framework.AlipayApplication;

/**
 * 保存搜索历史任务
 *
 */
public final class RecentSaveTask implements Runnable {
    final RecentSearchDatabase database;
    final String keyword;
    final RecentModel model;

    public RecentSaveTask(RecentSearchDatabase database, String keyword, RecentModel model) {
        this.database = database;
        this.keyword = keyword;
        this.model = model;
    }

    @Override
    public final void run() {
        Cursor cursor = null;
        int additionKey = 0;
        // 获取搜索词
        String keyword = SearchKeywordNormalizer.normalize(this.keyword);

        // 保存时间
        long currentTimeMillis = System.currentTimeMillis();

        // 获取数据库
        final SQLiteDatabase writableDatabase = RecentSearchDatabase.getInstance().getWritableDatabase();
        String[] queryArgs = new String[2];
        queryArgs[0] = keyword;
        boolean hasResult = false;
        try {
            // 加密主键
            queryArgs[1] = TaobaoSecurityEncryptor.encrypt(AlipayApplication.getInstance().getApplicationContext(),
                    model.primeKey);
            final String queryAdditionKey = String.format("select additionpKey from %s where keyword = ? AND primeKey = ?", database.tableName);

            // 如果查找到,则需要更新当前条目,否则需要插入
            cursor = writableDatabase.rawQuery(queryAdditionKey, queryArgs);
            if (cursor != null && cursor.moveToNext()) {
                // 有匹配项
                hasResult = true;
                try {
                    // The counter is stored as text. A null or non-numeric value leaves
                    // additionKey at 0, so the update then stores "1".
                    additionKey = Integer.valueOf(cursor.getString(0));
                } catch (Exception e) {
                    // 数字格式转换异常,按0处理
                }
            }
        } catch (Throwable th) {
            LogCatLog.printStackTraceAndMore(th);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // 加密后的主键不能为空
        if (TextUtils.isEmpty(queryArgs[1])) {
            return;
        }

        ContentValues contentValues = new ContentValues();

        // 保存model
        if (RecentSearchDatabase.fillContentValues(keyword, additionKey, currentTimeMillis, contentValues, model)) {
            return;
        }

        // Reusing queryArgs makes the update hit the same keyword/primeKey rows found above; they
        // get the counter plus one and the new insertTime.
        if (hasResult) {
            // 更新数据库
            writableDatabase.update(database.tableName, contentValues, "keyword = ? AND primeKey = ?", queryArgs);
        } else {
            // 插入数据库
            writableDatabase.insert(database.tableName, null, contentValues);
        }

        String[] deleteArgs = new String[] { keyword };
        final String sqlCount = String.format("select count(keyword) from %s where keyword = ?", database.tableName);
        int count = 0;
        Cursor cursor2 = null;
        try {
            // 得到搜索结果个数
            cursor2 = writableDatabase.rawQuery(sqlCount, deleteArgs);
            if (cursor2 != null && cursor2.moveToNext()) {
                count = cursor2.getInt(0);
            }
        } catch (Throwable th) {
            LogCatLog.printStackTraceAndMore(th);
            count = 0;
        } finally {
            if (cursor2 != null) {
                cursor2.close();
            }
        }

        // 当前keyword最大存储,12条数据
        if (count >= 12) {
            // 获取最早插入的记录
            final String sqlMinTime = String.format("select min(insertTime) from %s where keyword = ?", database.tableName);
            // At 12 or more rows, the rows holding the oldest insertTime are deleted, so 12 rows
            // usually drop to 11. The delete matches insertTime only among rows of this keyword.
            String minInsertTime = null;
            Cursor cursor3 = null;
            try {
                cursor3 = writableDatabase.rawQuery(sqlMinTime, deleteArgs);
                if (cursor3 != null && cursor3.moveToNext()) {
                    // insertTime is a TEXT column, so min compares strings; millisecond values
                    // with the same number of digits sort the same way as numbers.
                    minInsertTime = cursor3.getString(0);
                }
            } catch (Throwable th) {
                LogCatLog.printStackTraceAndMore(th);
            } finally {
                if (cursor3 != null) {
                    cursor3.close();
                }
            }

            // 当前已查询到的最早时间
            deleteArgs = new String[] { keyword, minInsertTime };
            // 删除最早的记录
            writableDatabase.delete(database.tableName, "keyword = ? AND insertTime = ?", deleteArgs);
        }
    }
}
