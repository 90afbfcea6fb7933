package com.alipay.android.phone.globalsearch.cache;

final class UseHeatInitTask implements Runnable {
    final UseHeatDb db;
    final String userKey;

    UseHeatInitTask(UseHeatDb useHeatDb, String userKey) {
        this.db = useHeatDb;
        this.userKey = userKey;
    }

    /**
     * Sets the table name to "user_heat_" plus the user key, then creates the table if missing.
     * Existing rows are kept.
     */
    public final void run() {
        this.db.tableName = "user_heat_" + this.userKey;
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("create table if not exists ");
        stringBuilder.append(this.db.tableName);
        stringBuilder.append(" ( ");
        UseHeatDb.appendColumnDefs(stringBuilder);
        stringBuilder.append(" ); ");
        this.db.getWritableDatabase().execSQL(stringBuilder.toString());
    }
}
