/*
 * Keeps per-user search history in a SQLite table named after the user id, one row per group,
 * escaped query text and last search time. Every public path first runs KeywordHistoryDb's
 * migration for the group, so old keyword rows are merged in. recordQuery and clearHistory run on
 * the IO thread, while getHistory reads synchronously and returns the newest queries first.
 * upsertRecord escapes the query with SearchDbUtils.escapeSql, and getHistory undoes the backslash
 * escapes on reading.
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
import java.util.List;

public final class SearchHistoryDb extends SQLiteOpenHelper {

    private static SearchHistoryDb instance;

    private Context appContext;

    /**
     * Set synchronously here, while the table itself is created later on the IO thread.
     */
    String tableName;
    private String userId;

    private SearchHistoryDb(Context context) {
        super(context, "global_search_search_history.db", null, 1);
        appContext = context.getApplicationContext();
    }

    public static SearchHistoryDb getInstance(Context context, String userId) {
        if (instance == null) {
            instance = new SearchHistoryDb(context);
        }

        if (TextUtils.isEmpty(instance.tableName) ||
                TextUtils.isEmpty(instance.userId) ||
                !TextUtils.equals(userId, instance.userId)) {

            instance.userId = userId;
            instance.tableName = "search_history_" + userId;

            final SearchHistoryDb db = instance;
            ThreadHandler.getInstance().addIoTask(new Runnable() {
                @Override
                public void run() {
                    String table = "search_history_" + userId;
                    StringBuilder sb = new StringBuilder();
                    sb.append("create table if not exists ").append(table).append(" ( ");
                    // The groupHash column holds the group string passed by callers, and queryHash
                    // holds the escaped query text.
                    sb.append("groupHash TEXT,");
                    sb.append("queryHash TEXT,");
                    sb.append("lastTime TEXT");
                    sb.append(" ); ");

                    db.getWritableDatabase().execSQL(sb.toString());
                }
            });
        }

        return instance;
    }

    /**
     * Returns an update that refreshes lastTime when a row with this group and escaped query
     * exists, otherwise null so upsertRecord inserts instead. The group is bound as a parameter,
     * while the already escaped query is written into the SQL text.
     */
    private String buildUpdateSql(String groupHash, String queryHash, long time) {
        String selectSql = String.format("select count(1) from %s where groupHash=? and queryHash='%s'", tableName, queryHash);
        Cursor cursor = getReadableDatabase().rawQuery(selectSql, new String[]{groupHash});
        if (cursor != null) {
            try {
                if (cursor.moveToNext()) {
                    int count = cursor.getInt(0);
                    if (count > 0) {
                        return String.format("update %s set lastTime='%s' where groupHash=? and queryHash='%s'", tableName, String.valueOf(time), queryHash);
                    }
                }

            } finally {
                if (!cursor.isClosed()) {
                    cursor.close();
                }
            }
        }

        return null;
    }

    private final class QueryEntry {
        String query;
        long lastTime;
    }

    /**
     * Sorts entries by lastTime, newest first, and copies at most maxCount queries into result.
     * Example: times 100, 300 and 200 with maxCount 2 give the queries of 300 then 200.
     */
    private void collectTopQueries(int maxCount, List<QueryEntry> entries, List<String> result) {
        Collections.sort(entries, new Comparator() {
            @Override
            public int compare(Object lhs, Object rhs) {
                return ((QueryEntry) lhs).lastTime > ((QueryEntry) rhs).lastTime ? -1 : 1;
            }
        });

        for (int i = 0; i < entries.size(); ++i) {
            if (i < maxCount) {
                result.add(entries.get(i).query);
            } else {
                break;
            }
        }
    }

    /**
     * The string passed here also goes to the migration as the group name, so both stores must use
     * the same string. Any exception makes this return null instead of throwing.
     */
    public final List<String> getHistory(String groupHash, int maxCount) {
        try {
            KeywordHistoryDb.getInstance(appContext, userId).migrateToSearchHistory(groupHash);

            List<QueryEntry> entries = new ArrayList<QueryEntry>();
            String selectSql = String.format("select queryHash,lastTime from %s where groupHash=?", tableName);
            Cursor cursor = getReadableDatabase().rawQuery(selectSql, new String[]{groupHash});
            if (cursor != null) {
                try {
                    final int queryHashIdx = cursor.getColumnIndex("queryHash");
                    final int lastTimeIdx = cursor.getColumnIndex("lastTime");

                    while (cursor.moveToNext()) {
                        QueryEntry entry = new QueryEntry();
                        entry.query = cursor.getString(queryHashIdx);
                        entry.lastTime = cursor.getLong(lastTimeIdx);
                        if (!TextUtils.isEmpty(entry.query)) {
                            // Turns \" back into " and \\ into \, undoing escapeSql. Doubled
                            // single quotes need no step here because SQLite stored them as one
                            // quote.
                            entry.query = entry.query.replaceAll("\\\\\"", "\"").replaceAll("\\\\\\\\", "\\\\");
                            entries.add(entry);
                        }
                    }
                } finally {
                    if (!cursor.isClosed()) {
                        cursor.close();
                    }
                }
            }

            List<String> result = new ArrayList<String>();
            collectTopQueries(maxCount, entries, result);

            return result;
        } catch (Throwable ole) {
            return null;
        }
    }

    /**
     * KeywordHistoryDb also calls this during migration, on whatever thread runs it, and passes
     * the old timestamp.
     */
    final void upsertRecord(long time, String groupHash, String query) {
        query = SearchDbUtils.escapeSql(query);
        String updateSql = buildUpdateSql(groupHash, query, time);
        if (TextUtils.isEmpty(updateSql)) {
            updateSql = String.format("insert into %s (groupHash,queryHash,lastTime) values (?,'%s','%s')", tableName, query, String.valueOf(time));
        }

        // The one bound argument fills the groupHash placeholder in either the update or the
        // insert.
        getWritableDatabase().execSQL(updateSql, new Object[]{groupHash});
    }

    /**
     * Migrating first moves old keyword rows for the group into this table, so the delete leaves
     * neither store with entries for it.
     */
    public final void clearHistory(final String groupHash) {
        ThreadHandler.getInstance().addIoTask(new Runnable() {
            @Override
            public void run() {
                KeywordHistoryDb.getInstance(appContext, userId).migrateToSearchHistory(groupHash);

                String deleteSql = String.format("delete from %s where groupHash=?", tableName);
                getWritableDatabase().execSQL(deleteSql, new Object[]{groupHash});
            }
        });
    }

    public final synchronized void recordQuery(final String groupHash, final String query) {
        ThreadHandler.getInstance().addIoTask(new Runnable() {
            @Override
            public void run() {
                KeywordHistoryDb.getInstance(appContext, userId).migrateToSearchHistory(groupHash);

                // Wall-clock milliseconds, which the newest-first sort in getHistory orders by.
                long now = System.currentTimeMillis();
                upsertRecord(now, groupHash, query);
            }
        });
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {

    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
