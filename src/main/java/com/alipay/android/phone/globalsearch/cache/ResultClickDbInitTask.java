package com.alipay.android.phone.globalsearch.cache;

/**
 * Creates the table "search_history_" plus the user id if it is missing. Rows already stored for
 * that user are kept.
 */
final class ResultClickDbInitTask implements Runnable {
    final ResultClickDb db;
    final String userId;

    ResultClickDbInitTask(ResultClickDb resultClickDb, String userId) {
        this.db = resultClickDb;
        this.userId = userId;
    }

    public final void run() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("create table if not exists ");
        stringBuilder.append("search_history_" + this.userId);
        stringBuilder.append(" ( ");
        ResultClickDb.appendColumnDefs(stringBuilder);
        stringBuilder.append(" ); ");
        this.db.getWritableDatabase().execSQL(stringBuilder.toString());
    }
}
