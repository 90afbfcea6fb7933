/*
 * Deletes every click record of one scene from the table that ResultClickDb names when the task
 * runs; rows of other scenes stay.
 */
package com.alipay.android.phone.globalsearch.cache;

public final class ResultClickDeleteTask implements Runnable {
    final ResultClickDb db;
    final String sceneHash;

    public ResultClickDeleteTask(ResultClickDb resultClickDb, String sceneHash) {
        this.db = resultClickDb;
        this.sceneHash = sceneHash;
    }

    public final void run() {
        this.db.getWritableDatabase().execSQL(String.format("delete from %s where sceneHash=?", new Object[]{this.db.tableName}), new Object[]{String.valueOf(this.sceneHash)});
    }
}
