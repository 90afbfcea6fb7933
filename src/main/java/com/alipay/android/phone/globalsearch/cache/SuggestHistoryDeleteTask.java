/*
 * Removes every suggestion row with the given query in the given group, whatever input produced
 * it, from the table SuggestHistoryDb names when the task runs.
 */
package com.alipay.android.phone.globalsearch.cache;

public final class SuggestHistoryDeleteTask implements Runnable {
    final SuggestHistoryDb db;
    final String query;
    final String groupId;

    public SuggestHistoryDeleteTask(SuggestHistoryDb suggestHistoryDb, String query, String groupId) {
        this.db = suggestHistoryDb;
        this.query = query;
        this.groupId = groupId;
    }

    public final void run() {
        this.db.getWritableDatabase().execSQL(String.format("delete from %s where query=? and groupId=?", new Object[]{this.db.tableName}), new Object[]{String.valueOf(this.query), String.valueOf(this.groupId)});
    }
}
