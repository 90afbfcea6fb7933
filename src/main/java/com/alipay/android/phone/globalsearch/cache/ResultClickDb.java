/*
 * Keeps the search results a user clicked, per scene, in one SQLite database, and returns the
 * newest few for a scene. One shared helper serves every caller. ResultClickRecordTask writes a
 * row through encodeModel, buildUpdateSql and trimRecords. queryModels reads rows back through
 * fillModelFromJson and sortByTime. Rows are keyed by sceneHash, groupHash and bizIdHash, and
 * lastTime is a millisecond time stored as text.
 */
package com.alipay.android.phone.globalsearch.cache;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.ThreadHandler;
import com.alipay.android.phone.globalsearch.api.GlobalSearchModel;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Clicked search results for the current user, kept in one database file with one table per user.
 * getInstance sets tableName; the queued ResultClickDbInitTask creates the table.
 */
public final class ResultClickDb extends SQLiteOpenHelper {
    /**
     * Created on the first getInstance call and reused afterwards; only its table name changes
     * from user to user.
     */
    private static ResultClickDb instance = null;
    /**
     * Group ids for which ResultClickRecordTask stores clicks; filled once by the constructor and
     * checked against model.groupId before any write.
     */
    Set<String> allowedGroups;
    /**
     * Read at call time by every query here and by the delete and record tasks, so a user switch
     * sends later statements to the new table.
     */
    String tableName;
    private String userId;

    /**
     * One row read back from the table; model is set only by queryModels, while trimRecords fills
     * just the keys and the time.
     */
    private final class ClickRecord {
        GlobalSearchModel model;
        long time;
        String groupHash;
        String bizIdHash;
        private ClickRecord() {
        }
    }

    private ResultClickDb(Context context) {
        // Version 1 with empty onCreate and onUpgrade: tables are made per user by the init task,
        // not by the helper.
        super(context, "global_search_result_clicked.db", null, 1);
        if (this.allowedGroups == null) {
            this.allowedGroups = new HashSet();
            this.allowedGroups.add("recent");
            this.allowedGroups.add("global_service");
            this.allowedGroups.add("contact");
            this.allowedGroups.add("publiclife");
            this.allowedGroups.add("messagegroup");
            this.allowedGroups.add("taobao_shop");
            this.allowedGroups.add("community_global");
            this.allowedGroups.add("front_app");
            this.allowedGroups.add("group");
        }
    }

    /**
     * Counts rows of the whole user table, across all scenes; returns 0 when the cursor is null or
     * empty.
     */
    final int countRows() {
        int i = 0;
        Cursor rawQuery = getReadableDatabase().rawQuery(String.format("select count(1) from %s ", new Object[]{this.tableName}), null);
        if (rawQuery != null) {
            try {
                if (rawQuery.moveToNext()) {
                    i = rawQuery.getInt(0);
                }
            } finally {
                if (!rawQuery.isClosed()) {
                    rawQuery.close();
                }
            }
        }
        return i;
    }

    /**
     * Sets the user's table name and queues the init task, which creates the table, when no table
     * is set yet, no user is stored, or the user differs.
     */
    public static ResultClickDb getInstance(Context context, String userId) {
        if (instance == null) {
            instance = new ResultClickDb(context);
        }
        // An empty stored user id also forces a reset, so a first call, or a call repeating an
        // empty id, queues a create task; the create uses if not exists, so repeats keep existing
        // rows.
        if (TextUtils.isEmpty(instance.tableName) || TextUtils.isEmpty(instance.userId) || !TextUtils.equals(userId, instance.userId)) {
            instance.userId = userId;
            instance.tableName = "search_history_" + userId;
            ResultClickDb resultClickDb = instance;
            // Only the table name changes at once; creation runs later on the IO thread, and the
            // task carries the id it was queued with.
            ThreadHandler.getInstance().addIoTask(new ResultClickDbInitTask(resultClickDb, userId));
        }
        return instance;
    }

    public final void onCreate(SQLiteDatabase sQLiteDatabase) {
    }

    public final void onUpgrade(SQLiteDatabase sQLiteDatabase, int oldVersion, int newVersion) {
    }

    /**
     * Puts the model's fields, a copy of ext and the object from toJson() into one JSON object and
     * URL-encodes its text; fillModelFromJson must read the same keys and decode the same way.
     */
    static String encodeModel(GlobalSearchModel globalSearchModel) {
        JSONObject jSONObject = new JSONObject();
        jSONObject.put("discount", globalSearchModel.discount);
        jSONObject.put("price", globalSearchModel.price);
        jSONObject.put("button", globalSearchModel.button);
        jSONObject.put("icon", globalSearchModel.icon);
        jSONObject.put("name", globalSearchModel.name);
        jSONObject.put("subName", globalSearchModel.subName);
        jSONObject.put("desc", globalSearchModel.desc);
        jSONObject.put("shotWord", globalSearchModel.shotWord);
        jSONObject.put("queryWord", globalSearchModel.queryWord);
        jSONObject.put("templateId", globalSearchModel.templateId);
        jSONObject.put("actionType", globalSearchModel.actionType);
        jSONObject.put("actionParam", globalSearchModel.actionParam);
        jSONObject.put("group", globalSearchModel.group);
        jSONObject.put("timestamp", globalSearchModel.timestamp);
        jSONObject.put("groupIdForLog", globalSearchModel.groupIdForLog);
        JSONObject jSONObject3 = new JSONObject();
        jSONObject3.putAll(globalSearchModel.ext);
        jSONObject.put("ext", jSONObject3);
        jSONObject.put("json", globalSearchModel.toJson());
        return URLEncoder.encode(jSONObject.toJSONString());
    }

    // Returns the update statement when the record already exists, otherwise null
    final String buildUpdateSql(String sceneHash, String groupHash, String bizIdHash, String dataContent, long lastTime) {
        String updateSql = null;
        // Values are bound through String.valueOf, so a null hash becomes the text null and
        // matches rows that were stored the same way.
        Cursor rawQuery = getReadableDatabase().rawQuery(String.format("select count(1) from %s where sceneHash=? and groupHash=? and bizIdHash=?", new Object[]{this.tableName}), new String[]{String.valueOf(sceneHash), String.valueOf(groupHash), String.valueOf(bizIdHash)});
        if (rawQuery != null) {
            try {
                if (rawQuery.moveToNext() && rawQuery.getInt(0) > 0) {
                    // The returned statement carries no values; the caller binds lastTime,
                    // dataContent, sceneHash, groupHash and bizIdHash in that order.
                    updateSql = String.format("update %s set lastTime=?,dataContent=? where sceneHash=? and groupHash=? and bizIdHash=?", new Object[]{this.tableName});
                }
            } finally {
                if (!rawQuery.isClosed()) {
                    rawQuery.close();
                }
            }
        }
        return updateSql;
    }

    /**
     * Reverse of encodeModel: decodes the URL-encoded text, parses it and copies each named field
     * back as a string.
     */
    private static void fillModelFromJson(String content, GlobalSearchModel globalSearchModel) {
        JSONObject jSONObject = JSONObject.parseObject(URLDecoder.decode(content));
        globalSearchModel.discount = jSONObject.getString("discount");
        globalSearchModel.price = jSONObject.getString("price");
        globalSearchModel.button = jSONObject.getString("button");
        globalSearchModel.icon = jSONObject.getString("icon");
        globalSearchModel.name = jSONObject.getString("name");
        globalSearchModel.subName = jSONObject.getString("subName");
        globalSearchModel.desc = jSONObject.getString("desc");
        globalSearchModel.shotWord = jSONObject.getString("shotWord");
        globalSearchModel.queryWord = jSONObject.getString("queryWord");
        globalSearchModel.templateId = jSONObject.getString("templateId");
        globalSearchModel.actionType = jSONObject.getString("actionType");
        globalSearchModel.actionParam = jSONObject.getString("actionParam");
        globalSearchModel.group = jSONObject.getString("group");
        globalSearchModel.timestamp = jSONObject.getString("timestamp");
        globalSearchModel.groupIdForLog = jSONObject.getString("groupIdForLog");
        // ext is replaced by a fresh map only when it was stored; otherwise the model keeps the
        // ext it already has.
        JSONObject jSONObject2 = jSONObject.getJSONObject("ext");
        if (jSONObject2 != null) {
            globalSearchModel.ext = new HashMap();
            for (String key : jSONObject2.keySet()) {
                globalSearchModel.ext.put(key, jSONObject2.getString(key));
            }
        }
        // Entries of the stored json object are put one by one into the object that
        // globalSearchModel.toJson() returns, not assigned as a whole.
        JSONObject jSONObject3 = jSONObject.getJSONObject("json");
        if (jSONObject3 != null) {
            jSONObject.remove("json");
            for (String key : jSONObject3.keySet()) {
                globalSearchModel.toJson().put(key, jSONObject3.get(key));
            }
        }
    }

    /**
     * Column list only, without parentheses; the init task wraps it. All columns are TEXT, so
     * lastTime is written as a decimal string and read back with Long.parseLong.
     */
    static void appendColumnDefs(StringBuilder stringBuilder) {
        stringBuilder.append("sceneHash TEXT,");
        stringBuilder.append("groupHash TEXT,");
        stringBuilder.append("bizIdHash TEXT,");
        stringBuilder.append("dataContent TEXT,");
        stringBuilder.append("lastTime TEXT");
    }

    // Newest first
    private void sortByTime(List<ClickRecord> list) {
        Collections.sort(list, new Comparator<ClickRecord>() {
            public final int compare(ClickRecord first, ClickRecord second) {
                // Returns -1 when first is newer, so the largest time comes first and the oldest
                // record ends up last.
                return first.time > second.time ? -1 : 1;
            }
        });
    }

    // Once the table holds more than 20 rows, drops the oldest record of the scene
    void trimRecords(String sceneHash) {
        // Example: with 21 rows in the table, this scene's rows are read and sorted newest first,
        // and the last one, the oldest, is deleted; each call removes at most one record.
        if (countRows() > 20) {
            List<ClickRecord> arrayList = new ArrayList();
            Cursor rawQuery = getReadableDatabase().rawQuery(String.format("select groupHash,bizIdHash,lastTime from %s where sceneHash=?", new Object[]{this.tableName}), new String[]{String.valueOf(sceneHash)});
            if (rawQuery != null) {
                try {
                    int columnIndex = rawQuery.getColumnIndex("groupHash");
                    int columnIndex2 = rawQuery.getColumnIndex("bizIdHash");
                    int columnIndex3 = rawQuery.getColumnIndex("lastTime");
                    while (rawQuery.moveToNext()) {
                        ClickRecord clickRecord = new ClickRecord();
                        clickRecord.groupHash = rawQuery.getString(columnIndex);
                        clickRecord.bizIdHash = rawQuery.getString(columnIndex2);
                        clickRecord.time = Long.parseLong(rawQuery.getString(columnIndex3));
                        arrayList.add(clickRecord);
                    }
                } finally {
                    if (!rawQuery.isClosed()) {
                        rawQuery.close();
                    }
                }
            }
            sortByTime(arrayList);
            ClickRecord clickRecord2 = arrayList.get(arrayList.size() - 1);
            // Deletes by the full key, so every row sharing that scene, group and biz id is
            // removed.
            getWritableDatabase().execSQL(String.format("delete from %s where sceneHash=? and groupHash=? and bizIdHash=?", new Object[]{this.tableName}), new Object[]{String.valueOf(sceneHash), String.valueOf(clickRecord2.groupHash), String.valueOf(clickRecord2.bizIdHash)});
        }
    }

    public final List<GlobalSearchModel> queryModels(String sceneHash) {
        List arrayList = new ArrayList();
        Cursor rawQuery = getReadableDatabase().rawQuery(String.format("select * from %s where sceneHash=?", new Object[]{this.tableName}), new String[]{String.valueOf(sceneHash)});
        if (rawQuery != null) {
            try {
                int columnIndex = rawQuery.getColumnIndex("groupHash");
                int columnIndex2 = rawQuery.getColumnIndex("bizIdHash");
                int columnIndex3 = rawQuery.getColumnIndex("lastTime");
                int columnIndex4 = rawQuery.getColumnIndex("dataContent");
                while (rawQuery.moveToNext()) {
                    ClickRecord clickRecord = new ClickRecord();
                    clickRecord.model = new GlobalSearchModel();
                    // groupHash and bizIdHash fill model.groupId and model.bizId, mirroring what
                    // ResultClickRecordTask stored in those columns.
                    clickRecord.model.groupId = rawQuery.getString(columnIndex);
                    clickRecord.model.bizId = rawQuery.getString(columnIndex2);
                    fillModelFromJson(rawQuery.getString(columnIndex4), clickRecord.model);
                    clickRecord.time = Long.parseLong(rawQuery.getString(columnIndex3));
                    arrayList.add(clickRecord);
                }
            } finally {
                if (!rawQuery.isClosed()) {
                    rawQuery.close();
                }
            }
        }
        sortByTime(arrayList);
        List<GlobalSearchModel> arrayList2 = new ArrayList();
        // At most four models, newest click first; a scene with no rows gives an empty list.
        for (int i = 0; i < arrayList.size() && i < 4; i++) {
            ClickRecord clickRecord2 = (ClickRecord) arrayList.get(i);
            arrayList2.add(clickRecord2.model);
            clickRecord2.model = null;
        }
        return arrayList2;
    }
}
