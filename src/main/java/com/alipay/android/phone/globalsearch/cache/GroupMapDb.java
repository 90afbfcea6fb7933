/*
 * Records which index hashes belong to a two-level table key for the current user, as integer
 * pairs in a per-user SQLite table. getInstance sets the table name at once and queues the table's
 * creation. saveIndex queues an insert of the pair (hash of level0 and level1, hash of the index
 * name) unless that pair already exists. getIndexes synchronously reads every index hash stored
 * for a table hash, so callers must hash their levels the same way through the search SDK.
 */
package com.alipay.android.phone.globalsearch.cache;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.alibaba.android.babylon.search.SearchImpl;
import com.alipay.android.phone.ThreadHandler;

import java.util.ArrayList;
import java.util.List;

public final class GroupMapDb extends SQLiteOpenHelper {

    private static GroupMapDb instance;

    /**
     * Set synchronously in getInstance, before the queued creating task has run.
     */
    String tableName;
    private String userId;

    private GroupMapDb(Context context) {
        super(context, "globalsearch_group_map.db", null, 1);
    }

    public static GroupMapDb getInstance(Context context, String userId) {
        if (instance == null) {
            instance = new GroupMapDb(context);
        }

        if (TextUtils.isEmpty(instance.tableName) ||
                TextUtils.isEmpty(instance.userId) ||
                !TextUtils.equals(userId, instance.userId)) {

            instance.userId = userId;
            instance.tableName = "group_map_" + userId;

            final GroupMapDb db = instance;
            ThreadHandler.getInstance().addIoTask(new Runnable() {
                @Override
                public void run() {
                    // tableName is assigned before this task is queued; the task only creates
                    // the table.
                    StringBuilder sb = new StringBuilder();
                    sb.append("create table if not exists ").append(db.tableName).append(" ( ");
                    sb.append("tableHash INTEGER,");
                    sb.append("indexHash INTEGER");
                    sb.append(" ); ");

                    db.getWritableDatabase().execSQL(sb.toString());
                }
            });
        }

        return instance;
    }

    /**
     * The duplicate check and the insert run together inside one queued task.
     */
    public final synchronized void saveIndex(final SearchImpl sdk, final String indexName, final String level0, final String level1) {

        ThreadHandler.getInstance().addIoTask(new Runnable() {
            @Override
            public void run() {
                final int indexHash = sdk.hashStringArray(new String[]{indexName}, 0);
                final int tableHash = sdk.hashStringArray(new String[]{level0, level1}, 0);

                String selectSql = String.format("select count(1) from %s where tableHash=%d and indexHash=%d", tableName, tableHash, indexHash);
                Cursor cursor = getReadableDatabase().rawQuery(selectSql, null);
                if (cursor != null) {
                    try {
                        while (cursor.moveToNext()) {
                            int count = cursor.getInt(0);
                            // Any existing match ends the task without inserting, so each pair is
                            // stored at most once through this method.
                            if (count > 0) {
                                return;
                            }
                        }
                    } finally {
                        if (!cursor.isClosed()) {
                            cursor.close();
                        }
                    }
                }
                String insertSql = String.format("insert into %s (tableHash, indexHash) values (%d,%d)", tableName, tableHash, indexHash);
                getWritableDatabase().execSQL(insertSql);
            }
        });

    }

    /**
     * Returns null rather than an empty array when nothing is stored for tableHash; results come
     * in the order SQLite returns them.
     */
    public final int[] getIndexes(int tableHash) {

        String selectSql = String.format("select indexHash from %s where tableHash=%d", tableName, tableHash);
        Cursor cursor = getReadableDatabase().rawQuery(selectSql, null);

        List<Object> indexes = new ArrayList<Object>();
        if (cursor != null) {
            try {

                while (cursor.moveToNext()) {
                    indexes.add(cursor.getInt(0));
                }

            } finally {
                if (!cursor.isClosed()) {
                    cursor.close();
                }
            }
        }

        if (indexes.size() == 0) {
            return null;
        } else {
            Object[] objs = indexes.toArray();

            int[] result = new int[objs.length];
            for (int i = 0; i < objs.length; ++i) {
                // Each element is a boxed Integer from cursor.getInt, so parsing its text gives
                // back the same int.
                result[i] = Integer.valueOf(objs[i].toString());
            }

            return result;
        }
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

}
