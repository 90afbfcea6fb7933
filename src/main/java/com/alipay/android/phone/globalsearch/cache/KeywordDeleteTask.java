/*
 * Removes history rows for one key on the background task queue. The key is encrypted with the
 * same encryptor call that is used when rows are saved, and the result is matched against the
 * primeKey column, so every row with that key is deleted whatever its keyword.
 */
package com.alipay.android.phone.globalsearch.cache;

import android.database.sqlite.SQLiteDatabase;

import com.alipay.android.phone.AbstractBgTask;
import com.alipay.android.phone.mobilesdk.storage.encryption.TaobaoSecurityEncryptor;
import com.alipay.mobile.framework.AlipayApplication;

/**
 * 功能描述 ：按主键删除搜索历史任务
 *
 */
public final class KeywordDeleteTask extends AbstractBgTask {
    final RecentSearchDatabase database;
    final String keyword;

    public KeywordDeleteTask(RecentSearchDatabase database, String keyword) {
        this.database = database;
        this.keyword = keyword;
    }

    @Override
    protected final void execute() {
        final SQLiteDatabase writableDatabase = database.getWritableDatabase();

        final String whereClause = "primeKey = ? ";
        // 加密prime key
        final String[] deleteArgs = { TaobaoSecurityEncryptor.encrypt(AlipayApplication.getInstance().getApplicationContext(),
                                                                      keyword) };

        // 根据主键删除
        writableDatabase.delete(database.tableName, whereClause, deleteArgs);
    }

    /**
     * Exceptions reported here are dropped, with no logging or retry.
     */
    @Override
    protected final void onError(Exception exc) {
    }
}
