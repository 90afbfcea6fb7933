package com.alipay.android.phone.globalsearch.cache;

final class SuggestHistoryInitTask implements Runnable {
    final SuggestHistoryDb db;
    final String userKey;

    SuggestHistoryInitTask(SuggestHistoryDb suggestHistoryDb, String userKey) {
        this.db = suggestHistoryDb;
        this.userKey = userKey;
    }

    /**
     * Creates the table "suggest_history_" plus the user key if missing. Existing rows for that key
     * are kept.
     */
    public final void run() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("create table if not exists ");
        stringBuilder.append("suggest_history_" + this.userKey);
        stringBuilder.append(" ( ");
        SuggestHistoryDb.appendSuggestColumns(stringBuilder);
        stringBuilder.append(" ); ");
        this.db.getWritableDatabase().execSQL(stringBuilder.toString());
    }
}
