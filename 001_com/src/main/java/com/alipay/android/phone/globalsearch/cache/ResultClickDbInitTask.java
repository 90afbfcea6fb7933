package com.alipay.android.phone.globalsearch.cache;

/**
 * Sets the table name to "search_history_" plus the user id, then creates the table if it is
 * missing. Rows already stored for that user are kept.
 */
final class ResultClickDbInitTask implements Runnable {
    final ResultClickDb db;
    final String userId;

    ResultClickDbInitTask(ResultClickDb resultClickDb, String userId) {
        this.db = resultClickDb;
        this.userId = userId;
    }

    public final void run() {
        this.db.tableName = "search_history_" + this.userId;
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("create table if not exists ");
        stringBuilder.append(this.db.tableName);
        stringBuilder.append(" ( ");
        ResultClickDb.appendColumnDefs(stringBuilder);
        stringBuilder.append(" ); ");
        this.db.getWritableDatabase().execSQL(stringBuilder.toString());
    }
}
