package com.alipay.mobile.rome.syncservice.sync.storage.db;

import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** The sync's message records (database sync_dispatch.db): one row a received message, oldest first. */
public class MessageDbHelper extends SQLiteOpenHelper {

    static final String DB_NAME = "sync_dispatch.db";
    static final String TABLE = "sync_record";

    public MessageDbHelper(Context context) {
        super(context, DB_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "biz TEXT, user_id TEXT, msg_id TEXT, data TEXT, time INTEGER, send_num INTEGER DEFAULT 0)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public int count() {
        return (int) DatabaseUtils.queryNumEntries(getReadableDatabase(), TABLE);
    }

    /** Deletes the oldest records, as many as asked; gives how many were deleted. */
    public int deleteByCount(int count) {
        if (count <= 0) {
            return 0;
        }
        return getWritableDatabase().delete(TABLE,
                "id IN (SELECT id FROM " + TABLE + " ORDER BY id LIMIT ?)", new String[]{String.valueOf(count)});
    }
}
