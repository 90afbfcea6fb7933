/*
 * Holds an older keyword history table and moves its rows into SearchHistoryDb on demand.
 * getInstance sets the per-user table name and queues creation of a table with query hash, group
 * hash, keyword and time columns. migrateToSearchHistory loads a group's keywords and upserts each
 * into SearchHistoryDb under the group name with its original time. It then deletes that group's
 * rows here, so a later call finds nothing to move. SearchHistoryDb runs this migration before
 * each read, clear and record.
 */
package com.alipay.android.phone.globalsearch.cache;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.alibaba.android.babylon.search.SearchImpl;
import com.alipay.android.phone.ThreadHandler;
import com.alipay.mobile.common.logging.LogCatLog;

import java.util.ArrayList;
import java.util.List;

public final class KeywordHistoryDb extends SQLiteOpenHelper {

    private static KeywordHistoryDb instance;

    private Context appContext;

    String tableName;
    private String userId;

    private KeywordHistoryDb(Context context) {
        super(context, "globalsearch_search_history.db", null, 1);
        appContext = context.getApplicationContext();
    }

    public static KeywordHistoryDb getInstance(Context context, String userId) {
        if (instance == null) {
            instance = new KeywordHistoryDb(context);
        }

        if (TextUtils.isEmpty(instance.tableName) ||
                TextUtils.isEmpty(instance.userId) ||
                !TextUtils.equals(userId, instance.userId)) {

            instance.userId = userId;
            instance.tableName = "search_history_" + userId;

            final KeywordHistoryDb db = instance;
            ThreadHandler.getInstance().addIoTask(new Runnable() {
                @Override
                public void run() {
                    // Equals the tableName set above; it lives in a different database file from
                    // SearchHistoryDb's table of the same name, so the two do not clash.
                    String table = "search_history_" + userId;
                    StringBuilder sb = new StringBuilder();
                    sb.append("create table if not exists ").append(table).append(" ( ");
                    sb.append("queryHash INTEGER,");
                    sb.append("groupHash INTERGER,");
                    sb.append("keyWrod TEXT,");
                    sb.append("lastTime TEXT");
                    sb.append(" ); ");

                    db.getWritableDatabase().execSQL(sb.toString());
                }
            });
        }

        return instance;
    }

    /**
     * One row from the old table: the keyword text and its time, read from the TEXT column as a
     * long.
     */
    private final class KeywordEntry {
        String keyword;
        long lastTime;
    }

    private void loadKeywords(int groupHash, List<KeywordEntry> entries) {
        String selectSql = String.format("select keyWrod,lastTime from %s where groupHash=%d", tableName, groupHash);
        Cursor cursor = getReadableDatabase().rawQuery(selectSql, null);
        if (cursor != null) {
            try {
                final int keyWordIdx = cursor.getColumnIndex("keyWrod");
                final int lastTimeIdx = cursor.getColumnIndex("lastTime");

                while (cursor.moveToNext()) {
                    KeywordEntry entry = new KeywordEntry();
                    entry.keyword = cursor.getString(keyWordIdx);
                    entry.lastTime = cursor.getLong(lastTimeIdx);
                    // Rows with an empty keyword are not migrated, but if any other row is, the
                    // delete below still removes them with the rest of the group.
                    if (!TextUtils.isEmpty(entry.keyword)) {
                        entries.add(entry);
                    }
                }
            } finally {
                if (!cursor.isClosed()) {
                    cursor.close();
                }
            }
        }
    }

    /**
     * Does nothing when no search SDK instance is available. Any exception is logged and
     * swallowed, and if it comes before the delete the old rows stay in place.
     */
    public final void migrateToSearchHistory(String groupName) {
        SearchImpl sdk = SearchImpl.getSearcher();
        if (sdk != null) {
            try {
                // The group is matched by the SDK's hash of its name, not by String.hashCode as in
                // ClientArgsDb.
                int groupHash = sdk.hashStringArray(new String[]{groupName}, 0);

                List<KeywordEntry> entries = new ArrayList<KeywordEntry>();
                loadKeywords(groupHash, entries);

                // The delete runs only if at least one keyword was found, so a group holding only
                // empty keywords keeps those rows.
                if (entries.size() > 0) {
                    for (KeywordEntry entry : entries) {
                        SearchHistoryDb.getInstance(appContext, userId).upsertRecord(entry.lastTime, groupName, entry.keyword);
                    }

                    String deleteSql = String.format("delete from %s where groupHash=%d", tableName, groupHash);
                    getWritableDatabase().execSQL(deleteSql);
                }
            } catch (Throwable tr) {
                LogCatLog.printStackTraceAndMore(tr);
            }
        }
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
