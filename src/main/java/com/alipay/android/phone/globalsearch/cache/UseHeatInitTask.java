/*
 * Queued by UseHeatDb.getInstance whenever the user key changes, and carries the key it was queued
 * with, so the table it creates has the name getInstance set at that time.
 */
package com.alipay.android.phone.globalsearch.cache;

final class UseHeatInitTask implements Runnable {
    final UseHeatDb db;
    final String userKey;

    UseHeatInitTask(UseHeatDb useHeatDb, String userKey) {
        this.db = useHeatDb;
        this.userKey = userKey;
    }

    /**
     * Creates the table "user_heat_" plus the user key if missing. Existing rows are kept.
     */
    public final void run() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("create table if not exists ");
        stringBuilder.append("user_heat_" + this.userKey);
        stringBuilder.append(" ( ");
        UseHeatDb.appendColumnDefs(stringBuilder);
        stringBuilder.append(" ); ");
        this.db.getWritableDatabase().execSQL(stringBuilder.toString());
    }
}
