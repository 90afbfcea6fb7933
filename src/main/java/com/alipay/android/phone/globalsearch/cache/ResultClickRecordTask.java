/*
 * Records one clicked result for a scene on whichever thread runs it. Only models whose groupId is
 * in the database's allowedGroups are stored. An existing row with the same scene, group and biz
 * id gets the new content and time; otherwise a new row is inserted. Afterwards trimRecords may
 * drop the scene's oldest row.
 */
package com.alipay.android.phone.globalsearch.cache;

import android.text.TextUtils;

import com.alipay.android.phone.globalsearch.api.GlobalSearchModel;

public final class ResultClickRecordTask implements Runnable {
    final ResultClickDb db;
    final GlobalSearchModel model;
    final String sceneHash;

    public ResultClickRecordTask(ResultClickDb resultClickDb, GlobalSearchModel globalSearchModel, String sceneHash) {
        this.db = resultClickDb;
        this.model = globalSearchModel;
        this.sceneHash = sceneHash;
    }

    public final void run() {
        if (this.db.allowedGroups.contains(this.model.groupId)) {
            String groupId = this.model.groupId;
            String bizId = this.model.bizId;
            String encodeModel = ResultClickDb.encodeModel(this.model);
            // One timestamp serves both statements, so the stored lastTime is the moment of this
            // write.
            long currentTimeMillis = System.currentTimeMillis();
            String buildUpdateSql = this.db.buildUpdateSql(this.sceneHash, groupId, bizId, encodeModel, currentTimeMillis);
            Object[] bindArgs;
            if (TextUtils.isEmpty(buildUpdateSql)) {
                buildUpdateSql = String.format("insert into %s (sceneHash,groupHash,bizIdHash,dataContent,lastTime) values (?,?,?,?,?)", new Object[]{this.db.tableName});
                bindArgs = new Object[]{String.valueOf(this.sceneHash), String.valueOf(groupId), String.valueOf(bizId), String.valueOf(encodeModel), String.valueOf(currentTimeMillis)};
            } else {
                // Order follows the update statement: the set values first, then the three keys.
                bindArgs = new Object[]{String.valueOf(currentTimeMillis), String.valueOf(encodeModel), String.valueOf(this.sceneHash), String.valueOf(groupId), String.valueOf(bizId)};
            }
            this.db.getWritableDatabase().execSQL(buildUpdateSql, bindArgs);
            // Runs after the write so the new row counts toward the limit.
            this.db.trimRecords(this.sceneHash);
        }
    }
}
