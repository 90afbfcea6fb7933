/*
 * Stores per-user client arguments as group, key and value text rows in a SQLite table named after
 * the user id. getInstance keeps one shared helper and records the user id at once. It also queues
 * a background task that creates the table and only then sets tableName. saveArg queues an upsert
 * built by buildSaveSql, which finds the row by the hash codes of group name and key. loadArgs
 * reads synchronously and flattens rows into a map keyed "group_key".
 */
package com.alipay.android.phone.globalsearch.cache;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.alipay.android.phone.ThreadHandler;

import java.util.HashMap;
import java.util.Map;

public final class ClientArgsDb extends SQLiteOpenHelper {
    private static ClientArgsDb instance;
    /**
     * Set only inside the queued setup task, so right after getInstance returns it can still be
     * empty or name the previous user's table; volatile because the IO thread writes it while
     * callers read it.
     */
    volatile String tableName;
    private volatile String userId;

    private ClientArgsDb(Context context) {
        super(context, "globalsearch_client_args.db", null, 1);
    }

    /**
     * Setup is redone only when no table is known yet, no user is stored, or the user id changed;
     * later calls for the same user just return the shared helper.
     */
    public static ClientArgsDb getInstance(Context context, String userId) {
        if (instance == null) {
            instance = new ClientArgsDb(context);
        }

        if (TextUtils.isEmpty(instance.tableName) ||
                TextUtils.isEmpty(instance.userId) ||
                !TextUtils.equals(userId, instance.userId)) {

            // Assigned before the task runs, so loadArgs can derive the new table name before
            // tableName catches up.
            instance.userId = userId;

            final ClientArgsDb db = instance;
            ThreadHandler.getInstance().addIoTask(new Runnable() {
                @Override
                public void run() {
                    db.tableName = "client_args_" + userId;
                    db.getWritableDatabase().execSQL(buildCreateSql(db.tableName));
                }
            });
        }

        return instance;
    }

    /**
     * The statement is idempotent, so both the setup task and loadArgs can run it for the same
     * table.
     */
    private static String buildCreateSql(String table) {
        return "create table if not exists " + table
                + " ( groupHash INTEGER,keyHash INTEGER,groupName TEXT,argKey TEXT,argValue TEXT ); ";
    }

    /**
     * Returns an insert when no row matches both hashes, an update when the first match holds a
     * different value, and null when it already holds argValue, so saveArg skips the write.
     * Example: saving "2" over a stored "1" yields the update; saving "1" again yields null.
     */
    private String buildSaveSql(int groupHash, int keyHash, String argValue, String groupName, String argKey) {
        boolean needAdd = true;
        boolean needUpdate = false;
        String selectSql = String.format("select argValue from %s where groupHash=%d and keyHash=%d", tableName, groupHash, keyHash);
        Cursor cursor = getReadableDatabase().rawQuery(selectSql, null);
        if (cursor != null) {
            try {
                // only the first stored row is compared
                if (cursor.moveToNext()) {
                    needAdd = false;
                    if (!TextUtils.equals(cursor.getString(0), argValue)) {
                        needUpdate = true;
                    }
                }

            } finally {
                if (!cursor.isClosed()) {
                    cursor.close();
                }
            }
        }

        // single quotes are doubled so the values stay inside the SQL string literals
        if (needAdd) {
            return String.format(
                    "insert into %s (groupHash,keyHash,groupName,argKey,argValue) values (%d,%d,'%s','%s','%s')",
                    tableName,
                    groupHash,
                    keyHash,
                    groupName.replace("'", "''"),
                    argKey.replace("'", "''"),
                    argValue.replace("'", "''"));

        } else if (needUpdate) {
            return String.format(
                    "update %s set argValue='%s' where groupHash=%d and keyHash=%d",
                    tableName,
                    argValue.replace("'", "''"),
                    groupHash,
                    keyHash);
        }

        return null;
    }

    /**
     * An empty or null groupName reads every row; otherwise rows are filtered by
     * groupName.hashCode(), the hash that saveArg stores.
     */
    public final Map<String, String> loadArgs(String groupName) {

        String selectSql;
        // Reads the current user's table, which the queued setup task may not have created yet.
        String table = "client_args_" + userId;
        if (!table.equals(tableName)) {
            getWritableDatabase().execSQL(buildCreateSql(table));
        }
        if (!TextUtils.isEmpty(groupName)) {
            int groupHash = groupName.hashCode();
            selectSql = String.format("select groupName,argKey,argValue from %s where groupHash=%d", table, groupHash);
        } else {
            selectSql = String.format("select groupName,argKey,argValue from %s", table);
        }

        Map<String, String> result = new HashMap<String, String>();
        Cursor cursor = getReadableDatabase().rawQuery(selectSql, null);
        if (cursor != null) {
            try {
                int groupNameIdx = cursor.getColumnIndex("groupName");
                int argKeyIdx = cursor.getColumnIndex("argKey");
                int argValueIdx = cursor.getColumnIndex("argValue");

                while (cursor.moveToNext()) {
                    final String rowGroupName = cursor.getString(groupNameIdx);
                    final String argKey = cursor.getString(argKeyIdx);
                    final String argValue = cursor.getString(argValueIdx);
                    // Rows with any empty field are dropped, so to callers an empty value looks
                    // the same as a missing entry.
                    if (!TextUtils.isEmpty(rowGroupName) &&
                            !TextUtils.isEmpty(argKey) &&
                            !TextUtils.isEmpty(argValue)) {
                        // For example, group "home" and key "tab" give "home_tab"; a later row
                        // with the same key replaces the earlier value.
                        String key = String.format("%s_%s", rowGroupName, argKey);
                        if (!result.containsKey(key)) {
                            result.remove(key);
                        }

                        result.put(key, argValue);
                    }
                }
            } finally {
                if (!cursor.isClosed()) {
                    cursor.close();
                }
            }
        }

        return result;
    }

    /**
     * Returns at once and the write happens on the IO thread, so a loadArgs right after may not
     * see it. An empty group, key or value makes the task do nothing.
     */
    public final synchronized void saveArg(final String groupName, final String argKey, final String argValue) {
        ThreadHandler.getInstance().addIoTask(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(groupName) ||
                        TextUtils.isEmpty(argKey) ||
                        TextUtils.isEmpty(argValue))
                return;

                int groupHash = groupName.hashCode();
                int keyHash = argKey.hashCode();

                String sql = buildSaveSql(groupHash, keyHash, argValue, groupName, argKey);
                if (!TextUtils.isEmpty(sql)) {
                    getWritableDatabase().execSQL(sql);
                }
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
