/*
 * Remembers which suggestion queries a user picked in each group, together with the text typed at
 * the time, and offers the most recent of those picked more than once. getInstance keeps one
 * shared helper and switches tableName per user key, queueing SuggestHistoryInitTask to create the
 * table. SuggestHistoryRecordTask writes through buildUpdateSql, SuggestHistoryDeleteTask removes
 * rows, and getSuggestions reads them back through sortAndLimit. Every column is TEXT, so times
 * and counts are stored as decimal strings.
 */
package com.alipay.android.phone.globalsearch.cache;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.alipay.android.phone.ThreadHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class SuggestHistoryDb extends SQLiteOpenHelper {
    private static SuggestHistoryDb instance = null;
    /**
     * 7,776,000,000 ms, which is 90 days.
     */
    private final long retentionMillis = 7776000000L;
    String tableName;
    private String userKey;

    /**
     * Holds only what getSuggestions reads: the query, its last time and its count.
     */
    private final class SuggestRecord {
        long lastTime;
        int clickCount;
        String query;
        private SuggestRecord() {
        }
    }

    private SuggestHistoryDb(Context context) {
        super(context, "global_search_suggest.db", null, 1);
    }

    /**
     * Same lazy creation and per-user switch as ResultClickDb. The table name is set here; the
     * queued task only creates the table.
     */
    public static SuggestHistoryDb getInstance(Context context, String userKey) {
        if (instance == null) {
            instance = new SuggestHistoryDb(context);
        }
        if (TextUtils.isEmpty(instance.tableName) || TextUtils.isEmpty(instance.userKey) || !TextUtils.equals(userKey, instance.userKey)) {
            instance.userKey = userKey;
            instance.tableName = "suggest_history_" + userKey;
            SuggestHistoryDb suggestHistoryDb = instance;
            ThreadHandler.getInstance().addIoTask(new SuggestHistoryInitTask(suggestHistoryDb, userKey));
        }
        return instance;
    }

    public final void onCreate(SQLiteDatabase sQLiteDatabase) {
    }

    public final void onUpgrade(SQLiteDatabase sQLiteDatabase, int oldVersion, int newVersion) {
    }

    // Returns the update statement when the record already exists, otherwise null
    final String buildUpdateSql(String groupId, String inputQuery, String query, long lastTime) {
        String updateSql = null;
        // Rows match on group, chosen query and typed input together, so the same query picked
        // from different input text is counted separately.
        Cursor rawQuery = getReadableDatabase().rawQuery(String.format("select lastTime,clickCount from %s where groupId=? and query=? and inputQuery=?", new Object[]{this.tableName}), new String[]{String.valueOf(groupId), String.valueOf(query), String.valueOf(inputQuery)});
        if (rawQuery != null) {
            try {
                int columnIndex = rawQuery.getColumnIndex("clickCount");
                int columnIndexOrThrow = rawQuery.getColumnIndexOrThrow("lastTime");
                if (rawQuery.moveToNext()) {
                    int parseInt = Integer.parseInt(rawQuery.getString(columnIndex));
                    // A repeat click only counts while the previous one is within the retention period
                    if (System.currentTimeMillis() - Long.parseLong(rawQuery.getString(columnIndexOrThrow)) < this.retentionMillis) {
                        parseInt++;
                    }
                    // lastTime and the new count go into the text as quoted literals, leaving
                    // three placeholders that the caller binds as groupId, query, inputQuery.
                    updateSql = String.format("update %s set lastTime='%s',clickCount='%s' where groupId=? and query=? and inputQuery=?", new Object[]{this.tableName, String.valueOf(lastTime), String.valueOf(parseInt)});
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
     * Column list without parentheses, for SuggestHistoryInitTask to wrap.
     */
    static void appendSuggestColumns(StringBuilder stringBuilder) {
        stringBuilder.append("groupId TEXT,");
        stringBuilder.append("query TEXT,");
        stringBuilder.append("inputQuery TEXT,");
        stringBuilder.append("lastTime TEXT,");
        stringBuilder.append("clickCount TEXT");
    }

    // Sorts newest first and keeps at most two distinct queries
    private void sortAndLimit(List<SuggestRecord> records, List<String> suggestions) {
        Collections.sort(records, new Comparator<SuggestRecord>() {
            public final int compare(SuggestRecord first, SuggestRecord second) {
                return first.lastTime > second.lastTime ? -1 : 1;
            }
        });
        Set hashSet = new HashSet();
        // Example: records for queries a, b, a, c in newest-first order give a and b; the HashSet
        // skips repeats of one query stored under other inputs.
        for (int i = 0; i < records.size() && suggestions.size() < 2; i++) {
            SuggestRecord suggestRecord = records.get(i);
            if (!hashSet.contains(suggestRecord.query)) {
                hashSet.add(suggestRecord.query);
                suggestions.add(suggestRecord.query);
            }
        }
    }

    public final List<String> getSuggestions(String groupId, String input) {
        List<String> suggestions;
        List<SuggestRecord> records = new ArrayList();
        try {
            if (!TextUtils.isEmpty(input)) {
                // A single typed character matches only rows whose stored input equals it; longer
                // input also matches any stored query starting with it, so input ab finds query
                // abc through like ab%.
                String sql = input.length() > 1 ? String.format("select query,lastTime,clickCount from %s where groupId=? and (query like ? or inputQuery=?)", new Object[]{this.tableName}) : String.format("select query,lastTime,clickCount from %s where groupId=? and inputQuery=?", new Object[]{this.tableName});
                String[] selectionArgs = input.length() > 1 ? new String[]{String.valueOf(groupId), input + "%", input} : new String[]{String.valueOf(groupId), input};
                Cursor rawQuery = getReadableDatabase().rawQuery(sql, selectionArgs);
                if (rawQuery != null) {
                    try {
                        int columnIndex = rawQuery.getColumnIndex("query");
                        int columnIndex2 = rawQuery.getColumnIndex("lastTime");
                        int columnIndex3 = rawQuery.getColumnIndex("clickCount");
                        while (rawQuery.moveToNext()) {
                            SuggestRecord suggestRecord = new SuggestRecord();
                            suggestRecord.query = rawQuery.getString(columnIndex);
                            suggestRecord.lastTime = rawQuery.getLong(columnIndex2);
                            suggestRecord.clickCount = Integer.parseInt(rawQuery.getString(columnIndex3));
                            // Rows with an empty query or a count of 1 are dropped, so a query
                            // shows up only once it has been picked at least twice.
                            if (!(TextUtils.isEmpty(suggestRecord.query) || suggestRecord.clickCount <= 1)) {
                                records.add(suggestRecord);
                            }
                        }
                    } finally {
                        if (!rawQuery.isClosed()) {
                            rawQuery.close();
                        }
                    }
                }
            }
            suggestions = new ArrayList();
            sortAndLimit(records, suggestions);
        } catch (Throwable th) {
            suggestions = null;
        }
        return suggestions;
    }
}
