package com.alipay.android.phone.globalsearch.cache;

final class SuggestHistoryInitTask implements Runnable {
    final SuggestHistoryDb db;
    final String userKey;

    SuggestHistoryInitTask(SuggestHistoryDb suggestHistoryDb, String userKey) {
        this.db = suggestHistoryDb;
        this.userKey = userKey;
    }

    /**
     * Sets the table name to "suggest_history_" plus the user key, then creates the table if
     * missing. Existing rows for that key are kept.
     */
    public final void run() {
        this.db.tableName = "suggest_history_" + this.userKey;
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("create table if not exists ");
        stringBuilder.append(this.db.tableName);
        stringBuilder.append(" ( ");
        SuggestHistoryDb.appendSuggestColumns(stringBuilder);
        stringBuilder.append(" ); ");
        this.db.getWritableDatabase().execSQL(stringBuilder.toString());
    }
}
