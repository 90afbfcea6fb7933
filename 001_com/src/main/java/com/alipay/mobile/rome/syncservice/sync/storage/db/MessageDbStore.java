package com.alipay.mobile.rome.syncservice.sync.storage.db;

import android.content.Context;

import java.util.concurrent.atomic.AtomicBoolean;

/** The store of the sync's message records; while its database is being made again it takes no work. */
public class MessageDbStore {

    public final AtomicBoolean recreating = new AtomicBoolean(false);

    public final MessageDbHelper dbHelper;

    public MessageDbStore(Context context) {
        dbHelper = new MessageDbHelper(context);
    }

    /** The store the sync's record manager keeps: one database for the process. */
    public static MessageDbStore getInstance(Context context) {
        return SyncRecordManager.getInstance().dbStore;
    }

    /** Counts one more dispatch of the record with the given row id. */
    public void addMsgSendNum(int id) {
        dbHelper.getWritableDatabase().execSQL("UPDATE " + MessageDbHelper.TABLE
                + " SET send_num = send_num + 1 WHERE id = ?", new Object[]{id});
    }
}
