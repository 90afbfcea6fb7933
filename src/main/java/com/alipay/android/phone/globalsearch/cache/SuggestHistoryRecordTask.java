/*
 * Stores one chosen suggestion query for a group and the input that led to it, skipping queries
 * shorter than two characters. A new row starts with clickCount 1; a repeat goes through
 * SuggestHistoryDb.buildUpdateSql, which may raise the count.
 */
package com.alipay.android.phone.globalsearch.cache;

import android.text.TextUtils;

public final class SuggestHistoryRecordTask implements Runnable {
    final SuggestHistoryDb db;
    final String groupId;
    final String input;
    final String query;

    public SuggestHistoryRecordTask(SuggestHistoryDb suggestHistoryDb, String input, String query, String groupId) {
        this.db = suggestHistoryDb;
        this.input = input;
        this.query = query;
        this.groupId = groupId;
    }

    public final void run() {
        if (!TextUtils.isEmpty(this.query) && this.query.length() >= 2) {
            // Serves both statements, because the update's where clause and the insert's values
            // list the same three columns in the same order.
            Object[] bindArgs = new Object[]{String.valueOf(this.groupId), this.query, String.valueOf(this.input)};
            String buildUpdateSql = this.db.buildUpdateSql(this.groupId, this.input, this.query, System.currentTimeMillis());
            if (TextUtils.isEmpty(buildUpdateSql)) {
                buildUpdateSql = String.format("insert into %s (groupId,query,inputQuery,lastTime,clickCount) values (?,?,?,'%s','1')", new Object[]{this.db.tableName, String.valueOf(System.currentTimeMillis())});
            }
            this.db.getWritableDatabase().execSQL(buildUpdateSql, bindArgs);
        }
    }
}
